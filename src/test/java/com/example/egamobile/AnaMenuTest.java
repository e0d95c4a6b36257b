/*
 * Checks the role-based main menu after login. The warehouse user "depo" and the sales user
 * "satis" get different rows, counters and visible panels. Tapping a row or the slip button leads
 * to the matching module, a typed barcode opens the stock card, and closing waits for a
 * confirmation. Each test starts from login(...) and reads the screen through the list adapter and
 * view ids.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/** MENU-1..6: the role menu with its counts. */
public class AnaMenuTest extends ScreenTest {

    /**
     * Builds the row view at pos straight from the list's adapter, with no view to reuse, then
     * reads the TextView with id view. This lets a row's text be checked without relying on what
     * the ListView has laid out.
     */
    private static String row(Ana_Menu menu, int pos, int view) {
        android.widget.ListView rows = menu.findViewById(R.id.Listem);
        return ((TextView) rows.getAdapter().getView(pos, null, rows).findViewById(view)).getText().toString();
    }

    @Test
    public void warehouseMenuShowsPendingSlipCounts() {
        Ana_Menu menu = login("depo", Ana_Menu.class);
        // The depo menu has eight rows, and its first row carries a non-empty pending-slip count.
        assertEquals(8, rowCount(menu, R.id.Listem));
        assertEquals("DEPO ÇIKIŞ FİŞİ", row(menu, 0, R.id.Menu_Baslik));
        assertFalse(row(menu, 0, R.id.Belge_Adedi).isEmpty());
        // The price, version and notification views stay hidden for depo, while satis shows
        // Fiyat_Guncel.
        assertFalse(shown(menu, R.id.Fiyat_Guncel));
        assertFalse(shown(menu, R.id.Version_Guncel));
        assertFalse(shown(menu, R.id.Bildirim_Text));
    }

    @Test
    public void salesMenuShowsPriceChangedItems() {
        Ana_Menu menu = login("satis", Ana_Menu.class);
        assertEquals("SATIŞ ve FİNANS", row(menu, 0, R.id.Menu_Baslik));
        assertTrue(shown(menu, R.id.Fiyat_Guncel));
        // Here "3" is the count in the Belge_Adedi view outside the list, and Button_Belge leads
        // to the price-changed items screen.
        assertEquals("3", text(menu, R.id.Belge_Adedi));
        click(menu, R.id.Button_Belge);
        assertEquals(Fiyati_Guncellenen_Menu.class.getName(), opened());
    }

    @Test
    public void menuRowOpensItsModule() {
        Ana_Menu menu = login("depo", Ana_Menu.class);
        // Row 5 of the depo menu is FATURA BİRLEŞTİRME, and tapping it stores that title in the
        // static Parametreler.SABIT_SECILEN_MENU.
        tapRow(menu, R.id.Listem, 5);
        assertEquals("FATURA BİRLEŞTİRME", Parametreler.SABIT_SECILEN_MENU);
        assertEquals(Fatura_Birlestirme.class.getName(), opened());
    }

    @Test
    public void barcodeOpensTheStockCard() {
        Ana_Menu menu = login("satis", Ana_Menu.class);
        // Enter on the empty field opens nothing. Only after a code is typed does it land in
        // SABIT_BARKOD_OKUNDU and open Stok_Kartlarim.
        click(menu, R.id.Barkod_Kodu);
        assertNull(opened());
        type(menu, R.id.Barkod_Kodu, "8691234567890");
        click(menu, R.id.Barkod_Kodu);
        assertEquals("8691234567890", Parametreler.SABIT_BARKOD_OKUNDU);
        assertEquals(Stok_Kartlarim.class.getName(), opened());
    }

    @Test
    public void closeAsksFirst() {
        Ana_Menu menu = login("satis", Ana_Menu.class);
        click(menu, R.id.Button_Kapat);
        // The activity is not finishing until the confirmation is answered with yes().
        assertFalse(menu.isFinishing());
        yes();
        assertTrue(menu.isFinishing());
    }
}
