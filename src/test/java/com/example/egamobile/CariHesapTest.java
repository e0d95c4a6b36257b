/*
 * Covers the salesman's customer list reached from the first SATIŞ ve FİNANS row. It checks route
 * customers with dates and debit/credit balances, footer totals, and search by name or by route
 * spinner. It also checks the guard on İşlemler without a selected row, an offline start, and
 * closing back to the main menu.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Spinner;

import org.junit.Test;

/** CARI-1..5: the salesman's customer list (SATIŞ ve FİNANS). */
public class CariHesapTest extends CariTestBase {

    @Test
    public void routeCustomersWithTheirBalances() {
        CariHesapBilgi_Menu list = customers("satis");
        assertEquals("3", text(list, R.id.Nokta_Adedi));
        assertEquals(3, rowCount(list, R.id.Listem));
        assertEquals("YILDIZ MARKET LTD. ŞTİ.", cell(list, 0, R.id.Musteri_Adi));
        assertEquals("12.03.2019", cell(list, 0, R.id.Hesap_Tarih));
        // Row balances are shown with no decimals and a comma thousands separator, so 4613.09
        // appears as "4,613".
        assertEquals("4,613", cell(list, 0, R.id.Borc_Bakiye));
        assertEquals("1,346", cell(list, 2, R.id.Alacak_Bakiye));
        // The footer debit sums the row debits before formatting: 4613.09 + 22060.61 = 26673.70,
        // shown rounded as "26,674".
        assertEquals("26,674", text(list, R.id.Borc_Bakiye));   // 4613.09 + 22060.61
        // The credit total equals the single credit row.
        assertEquals("1,346", text(list, R.id.Alacak_Bakiye));
    }

    @Test
    public void searchByNameAndRoute() {
        CariHesapBilgi_Menu list = customers("satis");
        click(list, R.id.Arama_Text);                            // empty field: nothing happens
        assertEquals(3, rowCount(list, R.id.Listem));
        // Lower-case "özdemir" matches the upper-case "ÖZDEMİR BAKKALİYESİ", so the name search
        // ignores case, including Turkish letters.
        type(list, R.id.Arama_Text, "özdemir");
        click(list, R.id.Arama_Text);
        assertEquals(1, rowCount(list, R.id.Listem));
        assertEquals("ÖZDEMİR BAKKALİYESİ", cell(list, 0, R.id.Musteri_Adi));
        // The name field is emptied first so that Button_Arama searches by the route at spinner
        // index 1, which yields two customers.
        type(list, R.id.Arama_Text, "");
        ((Spinner) list.findViewById(R.id.Rut_Liste)).setSelection(1);
        click(list, R.id.Button_Arama);
        assertEquals("2", text(list, R.id.Nokta_Adedi));
        assertEquals("KARDEŞLER GIDA PAZARLAMA", cell(list, 0, R.id.Musteri_Adi));
    }

    @Test
    public void actionsNeedAPickedCustomer() {
        CariHesapBilgi_Menu list = customers("satis");
        // Without a tapped customer, İşlemler only toasts and opens nothing.
        click(list, R.id.Button_Islemler);
        assertEquals("Hesap Seçmediniz!", toast());
        assertNull(opened());
        // customer(...) finds the row by its HESAP_ADI value, taps it and opens Islemler_Menu,
        // whose code field shows the chosen account.
        Islemler_Menu card = customer(list, "ÖZDEMİR BAKKALİYESİ");
        assertEquals("120.01.002", text(card, R.id.Musteri_Kodu));
    }

    @Test
    public void searchAfterAnOfflineStartAsksForARoute() {
        Ana_Menu menu = login("satis", Ana_Menu.class);
        tapRow(menu, R.id.Listem, 0);
        // The network is off only while the list opens. Even after it is back on, both route
        // search and name search answer "Seçim Yapmadınız" and no rows load.
        network(false);
        CariHesapBilgi_Menu list = next(CariHesapBilgi_Menu.class);   // the route list is never filled
        network(true);
        click(list, R.id.Button_Arama);
        assertEquals("Seçim Yapmadınız", toast());
        type(list, R.id.Arama_Text, "özdemir");
        click(list, R.id.Arama_Text);
        assertEquals("Seçim Yapmadınız", toast());
        assertEquals(0, rowCount(list, R.id.Listem));
    }

    @Test
    public void closeGoesBackToTheMenu() {
        CariHesapBilgi_Menu list = customers("satis");
        click(list, R.id.Button_Kapat);
        next(Ana_Menu.class);
    }
}
