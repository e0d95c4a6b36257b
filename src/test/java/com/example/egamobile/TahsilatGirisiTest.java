/*
 * Tests a salesperson's collection form for the first route customer. It covers the waiting
 * entries and balances, the fields shown for each payment type, a cheque typed with a decimal
 * comma, refusals, the waiting and approved tabs, deleting, leaving and a stopped server. Entries
 * go through enter, and then yes() answers the confirmation the form asks. Row counts and totals
 * are read back from the form after each step.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** TAHG-1..6: a SATIŞ YETKILISI's collection from one customer (SATIŞ ve FİNANS → customer → İşlemler → Tahsilat). */
public class TahsilatGirisiTest extends KasaTestBase {

    /** The collection form of the first route customer, YILDIZ MARKET. */
    private Tahsilat_Girisi_Menu girisi() {
        // Row 0 must be selected before Button_Islemler, so that the Tahsilat form belongs to
        // YILDIZ MARKET.
        CariHesapBilgi_Menu customers = menu("satis", 0, CariHesapBilgi_Menu.class);
        tapRow(customers, R.id.Listem, 0);
        click(customers, R.id.Button_Islemler);
        Islemler_Menu islemler = next(Islemler_Menu.class);
        click(islemler, R.id.Button_Tahsilat);
        return next(Tahsilat_Girisi_Menu.class);
    }

    /**
     * Picks the type, types the amount and presses add. The caller answers the confirmation
     * dialog, and a refused entry shows a toast instead of that dialog.
     */
    private static void enter(Tahsilat_Girisi_Menu form, String type, String amount) {
        pick(form, R.id.TahTipi_Sec, type);
        type(form, R.id.Tahsilat_Tutari, amount);
        click(form, R.id.Button_Ekleme);
    }

    @Test
    public void customersWaitingCollectionsAndBalance() {
        Tahsilat_Girisi_Menu form = girisi();
        assertEquals("YILDIZ MARKET LTD. ŞTİ.", text(form, R.id.Musteri_Adi));
        assertEquals("1", text(form, R.id.Belge_Adedi));
        assertEquals("MKB-000320", cell(form, 0, R.id.Belge_No));
        assertEquals("HAFTALIK ÖDEME", cell(form, 0, R.id.Kisa_Not));
        // There is one waiting entry of 1,500.00 in cash, so the total and the cash total match.
        assertEquals("1,500.00", text(form, R.id.Toplam_Tutar));
        assertEquals("1,500.00", text(form, R.id.Nakit_Tutar));
        assertEquals("4,613.09", text(form, R.id.Borc_Bakiye));
        assertEquals("0.00", text(form, R.id.Alacak_Bakiye));
        assertEquals(day(0), text(form, R.id.Vade_Tarihi));
    }

    @Test
    public void typeShowsItsFieldsAndDueDateIsPicked() {
        Tahsilat_Girisi_Menu form = girisi();
        // The amount row stays hidden while no payment type is picked.
        assertFalse(shown(form, R.id.Tutar_Row));
        pick(form, R.id.TahTipi_Sec, "ÇEK");
        assertTrue(shown(form, R.id.SenetRow));
        assertFalse(shown(form, R.id.BankaRow));
        assertEquals("ÇEK NO", text(form, R.id.Cek_Senet));
        pick(form, R.id.TahTipi_Sec, "KREDI KARTI");
        assertTrue(shown(form, R.id.BankaRow));
        assertFalse(shown(form, R.id.SenetRow));
        pick(form, R.id.TahTipi_Sec, "MAIL ORDER");
        assertTrue(shown(form, R.id.OrderRow));
        // Moves the due date 30 days from today; day(30) gives the text the field should then
        // show.
        date(form, R.id.Vade_Tarihi, 30);
        assertEquals(day(30), text(form, R.id.Vade_Tarihi));
    }

    @Test
    public void chequeWithDecimalCommaIsEntered() {  // TAHG-3, SLIP-7
        Tahsilat_Girisi_Menu form = girisi();
        pick(form, R.id.TahTipi_Sec, "ÇEK");
        type(form, R.id.Belge_No, "CEK-1001");
        type(form, R.id.Kisa_Not, "VADELİ");
        date(form, R.id.Vade_Tarihi, 30);
        // The amount is typed with a decimal comma, "2500,25", and the confirmation shows
        // 2,500.25.
        enter(form, "ÇEK", "2500,25");
        assertEquals("2,500.25 TL Tutarında Giriş Yapmak İstediğinizden Emin Misiniz?", asked());
        yes();
        assertEquals("2", text(form, R.id.Belge_Adedi));
        assertEquals("CEK-1001", cell(form, 1, R.id.Belge_No));
        assertEquals("ÇEK", cell(form, 1, R.id.Fis_Tipi));
        assertEquals("2,500.25", cell(form, 1, R.id.Fis_Tutari));
        // The total becomes 1,500.00 + 2,500.25 = 4,000.25. The cash total stays 1,500.00 because
        // a cheque is not cash, and the amount box is emptied after saving.
        assertEquals("4,000.25", text(form, R.id.Toplam_Tutar));
        assertEquals("1,500.00", text(form, R.id.Nakit_Tutar));
        assertEquals("", text(form, R.id.Tahsilat_Tutari));
    }

    @Test
    public void entryMistakesAreRefused() {
        Tahsilat_Girisi_Menu form = girisi();
        // The checks run in order: a zero or empty amount, then a missing type, then the bank for
        // a credit card or the choice for a mail order. The count stays "1", so nothing was saved.
        click(form, R.id.Button_Ekleme);
        assertEquals("Tutar 0 Olamaz", toast());
        type(form, R.id.Tahsilat_Tutari, "100");
        click(form, R.id.Button_Ekleme);
        assertEquals("İşlem Tipi Seçiniz", toast());
        enter(form, "KREDI KARTI", "100");
        assertEquals("Banka Seçiniz", toast());
        enter(form, "MAIL ORDER", "100");
        assertEquals("Mail Order Seçiniz", toast());
        assertEquals("1", text(form, R.id.Belge_Adedi));
    }

    @Test
    public void waitingAndApprovedTabs() {
        Tahsilat_Girisi_Menu form = girisi();
        click(form, R.id.Button_Onaylanan);
        assertEquals("1", text(form, R.id.Belge_Adedi));
        assertEquals("CEK-458713", cell(form, 0, R.id.Belge_No));
        // The totals follow the tab: the approved tab holds one 5,000.00 cheque.
        assertEquals("5,000.00", text(form, R.id.Toplam_Tutar));
        click(form, R.id.Button_Bekletilen);
        assertEquals("MKB-000320", cell(form, 0, R.id.Belge_No));
    }

    @Test
    public void doubleTapDeletesOnlyAWaitingEntry() {
        Tahsilat_Girisi_Menu form = girisi();
        // Two taps on the same row ask to delete it, and a waiting entry goes (count 1 to 0). An
        // approved one is refused only after the user confirms, and it stays.
        tapRow(form, R.id.Listem, 0);
        tapRow(form, R.id.Listem, 0);
        assertEquals("Satırı Silmek İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("0", text(form, R.id.Belge_Adedi));
        click(form, R.id.Button_Onaylanan);
        tapRow(form, R.id.Listem, 0);
        tapRow(form, R.id.Listem, 0);
        yes();
        assertEquals("Onaylı Belge İşlem Yapılamaz!", toast());
        assertEquals("1", text(form, R.id.Belge_Adedi));
    }

    @Test
    public void menuEndsTheVisitAndCloseGoesBack() {
        Tahsilat_Girisi_Menu form = girisi();
        click(form, R.id.Button_Menu);
        assertEquals("Müşteri Ziyareti Bittirmek İstediğinizden Emin Misiniz?", asked());
        yes();
        assertEquals(Ana_Menu.class.getName(), opened());
        // Kapat is clicked on the same form after it opened Ana_Menu, and it leads back to
        // Islemler_Menu instead.
        click(form, R.id.Button_Kapat);
        assertEquals(Islemler_Menu.class.getName(), opened());
    }

    @Test
    public void failedEntryIsShownAndKeptInTheForm() {
        Tahsilat_Girisi_Menu form = girisi();
        // With the server stopped before the entry, saving fails and the amount stays in its box.
        // A saved entry empties that box.
        server.stop();
        enter(form, "NAKIT", "100");
        yes();
        assertUnreachable();
        assertEquals("100", text(form, R.id.Tahsilat_Tutari));
    }
}
