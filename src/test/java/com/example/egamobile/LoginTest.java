/*
 * Logs in through MainActivity against the test server. Tests check which screen each role reaches
 * and what Parametreler holds afterwards, plus the refusals for a wrong or empty password and the
 * confirm dialogs of close and settings.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

/** LOGIN-2..4: the login screen against the service. */
public class LoginTest extends ScreenTest {

    @Test
    public void salesUserLogsInToTheRoleMenu() {
        Ana_Menu menu = login("satis", Ana_Menu.class);
        ListView rows = menu.findViewById(R.id.Listem);
        // The sales role's main menu has exactly 5 rows.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("S001", Parametreler.USER_HESAP_KODU);
        assertEquals("SATIŞ YETKILISI", Parametreler.USER_YETKI_ALANI);
        // The test server's address is kept as the fixed server address after a login.
        assertEquals(address(), Parametreler.SABIT_SUNUCU_IP);
    }

    @Test
    public void collectionUserGoesToThePanel() {
        login("tahsilat", Tahsilat_Panel_Menu.class);
        assertEquals("TAHSILAT USER", Parametreler.USER_YETKI_ALANI);
    }

    @Test
    public void wrongPasswordIsRefused() {
        MainActivity main = install();
        type(main, R.id.User_Name, "satis");
        type(main, R.id.User_Pass, "9999");
        click(main, R.id.Button_Giris);
        // The refusal toast for a wrong password ends with a 1.
        assertEquals("Giriş Bilgileriniz Hatalı 1", toast());
        // A refused login starts no screen.
        assertNull(opened());
    }

    @Test
    public void emptyPasswordIsRefused() {
        MainActivity main = install();
        // With both fields left empty, the empty-password message is the one shown.
        click(main, R.id.Button_Giris);
        assertEquals("Şifre Boş Bırakılamaz!", toast());
    }

    @Test
    public void settingsAndCloseAskFirst() {
        MainActivity main = install();
        click(main, R.id.Button_Kapat);
        yes();
        assertTrue(main.isFinishing());
        // The first instance finished after Kapat, so a new one is started to test the settings
        // button.
        main = start(MainActivity.class);
        click(main, R.id.Button_Setings);
        yes();
        next(Connect_Info.class);
    }
}
