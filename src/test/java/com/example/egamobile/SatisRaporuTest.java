/*
 * Drives the sales report screen from the report menu. Tests cover the default current-year range,
 * search by start date, department group and workplace, the invoice view on Bolum_Fatura, the
 * customer view on Bolum_Nokta, and failures after the server stops. baslangic sets the start date
 * through the date picker. The shown searches, filter picks and view clicks each refill the list
 * and header totals, which the tests compare with seeded data.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;

import android.app.DatePickerDialog;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SATR-1..6 and SLIP-4: the sales report (per stock card, invoice and customer). */
public class SatisRaporuTest extends RaporTestBase {

    private Satis_Raporu_Menu rapor() {
        click(raporlar(), R.id.Button_Fatura);
        return next(Satis_Raporu_Menu.class);
    }

    /** Sets the start date with the date picker, days before today. */
    private static void baslangic(Satis_Raporu_Menu screen, int days) {
        // The click opens a DatePickerDialog, and getLatestDialog returns that picker.
        click(screen, R.id.Bas_TarihT);
        Calendar c = Calendar.getInstance();
        // days counts back from today: 0 keeps today, and 30 goes back thirty days.
        c.add(Calendar.DATE, -days);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // yes presses the picker's confirm button, which sets the start date.
        yes();
    }

    @Test
    public void stockSalesOfTheYearAtStart() {
        Satis_Raporu_Menu screen = rapor();
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        // substring(6) takes the yyyy part after "dd.MM.", so the start date is the first of
        // January of this year.
        assertEquals("01.01." + today.substring(6), text(screen, R.id.Bas_TarihT));
        assertEquals(today, text(screen, R.id.Bit_TarihT));
        // Belge_Adedi always equals the number of list rows.
        assertEquals(String.valueOf(rowCount(screen, R.id.Listem)), text(screen, R.id.Belge_Adedi));
        // row() finds the row by its stock code, so the assertions do not depend on row order.
        int maden = row(screen, R.id.Stok_Kodu, "ICE-002");  // sold only on today's invoice
        assertEquals("MADEN SUYU 200ML", cell(screen, maden, R.id.Stok_Adi));
        assertEquals("1", cell(screen, maden, R.id.Fatura_Sayisi));
        assertEquals("48", cell(screen, maden, R.id.Satis_Miktari));
        assertEquals("240", cell(screen, maden, R.id.Satis_Tutari));
    }

    @Test
    public void searchByPeriodAndGroup() {
        Satis_Raporu_Menu screen = rapor();
        baslangic(screen, 0);
        click(screen, R.id.Button_Arama);
        // From today onward there are 5 stock rows, sold on 2 invoices to 2 customers.
        assertEquals("5", text(screen, R.id.Belge_Adedi));
        assertEquals("2", text(screen, R.id.Bolum_Fatura));
        assertEquals("2", text(screen, R.id.Bolum_Nokta));
        assertEquals("168", text(screen, R.id.Bolum_Miktar));
        assertEquals("1,403", text(screen, R.id.Satis_Tutarı));
        // Picking İÇECEK leaves 3 of the 5 rows, and the totals drop from 168 to 120 and from
        // 1,403 to 929.
        pick(screen, R.id.Bolum_Sec, "İÇECEK");
        assertEquals(3, rowCount(screen, R.id.Listem));
        assertEquals("VİŞNE NEKTARI 1L", cell(screen, 0, R.id.Stok_Adi));
        assertEquals("120", text(screen, R.id.Bolum_Miktar));
        assertEquals("929", text(screen, R.id.Satis_Tutarı));
    }

    @Test
    public void invoicesOfThePeriod() {
        Satis_Raporu_Menu screen = rapor();
        baslangic(screen, 0);
        // The invoice total is also a button that switches the list to one row per invoice.
        click(screen, R.id.Bolum_Fatura);
        assertEquals(2, rowCount(screen, R.id.Listem));
        assertEquals("EGA2024000106", cell(screen, 0, R.id.Fatura_No));
        assertEquals("ÖZDEMİR BAKKALİYESİ", cell(screen, 0, R.id.Musteri_Unvani));
        assertEquals("2", cell(screen, 0, R.id.Kart_Adet));
        assertEquals("84", cell(screen, 0, R.id.Satis_Miktari));
        assertEquals("686.88", cell(screen, 0, R.id.Fatura_Net));
    }

    @Test
    public void customersOfThePeriod() {
        Satis_Raporu_Menu screen = rapor();
        baslangic(screen, 0);
        click(screen, R.id.Bolum_Nokta);
        assertEquals(2, rowCount(screen, R.id.Listem));
        assertEquals("YILDIZ MARKET LTD. ŞTİ.", cell(screen, 0, R.id.Musteri_Unvani));
        // In the customer view the Fatura_No cell holds the customer's code, not an invoice
        // number.
        assertEquals("120.01.001", cell(screen, 0, R.id.Fatura_No));
        assertEquals("3", cell(screen, 0, R.id.Sku_Adet));
        assertEquals("1", cell(screen, 0, R.id.Fatura_Adet));
        // YILDIZ MARKET's one invoice today nets 888.02, shown rounded as 888.
        assertEquals("888", cell(screen, 0, R.id.Fatura_Net));
    }

    @Test
    public void workplaceChangeReloadsGroupsAndSales() {
        Satis_Raporu_Menu screen = rapor();
        baslangic(screen, 30);
        // A workplace change reloads both the group spinner and the list for the last 30 days.
        pick(screen, R.id.Isyeri_Sec, "01 - ANKARA ŞUBE");
        Spinner gruplar = screen.findViewById(R.id.Bolum_Sec);
        String[] items = new String[gruplar.getCount()];
        // The spinner's items are copied out so that the whole list can be compared in one
        // assertion.
        for (int i = 0; i < items.length; i++) items[i] = (String) gruplar.getItemAtPosition(i);
        assertEquals(Arrays.asList("HEPSİ", "ATIŞTIRMALIK", "KURU GIDA", "TEMİZLİK"), Arrays.asList(items));
        assertEquals(4, rowCount(screen, R.id.Listem));
        assertEquals("2", text(screen, R.id.Bolum_Fatura));
        assertEquals("122", text(screen, R.id.Bolum_Miktar));
        assertEquals("6,251", text(screen, R.id.Satis_Tutarı));
    }

    @Test
    public void failedWorkplaceLoadAsksForAChoiceInsteadOfCrashing() {
        click(raporlar(), R.id.Button_Fatura);
        // The server stops before the screen loads, so its workplace list fails and the screen
        // shows a toast instead of crashing.
        server.stop();
        Satis_Raporu_Menu screen = next(Satis_Raporu_Menu.class);
        assertEquals("Seçim Yapmadınız", toast());
        // Toasts are reset so that the next toast() reads only the one from the search.
        ShadowToast.reset();
        click(screen, R.id.Button_Arama);
        assertEquals("Seçim Yapmadınız", toast());
    }

    @Test
    public void failedReportsShowTheErrorAndNoTotals() {
        Satis_Raporu_Menu screen = rapor();
        // The total is non-zero before the failure, so the zeros checked afterwards prove a reset.
        assertNotEquals("0", text(screen, R.id.Bolum_Miktar));
        server.stop();
        click(screen, R.id.Button_Arama);
        assertUnreachable();
        assertEquals("0", text(screen, R.id.Belge_Adedi));
        assertEquals("0", text(screen, R.id.Bolum_Miktar));
        assertEquals("0.00", text(screen, R.id.Satis_Tutarı));
        // Reset again so that assertUnreachable sees the toast from the invoice view's own failed
        // load.
        ShadowToast.reset();
        click(screen, R.id.Bolum_Fatura);
        assertUnreachable();
    }

    @Test
    public void reopenedReportLoadsAgain() {  // SLIP-4
        Satis_Raporu_Menu screen = rapor();
        int rows = rowCount(screen, R.id.Listem);
        assertTrue(rows > 0);
        click(screen, R.id.Button_Kapat);
        click(next(Raporlama_Menu.class), R.id.Button_Fatura);
        screen = next(Satis_Raporu_Menu.class);
        // The reopened report shows the same row count and Belge_Adedi as the first open.
        assertEquals(rows, rowCount(screen, R.id.Listem));
        assertEquals(String.valueOf(rows), text(screen, R.id.Belge_Adedi));
    }

    @Test
    public void closeAndMainMenu() {
        Satis_Raporu_Menu screen = rapor();
        click(screen, R.id.Button_Kapat);
        assertEquals(Raporlama_Menu.class.getName(), opened());
        // The Kapat click only recorded the started screen, so the same screen can still take the
        // Menu click.
        click(screen, R.id.Button_Menu);
        assertEquals(Ana_Menu.class.getName(), opened());
    }
}
