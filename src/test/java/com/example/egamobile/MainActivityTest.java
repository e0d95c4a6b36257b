/*
 * Checks how MainActivity starts against the local EGA_DATABASE. With no stored connection it
 * opens Connect_Info and leaves the CONNECT_DB and EGA_MENU tables in place. With a saved
 * connection row it shows that account, hides the user name field and sets
 * Parametreler.SABIT_SUNUCU_IP.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ScreenTest {

    @Test
    public void freshInstallCreatesTablesAndOpensSettings() {
        start(MainActivity.class);
        next(Connect_Info.class);
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("EGA_DATABASE", 0, null);
        // rawQuery throws if the table or column is missing, so these two queries check that the
        // tables exist; the cursors are closed at once.
        db.rawQuery("SELECT SUNUCU_IP FROM CONNECT_DB", null).close();
        db.rawQuery("SELECT BASLIK_ADI FROM EGA_MENU", null).close();
    }

    @Test
    public void savedConnectionShowsItsAccount() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("EGA_DATABASE", 0, null);
        // The table and row are written before the activity starts, so it starts with a stored
        // connection and skips the settings screen.
        db.execSQL("CREATE TABLE CONNECT_DB(KAYIT_REF INTEGER PRIMARY KEY AUTOINCREMENT,SUNUCU_IP TEXT,HESAP_KODU TEXT,HESAP_ADI TEXT,USER_NAME TEXT,USER_PASS TEXT,READ_DATABASE)");
        db.execSQL("INSERT INTO CONNECT_DB(SUNUCU_IP,HESAP_KODU,HESAP_ADI,USER_NAME) VALUES(?,?,?,?)", new Object[] {address(), "120.01", "AHMET YILMAZ", "ahmet"});
        MainActivity screen = start(MainActivity.class);
        assertEquals("120.01", text(screen, R.id.Hesap_Kodu));
        assertEquals("AHMET YILMAZ", text(screen, R.id.Hesap_Adi));
        // Once an account is saved the user name field is hidden, and only the account is shown.
        assertFalse(shown(screen, R.id.User_Name));
        assertEquals(address(), Parametreler.SABIT_SUNUCU_IP);
    }
}
