/*
 * Drives the invoice-join screen, which open() reaches from the "depo" user's menu. Each test
 * scans invoice barcodes, answers confirm dialogs, and checks the list rows, toasts and the two
 * summary values passed to counts. The first test shows the list opening with one YILDIZ MARKET
 * row, and the later tests work from that row.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** FB-1..5: Fatura_Birlestirme, the invoice join list. */
public class FaturaBirlestirmeTest extends DepoTestBase {

    private Fatura_Birlestirme open() {
        // menu is given the login user, the menu title to tap and the screen class it must open,
        // and it returns that screen.
        return menu("depo", "FATURA BİRLEŞTİRME", Fatura_Birlestirme.class);
    }

    @Test // FB-1, FB-2, FB-5
    public void invoiceJoinedByBarcode() {
        Fatura_Birlestirme list = open();
        assertEquals("FATURA BİRLEŞTİRME", text(list, R.id.Baslik_Adi));
        assertEquals("YILDIZ MARKET LTD. ŞTİ.", cell(list, 0, R.id.Musteri_Unvani));
        counts(list, "1", "84");
        click(list, R.id.Barkod_Kodu);
        assertEquals(1, rows(list));
        // The barcode is typed in lower case, but the toast and the new row show it upper case, so
        // the screen accepts either case.
        scan(list, "ega2024000101");
        assertEquals("EGA2024000101 Nolu Fatura Listeye Eklendi.", toast());
        // The barcode field is emptied after a successful add, so the next scan starts from a
        // blank field.
        assertEquals("", text(list, R.id.Barkod_Kodu));
        assertEquals("EGA2024000101", cell(list, 1, R.id.Fatura_No));
        // The second summary value goes from 84 to 176, so the added invoice brings 92 to it.
        counts(list, "2", "176");
        click(list, R.id.Button_Kapat);
        next(Ana_Menu.class);
    }

    @Test // FB-2: another customer's invoice asks first (K100); EVET adds it
    public void otherCustomersInvoiceAsksFirst() {
        Fatura_Birlestirme list = open();
        scan(list, "EGA2024000102");
        // The list already holds a YILDIZ MARKET invoice, so an invoice of a different customer is
        // only added after this question.
        assertEquals("Listede Başka Müşterinin Faturası Var. EGA2024000102 Nolu Faturayı Eklemek İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("EGA2024000102 Nolu Fatura Listeye Eklendi.", toast());
        assertEquals("ÖZDEMİR BAKKALİYESİ", cell(list, 1, R.id.Musteri_Unvani));
    }

    @Test // FB-3, FB-4
    public void invoicesRemovedOneOrAll() {
        Fatura_Birlestirme list = open();
        scan(list, "EGA2024000101");
        // Row 0 is the seeded invoice, so removing it moves EGA2024000101 from row 1 up to row 0,
        // as the next assertions show.
        doubleTapYes(list, 0);
        assertEquals("Fatura Listeden Çıkartıldı.", toast());
        assertEquals("EGA2024000101", cell(list, 0, R.id.Fatura_No));
        // Button_Delete clears the whole list after the yes: the toast counts one invoice, and the
        // row count and both summary values drop to zero.
        click(list, R.id.Button_Delete);
        yes();
        assertEquals("1 Fatura Listeden Çıkartıldı.", toast());
        assertEquals(0, rows(list));
        counts(list, "0", "0");
    }
}
