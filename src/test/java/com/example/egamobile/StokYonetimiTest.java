/*
 * Tests the stock list reached from main menu row 2 as "satis", and the price-changed list opened
 * by Button_Belge. It covers the firm's cards at start, search by name, code or group, refusals, a
 * failed search and leaving. Three tests open a screen with the network off and turn it back on
 * before searching. The group list is then missing while the search itself could reach the server,
 * and each of them expects "Seçim Yapmadınız".
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** STY-1..3 through STOK YÖNETİMİ and the price-changed cards (MENU-4). */
public class StokYonetimiTest extends RaporTestBase {

    private Stok_Yonetimi_Menu stoklar() {
        tapRow(login("satis", Ana_Menu.class), R.id.Listem, 2);
        return next(Stok_Yonetimi_Menu.class);
    }

    @Test
    public void allCardsOfTheFirmAtStart() {
        Stok_Yonetimi_Menu screen = stoklar();
        assertEquals("11", text(screen, R.id.Belge_Adedi));
        assertEquals("ATS-001", cell(screen, 0, R.id.Stok_Kodu));
        assertEquals("ÇİKOLATALI GOFRET 36G", cell(screen, 0, R.id.Stok_Adi));
        assertEquals("7.50", cell(screen, 0, R.id.Birim_Fiyati));
        assertEquals("7.00", cell(screen, 0, R.id.Net_Fiyati));
        assertEquals("480", cell(screen, 0, R.id.Stok_Bakiye1));
    }

    @Test
    public void searchByNameOrGroup() {
        Stok_Yonetimi_Menu screen = stoklar();
        click(screen, R.id.Button_Arama);
        // With the search box empty, the search is refused with a toast.
        assertEquals("Stok Adı Boş Bırakılamaz!.", toast());
        // Lower-case "çikolata" still finds the two upper-case chocolate names. The box is cleared
        // after a search that runs.
        type(screen, R.id.Arama_Text, "çikolata");
        click(screen, R.id.Button_Arama);
        assertEquals("2", text(screen, R.id.Belge_Adedi));
        assertEquals("", text(screen, R.id.Arama_Text));
        type(screen, R.id.Arama_Text, "ICE-");
        // Clicking the search box itself also runs the search, and "ICE-" matches by stock code,
        // giving three.
        click(screen, R.id.Arama_Text);
        assertEquals("3", text(screen, R.id.Belge_Adedi));
        // Choosing a group reloads the list: two cards, with row 1 in TEMİZLİK.
        pick(screen, R.id.Bolum_Sec, "TEMİZLİK");
        assertEquals("2", text(screen, R.id.Belge_Adedi));
        assertEquals("TEMİZLİK", cell(screen, 1, R.id.Stok_Grubu));
    }

    @Test
    public void priceChangedCardsFromTheMainMenu() {
        Ana_Menu menu = login("satis", Ana_Menu.class);
        click(menu, R.id.Button_Belge);
        Fiyati_Guncellenen_Menu screen = next(Fiyati_Guncellenen_Menu.class);
        // This screen uses Hesap_Adi for its title and Hesap_Kodu for the card count.
        assertEquals("GÜN İÇİNDE FİYATI GÜNCELLENEN SKU", text(screen, R.id.Hesap_Adi));
        assertEquals("3", text(screen, R.id.Hesap_Kodu));
        assertEquals("KAKAOLU BİSKÜVİ 150G", cell(screen, 1, R.id.Stok_Adi));
        click(screen, R.id.Button_Arama);
        assertEquals("Stok Adı Boş Bırakılamaz!.", toast());
    }

    @Test
    public void searchWithoutGroupsAsksForAChoice() {
        tapRow(login("satis", Ana_Menu.class), R.id.Listem, 2);
        network(false);
        Stok_Yonetimi_Menu screen = next(Stok_Yonetimi_Menu.class);
        network(true);
        type(screen, R.id.Arama_Text, "AYRAN");
        click(screen, R.id.Button_Arama);
        assertEquals("Seçim Yapmadınız", toast());
    }

    @Test
    public void failedSearchShowsTheError() {
        Stok_Yonetimi_Menu screen = stoklar();
        server.stop();
        type(screen, R.id.Arama_Text, "AYRAN");
        click(screen, R.id.Button_Arama);
        assertUnreachable();
        // After a failed search the count reads "0", not the earlier "11".
        assertEquals("0", text(screen, R.id.Belge_Adedi));
    }

    @Test
    public void priceChangedSearchWithoutGroupsAsksForAChoice() {
        Ana_Menu menu = login("satis", Ana_Menu.class);
        network(false);
        click(menu, R.id.Button_Belge);
        Fiyati_Guncellenen_Menu screen = next(Fiyati_Guncellenen_Menu.class);
        network(true);
        type(screen, R.id.Arama_Text, "KAKAO");
        click(screen, R.id.Button_Arama);
        assertEquals("Seçim Yapmadınız", toast());
    }

    @Test
    public void otherStockScreenSearchWithoutGroupsAsksForAChoice() {
        login("satis", Ana_Menu.class);
        network(false);
        // Stok_Ynetimi_Menu is started directly after login, not through a menu row.
        Stok_Ynetimi_Menu screen = start(Stok_Ynetimi_Menu.class);
        network(true);
        type(screen, R.id.Arama_Text, "AYRAN");
        click(screen, R.id.Button_Arama);
        assertEquals("Seçim Yapmadınız", toast());
    }

    @Test
    public void closeAndMenuGoToTheMainMenu() {
        Stok_Yonetimi_Menu screen = stoklar();
        click(screen, R.id.Button_Kapat);
        assertEquals(Ana_Menu.class.getName(), opened());
        // The second click goes to the same screen object after Kapat, and both buttons must open
        // Ana_Menu.
        click(screen, R.id.Button_Menu);
        assertEquals(Ana_Menu.class.getName(), opened());
    }
}
