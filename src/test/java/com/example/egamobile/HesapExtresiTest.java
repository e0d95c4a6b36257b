/*
 * Checks a customer's statement screen opened from the customer card: its rows with a running
 * balance, the debit, credit and remaining totals, the workplace filter, and which rows may open
 * invoice lines. Amounts are shown rounded to whole units; for example 3250 + 1537.64 + 1496.83 +
 * 888.02 = 7172.49 shows as 7,172.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

/** EXT-1..4: a customer's statement with its running balance. */
public class HesapExtresiTest extends CariTestBase {

    private Hesap_Extresi_Menu statement(String name) {
        click(customer(name), R.id.Button_Extre);
        return next(Hesap_Extresi_Menu.class);
    }

    @Test
    public void statementWithRunningBalance() {
        Hesap_Extresi_Menu ext = statement("YILDIZ MARKET LTD. ŞTİ.");
        assertEquals("6", text(ext, R.id.Belge_Adedi));
        assertEquals("7,172", text(ext, R.id.Borc_Bakiye));    // 3250 + 1537.64 + 1496.83 + 888.02
        assertEquals("2,559", text(ext, R.id.Alacak_Bakiye));  // 2500 + 59.40
        assertEquals("4,613", text(ext, R.id.Kalan_Bakiye));   // = the balance in the customer list
        assertEquals("Devir Fişi", cell(ext, 0, R.id.Belge_Turu));
        assertEquals("3,250", cell(ext, 0, R.id.Son_Bakiye));
        assertEquals("2,500", cell(ext, 2, R.id.Islem_Tutari));
        // The cash collection row is marked A, a credit entry, and it lowers the running balance.
        assertEquals("A", cell(ext, 2, R.id.Belge_Tipi));
        assertEquals("2,288", cell(ext, 2, R.id.Son_Bakiye));  // 3250 + 1537.64 - 2500
        assertEquals("4,613", cell(ext, 5, R.id.Son_Bakiye));
        // The last row's balance of 4,613 is marked B, a debit balance, and it matches
        // Kalan_Bakiye.
        assertEquals("B", cell(ext, 5, R.id.Bakiye_Tipi));
        ((Spinner) ext.findViewById(R.id.Isyeri_Liste)).setSelection(2);   // 01 - ANKARA ŞUBE
        // settle lets the spinner's selection handler reload the statement for that workplace.
        settle();
        assertEquals("1", text(ext, R.id.Belge_Adedi));
        assertEquals("EGA2024000107", cell(ext, 0, R.id.Belge_No));
        // 1,538 is the one ANKARA invoice of 1537.64, rounded.
        assertEquals("1,538", text(ext, R.id.Kalan_Bakiye));
    }

    @Test
    public void workplaceWithoutMovementsShowsNoOldTotals() {  // EXT-1
        Hesap_Extresi_Menu ext = statement("YILDIZ MARKET LTD. ŞTİ.");
        ((Spinner) ext.findViewById(R.id.Isyeri_Liste)).setSelection(3);   // 02 - İZMİR ŞUBE
        settle();
        // A workplace with no movements zeroes the count and both totals, instead of keeping the
        // previous workplace's values.
        assertEquals("0", text(ext, R.id.Belge_Adedi));
        assertEquals("0", text(ext, R.id.Borc_Bakiye));
        assertEquals("0", text(ext, R.id.Alacak_Bakiye));
    }

    @Test
    public void creditBalanceIsMarkedA() {
        Hesap_Extresi_Menu ext = statement("GÜNEŞ ŞARKÜTERİ");
        // The last row is found from the row count, so the test works however many rows this
        // customer has.
        int last = rowCount(ext, R.id.Listem) - 1;
        assertEquals("1,346", cell(ext, last, R.id.Son_Bakiye));
        assertEquals("A", cell(ext, last, R.id.Bakiye_Tipi));
        // A final balance marked A shows as a negative remaining total: 1,346 A becomes -1,346.
        assertEquals("-1,346", text(ext, R.id.Kalan_Bakiye));
    }

    @Test
    public void onlyInvoicesHaveLines() {
        Hesap_Extresi_Menu ext = statement("YILDIZ MARKET LTD. ŞTİ.");
        click(ext, R.id.Button_Ayrinti);
        // With no row picked, the toast is the same one a non-invoice row gets.
        assertEquals("Yalnız Faturalar Ayrıntıları", toast());
        tapRow(ext, R.id.Listem, 2);                            // Nakit Tahsilat
        click(ext, R.id.Button_Ayrinti);
        assertEquals("Yalnız Faturalar Ayrıntıları", toast());
        assertNull(opened());
        tapRow(ext, R.id.Listem, 3);                            // the return invoice
        click(ext, R.id.Button_Ayrinti);
        Fatura_Ayrinti_Menu lines = next(Fatura_Ayrinti_Menu.class);
        assertEquals("EGA2024000108", text(lines, R.id.Fatura_No));
        assertEquals("59.40", text(lines, R.id.Fatura_Net));
        click(lines, R.id.Button_Kapat);                        // FATA-2: back to the statement, selection cleared
        ext = next(Hesap_Extresi_Menu.class);
        // The statement came back with no selection, so Ayrinti now asks for an invoice.
        click(ext, R.id.Button_Ayrinti);
        assertEquals("Fatura Seçmediniz.", toast());
    }

    @Test
    public void searchAfterAnOfflineStartAsksForAWorkplace() {
        click(customer("YILDIZ MARKET LTD. ŞTİ."), R.id.Button_Extre);
        // The network is cut before the screen comes up, so its workplace list stays empty; it is
        // restored so that only the missing choice stops the search.
        network(false);
        Hesap_Extresi_Menu ext = next(Hesap_Extresi_Menu.class);       // the workplace list is never filled
        network(true);
        click(ext, R.id.Button_Arama);
        assertEquals("Seçim Yapmadınız", toast());
        assertEquals(0, rowCount(ext, R.id.Listem));
    }

    @Test
    public void unreachableServerShowsTheErrorOnSearch() {
        Hesap_Extresi_Menu ext = statement("YILDIZ MARKET LTD. ŞTİ.");
        server.stop();
        click(ext, R.id.Button_Arama);
        // The screen loaded normally, so only the search's own request meets the stopped server.
        assertUnreachable();
    }

    @Test
    public void closeGoesBackToTheCustomer() {
        Hesap_Extresi_Menu ext = statement("YILDIZ MARKET LTD. ŞTİ.");
        click(ext, R.id.Button_Kapat);
        next(Islemler_Menu.class);
    }
}
