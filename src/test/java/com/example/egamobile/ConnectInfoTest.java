/*
 * Covers the server-settings screen reached from the main menu after a confirmation. It checks
 * device registration, the admin-only panel, firm and workplace lists, and creating a firm
 * database. It also checks resetting a user's security code, taking over a user, and what happens
 * when the test server stops mid-action. adminSettings() logs in as admin and confirms the prompt,
 * and most tests start from it.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** CONN-1..11: server settings, the device and the admin lists. */
public class ConnectInfoTest extends ScreenTest {

    /** Logs in as the admin and opens the settings from the main menu (MENU-5). */
    private Connect_Info adminSettings() {
        Ana_Menu menu = login("admin", Ana_Menu.class);
        click(menu, R.id.Button_Setings);
        // The settings button asks first, and Connect_Info opens only after yes().
        yes();
        return next(Connect_Info.class);
    }

    @Test
    public void savingSettingsRegistersTheDeviceAndShowsTheSavedServer() {
        Connect_Info settings = adminSettings();
        // Reaching the screen already shows the registration toast, and the server field matches
        // address() of the test server.
        assertTrue(ShadowToast.showedToast("Cihaz Kaydı Tamamlandı."));
        assertEquals(address(), text(settings, R.id.Sunucu_IP));
        assertEquals("A1B2C3D4E5", text(settings, R.id.Gsm_Kodu));
        // Gsm_Kodu shows the registered device code and is disabled, so it can't be edited.
        assertFalse(settings.findViewById(R.id.Gsm_Kodu).isEnabled());
        assertTrue(shown(settings, R.id.Arama_Paneli));
    }

    @Test
    public void registeringTheDeviceAgainGetsTheServersAnswer() {
        Connect_Info settings = adminSettings();
        // Registering again shows the server's reply as a toast and returns to MainActivity.
        click(settings, R.id.Button_Gsm);
        assertEquals("Cihaz Daha Önce Kaydedilmiş.", toast());
        next(MainActivity.class);
    }

    @Test
    public void adminPartIsHiddenFromOtherUsers() {
        Ana_Menu menu = login("satis", Ana_Menu.class);
        click(menu, R.id.Button_Setings);
        yes();
        // For a non-admin user, Arama_Paneli stays hidden.
        assertFalse(shown(next(Connect_Info.class), R.id.Arama_Paneli));
    }

    @Test
    public void firmAndWorkplaceLists() {
        Connect_Info settings = adminSettings();
        click(settings, R.id.Button_Firma);
        assertEquals(3, rowCount(settings, R.id.FirmaListem));
        // Button_Setings is enabled while the firm list is shown and disabled for the workplace
        // list, though both lists hold three rows.
        assertTrue(settings.findViewById(R.id.Button_Setings).isEnabled());
        click(settings, R.id.Button_Isyeri);
        assertEquals(3, rowCount(settings, R.id.FirmaListem));
        assertFalse(settings.findViewById(R.id.Button_Setings).isEnabled());
    }

    @Test
    public void switchingFirmTakesEffectAtTheNextLogin() {
        Ana_Menu menu = adminInAnotherFirm();
        // adminInAnotherFirm() yields a menu for firm 002. Row 4 is then refused with the
        // firm-closed toast, trailing space included, and no screen opens.
        assertEquals("002", text(menu, R.id.Firma_Kodu));
        tapRow(menu, R.id.Listem, 4);
        assertEquals("002 Nolu Firma Kapalı İşlem Yapılamaz! ", toast());
        assertNull(opened());
    }

    @Test
    public void creatingAFirmDatabase() {
        Connect_Info settings = adminSettings();
        click(settings, R.id.Button_Firma);
        // Picking firm row 1 and confirming Button_Setings creates that firm's database.
        tapRow(settings, R.id.FirmaListem, 1);
        click(settings, R.id.Button_Setings);
        yes();
        assertEquals("Veritabanı Oluşturuldu.", toast());
    }

    @Test
    public void userListResetOfTheSecurityCodeAndTakeOver() {
        Connect_Info settings = adminSettings();
        click(settings, R.id.Button_Users);
        // With no user row picked, the confirmed settings button only toasts "Seçim Yapmadınız".
        click(settings, R.id.Button_Setings);
        yes();
        assertEquals("Seçim Yapmadınız", toast());

        // Hesap_Adi filters the user list, and "KAYA" leaves a single row, which the confirmed
        // button then resets.
        type(settings, R.id.Hesap_Adi, "KAYA");
        click(settings, R.id.Button_Users);
        assertEquals(1, rowCount(settings, R.id.FirmaListem));
        tapRow(settings, R.id.FirmaListem, 0);
        click(settings, R.id.Button_Setings);
        yes();
        assertEquals("Güvenlik Kodu Sıfırlandı.", toast());

        // Two taps on the same row ask to take over that user. After yes(), login with 1234
        // reaches Tahsilat_Panel_Menu and USER_HESAP_KODU becomes "A001".
        tapRow(settings, R.id.FirmaListem, 0);
        tapRow(settings, R.id.FirmaListem, 0);
        yes();
        MainActivity main = next(MainActivity.class);
        type(main, R.id.User_Pass, "1234");
        click(main, R.id.Button_Giris);
        next(Tahsilat_Panel_Menu.class);
        assertEquals("A001", Parametreler.USER_HESAP_KODU);
    }

    @Test
    public void takeOverWithTheServerDownStaysOnTheList() {
        Connect_Info settings = adminSettings();
        type(settings, R.id.Hesap_Adi, "KAYA");
        click(settings, R.id.Button_Users);
        tapRow(settings, R.id.FirmaListem, 0);
        tapRow(settings, R.id.FirmaListem, 0);
        // The server stops after the double tap but before the answer, so the takeover request
        // fails. assertUnreachable() checks the error, and the list stays open.
        server.stop();
        yes();
        assertUnreachable();
        assertNull(opened());
    }

    @Test
    public void firmSwitchWithTheServerDownStaysOnTheList() {
        Connect_Info settings = adminSettings();
        click(settings, R.id.Button_Firma);
        tapRow(settings, R.id.FirmaListem, 1);
        // This is the same double tap, on firm row 1, and the failed switch also opens nothing.
        tapRow(settings, R.id.FirmaListem, 1);
        server.stop();
        yes();
        assertUnreachable();
        assertNull(opened());
    }

    @Test
    public void backGoesToTheMainMenu() {
        // Button_Geri returns to Ana_Menu.
        click(adminSettings(), R.id.Button_Geri);
        next(Ana_Menu.class);
    }
}
