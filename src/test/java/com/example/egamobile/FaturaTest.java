/*
 * Checks a customer's invoice list and the line screen that opens both for an invoice and for an
 * order. invoices() reaches the list from the customer card, and orderLines() goes as the "satis"
 * user through the main menu, the report menu and the order status screen. Several tests stop the
 * shared server at a chosen moment, so that exactly one load fails. Parametreler.FATURA_REF_KODU
 * is read after Button_Kapat to tell which way the line screen returned.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** FATL-1..4 and FATA-1..3: a customer's invoices and the lines of one. */
public class FaturaTest extends CariTestBase {

    private Fatura_Liste_Menu invoices(String name) {
        // customer(name) opens that customer's card, and next asserts that Button_Faturalar
        // started the invoice list.
        click(customer(name), R.id.Button_Faturalar);
        return next(Fatura_Liste_Menu.class);
    }

    @Test
    public void invoicesOfTheYearByWorkplaceAndDates() {
        Fatura_Liste_Menu list = invoices("YILDIZ MARKET LTD. ŞTİ.");
        // The year comes from the device clock, so the default start date is always 01.01. of the
        // current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("01.01." + year, text(list, R.id.Bas_TarihT));
        assertEquals("EGA2024000105", cell(list, 0, R.id.Belge_No));   // today's, newest first
        assertEquals("888.02", cell(list, 0, R.id.Fatura_Net));
        assertEquals("00", cell(list, 0, R.id.Bolum_Kodu));
        click(list, R.id.Bas_TarihT);                                   // the date picker: 01.01. of last year
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year - 1, 0, 1);
        // yes confirms the picker, which moves the start date back a year; that is why the search
        // that follows finds 4 invoices.
        yes();
        click(list, R.id.Button_Arama);
        assertEquals("4", text(list, R.id.Belge_Adedi));
        // A Belge_No filter of "108" leaves only the return invoice.
        type(list, R.id.Belge_No, "108");
        click(list, R.id.Button_Arama);
        assertEquals("Toptan Satış İade Faturası", cell(list, 0, R.id.Fatura_Tipi));
        // The number filter is emptied before the workplace changes, so the workplace alone
        // decides the rows.
        type(list, R.id.Belge_No, "");
        ((Spinner) list.findViewById(R.id.Isyeri_Sec)).setSelection(2); // 01 - ANKARA ŞUBE
        // settle lets the spinner's selection handler reload the list; ANKARA ŞUBE then holds only
        // EGA2024000107.
        settle();
        assertEquals("1", text(list, R.id.Belge_Adedi));
        assertEquals("EGA2024000107", cell(list, 0, R.id.Belge_No));
    }

    @Test
    public void invoiceLinesAddUp() {
        Fatura_Liste_Menu list = invoices("YILDIZ MARKET LTD. ŞTİ.");
        click(list, R.id.Button_Ayrinti);
        // Ayrinti with no row picked only shows a toast, and opened() stays null because no screen
        // was started.
        assertEquals("Fatura Seçmediniz.", toast());
        assertNull(opened());
        tapRow(list, R.id.Listem, 0);
        click(list, R.id.Button_Ayrinti);
        Fatura_Ayrinti_Menu lines = next(Fatura_Ayrinti_Menu.class);
        assertEquals("FATURA İÇERİK BİLGİLERİ", text(lines, R.id.Baslik_Adi));
        assertEquals("YILDIZ MARKET LTD. ŞTİ.", text(lines, R.id.Musteri_Adi));
        assertEquals("EGA2024000105", text(lines, R.id.Fatura_No));
        assertEquals("3", text(lines, R.id.Belge_Adedi));
        assertEquals("ÇİKOLATALI GOFRET 36G", cell(lines, 0, R.id.Stok_Adi));
        assertEquals("24", cell(lines, 0, R.id.Miktar));
        assertEquals("7.00", cell(lines, 0, R.id.Birim_Fiyatı));
        assertEquals("358.80", cell(lines, 2, R.id.Satir_Tutari));
        assertEquals("766.80", text(lines, R.id.Fatura_Brut));          // 168 + 240 + 358.80
        assertEquals("0.00", text(lines, R.id.Fatura_Indirim));
        // The net total checks out: 766.80 gross - 0.00 discount + 121.22 VAT = 888.02, the same
        // value the list row shows.
        assertEquals("121.22", text(lines, R.id.Fatura_Kdv));
        assertEquals("888.02", text(lines, R.id.Fatura_Net));
    }

    /** As "satis": SATIŞ RAPORLARI → order status → order SP2024000201 → Ayrıntı. */
    private Fatura_Ayrinti_Menu orderLines() {
        Ana_Menu menu = login("satis", Ana_Menu.class);
        // find looks the menu row up by its BASLIK_ADI text, so the test does not depend on the
        // row's position.
        tapRow(menu, R.id.Listem, find(menu, "BASLIK_ADI", "SATIŞ RAPORLARI"));
        click(next(Raporlama_Menu.class), R.id.Button_Siparis);
        Siparis_Durum_Menu orders = next(Siparis_Durum_Menu.class);
        tapRow(orders, R.id.Listem, find(orders, "SIPARIS_NO", "SP2024000201"));
        click(orders, R.id.Button_Ayrinti);
        return next(Fatura_Ayrinti_Menu.class);
    }

    @Test
    public void orderLinesFromTheOrderStatus() {
        Fatura_Ayrinti_Menu lines = orderLines();
        assertEquals("SİPARİŞ İÇERİK BİLGİLERİ", text(lines, R.id.Baslik_Adi));
        assertEquals("YILDIZ MARKET LTD. ŞTİ.", text(lines, R.id.Musteri_Adi));
        assertEquals("3", text(lines, R.id.Belge_Adedi));
        // Quantity and unit sit in separate cells, and they are joined here to read as "2 KOLİ".
        assertEquals("2 KOLİ", cell(lines, 0, R.id.Miktar) + " " + cell(lines, 0, R.id.Birim_Adi));
        assertEquals("168.00", cell(lines, 0, R.id.Birim_Fiyatı));     // 24 x 7.00 a case
        assertEquals("1,574.80", text(lines, R.id.Fatura_Brut));       // 336 + 220 + 1018.80
        assertEquals("1,603.74", text(lines, R.id.Fatura_Net));        // 1574.80 - 25.47 discount + 54.41 VAT
        click(lines, R.id.Button_Kapat);                                // FATA-2: back to the orders, selection kept
        // After closing order lines the reference stays set, and the order status screen comes
        // back; compare the empty value after invoice lines below.
        assertEquals("201", Parametreler.FATURA_REF_KODU);
        next(Siparis_Durum_Menu.class);
    }

    @Test
    public void backFromTheLinesToTheListOrTheMenu() {
        Fatura_Liste_Menu list = invoices("YILDIZ MARKET LTD. ŞTİ.");
        tapRow(list, R.id.Listem, 0);
        click(list, R.id.Button_Ayrinti);
        Fatura_Ayrinti_Menu lines = next(Fatura_Ayrinti_Menu.class);
        click(lines, R.id.Button_Kapat);
        // Lines opened from the invoice list leave the reference empty when closed, and the
        // invoice list comes back instead.
        assertEquals("", Parametreler.FATURA_REF_KODU);
        list = next(Fatura_Liste_Menu.class);
        tapRow(list, R.id.Listem, 1);
        click(list, R.id.Button_Ayrinti);
        // Button_Menu on the line screen skips the list and goes straight to the main menu.
        click(next(Fatura_Ayrinti_Menu.class), R.id.Button_Menu);
        next(Ana_Menu.class);
    }

    @Test
    public void unreachableServerAtStartShowsTheErrorAndSearchAsksForAPick() {
        Islemler_Menu card = customer("YILDIZ MARKET LTD. ŞTİ.");
        // The server stops before the list opens, so the list's first workplace and department
        // loads are the ones that fail.
        server.stop();
        click(card, R.id.Button_Faturalar);
        Fatura_Liste_Menu list = next(Fatura_Liste_Menu.class);        // workplace and department lists fail
        assertUnreachable();
        click(list, R.id.Button_Arama);
        // With no workplace loaded the search refuses with a toast and the list stays empty.
        assertEquals("Seçim Yapmadınız", toast());
        assertEquals(0, rowCount(list, R.id.Listem));
    }

    @Test
    public void unreachableServerShowsTheErrorOnInvoiceLines() {
        Fatura_Liste_Menu list = invoices("YILDIZ MARKET LTD. ŞTİ.");
        tapRow(list, R.id.Listem, 0);
        // The row is picked while the server is up, so only the later line load fails.
        server.stop();
        click(list, R.id.Button_Ayrinti);
        Fatura_Ayrinti_Menu lines = next(Fatura_Ayrinti_Menu.class);
        assertUnreachable();
        assertEquals(0, rowCount(lines, R.id.Listem));
    }

    @Test
    public void unreachableServerShowsTheErrorOnOrderLinesWithoutOldTotals() {
        Fatura_Ayrinti_Menu lines = orderLines();
        assertEquals("1,603.74", text(lines, R.id.Fatura_Net));
        click(lines, R.id.Button_Kapat);
        Siparis_Durum_Menu orders = next(Siparis_Durum_Menu.class);
        tapRow(orders, R.id.Listem, find(orders, "SIPARIS_NO", "SP2024000201"));   // the same order again
        server.stop();
        click(orders, R.id.Button_Ayrinti);
        lines = next(Fatura_Ayrinti_Menu.class);
        assertUnreachable();
        // The failed second load shows "0" instead of the 1,603.74 from the first visit, so the
        // totals are reset on each load.
        assertEquals("0", text(lines, R.id.Fatura_Net));
    }

    @Test
    public void closeGoesBackToTheCustomer() {
        Fatura_Liste_Menu list = invoices("YILDIZ MARKET LTD. ŞTİ.");
        // Kapat on the invoice list returns to the customer card, not to the main menu.
        click(list, R.id.Button_Kapat);
        next(Islemler_Menu.class);
    }
}
