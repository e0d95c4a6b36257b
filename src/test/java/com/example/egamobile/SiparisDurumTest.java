/*
 * Checks the salesman's order status report against the seeded server: waiting and invoiced
 * orders, search by customer name, opening one order's lines and closing back to the reports menu.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** SIPD-1..5: the salesman's order status. */
public class SiparisDurumTest extends RaporTestBase {

    /**
     * Opens the report from the menu that raporlar() returns and creates the status screen that
     * Button_Siparis started.
     */
    private Siparis_Durum_Menu siparisler() {
        click(raporlar(), R.id.Button_Siparis);
        return next(Siparis_Durum_Menu.class);
    }

    @Test
    public void waitingOrdersByCustomerName() {
        Siparis_Durum_Menu screen = siparisler();
        assertEquals("3", text(screen, R.id.Belge_Adedi));
        assertEquals("SP2024000204", cell(screen, 0, R.id.Siparis_No));
        assertEquals("KARDEŞLER GIDA PAZARLAMA", cell(screen, 0, R.id.Hesap_Adi));
        assertEquals("BEKLETİLEN", cell(screen, 0, R.id.Durum_Kodu));
        // Amounts here use comma grouping and a dot decimal, unlike the order screens' 1.603,74.
        assertEquals("3,024.95", cell(screen, 0, R.id.Siparis_Tutari));
        // The lower-case search text still finds the capitalised customer name, leaving 2 of the 3
        // waiting orders.
        type(screen, R.id.Arama_Text, "yildiz");
        click(screen, R.id.Button_Arama);
        assertEquals("2", text(screen, R.id.Belge_Adedi));
        assertEquals("YILDIZ MARKET LTD. ŞTİ.", cell(screen, 1, R.id.Hesap_Adi));
    }

    @Test
    public void invoicedOrders() {
        Siparis_Durum_Menu screen = siparisler();
        click(screen, R.id.Button_Onaylanan);
        assertEquals(1, rowCount(screen, R.id.Listem));
        assertEquals("GÜNEŞ ŞARKÜTERİ", cell(screen, 0, R.id.Hesap_Adi));
        assertEquals("FATURALANMIŞ", cell(screen, 0, R.id.Durum_Kodu));
        assertEquals("1,743.47", cell(screen, 0, R.id.Siparis_Tutari));
    }

    @Test
    public void selectedOrderOpensItsLines() {
        Siparis_Durum_Menu screen = siparisler();
        click(screen, R.id.Button_Ayrinti);
        assertEquals("Siparis Seçmediniz.", toast());
        // Row 1 of the unfiltered list is a YILDIZ MARKET order with 3 lines, as the detail screen
        // then shows.
        tapRow(screen, R.id.Listem, 1);
        click(screen, R.id.Button_Ayrinti);
        Fatura_Ayrinti_Menu lines = next(Fatura_Ayrinti_Menu.class);
        assertEquals("SİPARİŞ İÇERİK BİLGİLERİ", text(lines, R.id.Baslik_Adi));
        assertEquals("YILDIZ MARKET LTD. ŞTİ.", text(lines, R.id.Musteri_Adi));
        assertEquals(3, rowCount(lines, R.id.Listem));
    }

    @Test
    public void closeGoesBackToReports() {
        click(siparisler(), R.id.Button_Kapat);
        // opened() only reads the started intent, so the reports menu is checked without being
        // created.
        assertEquals(Raporlama_Menu.class.getName(), opened());
    }
}
