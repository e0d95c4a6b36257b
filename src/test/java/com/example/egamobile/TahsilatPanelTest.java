/*
 * Tests the day cash panel that the "tahsilat" user gets right after login. It covers the day's
 * pending entries and their totals, cash and bank entries, the sales amount, refusals, deleting,
 * closing the day, logging out and a stopped server. Entries use enter, and then yes() answers the
 * confirmation. The assertions show the remaining cash (Kalan_Nakit) falling by each cash amount
 * entered and rising with the sales amount.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** TAHP-1..6: the TAHSILAT USER's day cash panel. */
public class TahsilatPanelTest extends KasaTestBase {

    private Tahsilat_Panel_Menu panel() {
        // Logging in as "tahsilat" opens the panel itself, not Ana_Menu.
        return login("tahsilat", Tahsilat_Panel_Menu.class);
    }

    private static void enter(Tahsilat_Panel_Menu panel, String type, String amount) {
        pick(panel, R.id.TahTipi_Sec, type);
        type(panel, R.id.Tahsilat_Tutari, amount);
        click(panel, R.id.Button_Ekleme);
    }

    @Test
    public void todaysPendingEntriesWithTotals() {
        Tahsilat_Panel_Menu panel = panel();
        assertEquals("3", text(panel, R.id.Belge_Adedi));
        assertEquals("POS SATIŞ", cell(panel, 1, R.id.Kisa_Not));
        assertEquals("1,200.00", cell(panel, 1, R.id.Fis_Tutari));
        // Three entries total 4,250.75, of which 550.00 counts as cash. The sales amount starts
        // equal to that total.
        assertEquals("4,250.75", text(panel, R.id.Toplam_Tutar));
        assertEquals("550.00", text(panel, R.id.Nakit_Tutar));
        assertEquals("4,250.75", text(panel, R.id.Satis_Tutari));
        assertEquals("2,200.75", text(panel, R.id.Kalan_Nakit));
        assertEquals(day(0), text(panel, R.id.Vade_Tarihi));
    }

    @Test
    public void collectionWithDecimalCommaIsSaved() {  // TAHP-2, SLIP-7
        Tahsilat_Panel_Menu panel = panel();
        // Typed with a comma and shown with a dot: "150,50" becomes 150.50.
        enter(panel, "NAKIT", "150,50");
        assertEquals("150.50 TL Tutarında Giriş Yapmak İstediğinizden Emin Misiniz?", asked());
        yes();
        assertEquals("4", text(panel, R.id.Belge_Adedi));
        assertEquals("KASA GİRİŞ", cell(panel, 3, R.id.Islem_Tipi));
        assertEquals("150.50", cell(panel, 3, R.id.Fis_Tutari));
        // Cash rises to 550.00 + 150.50 = 700.50, and the remaining cash falls to 2,200.75 −
        // 150.50 = 2,050.25. The new entry is appended as row 3 with type KASA GİRİŞ.
        assertEquals("700.50", text(panel, R.id.Nakit_Tutar));
        assertEquals("2,050.25", text(panel, R.id.Kalan_Nakit));
        assertEquals("", text(panel, R.id.Tahsilat_Tutari));
    }

    @Test
    public void cashOutAndBankTransferKeepTheirNotePrefix() {  // SLIP-5
        Tahsilat_Panel_Menu panel = panel();
        pick(panel, R.id.TahTipi_Sec, "NAKİT ÇIKIŞI");
        type(panel, R.id.Kisa_Not, "YEMEK");
        enter(panel, "NAKİT ÇIKIŞI", "40");
        yes();
        type(panel, R.id.Kisa_Not, "AKŞAM");
        // The first press is refused because no bank is chosen yet. The bank is then picked and
        // add pressed again before confirming.
        enter(panel, "BANKA HAVALE", "400");
        pick(panel, R.id.Banka_Sec, "İŞ BANKASI");
        click(panel, R.id.Button_Ekleme);
        yes();
        // The note gets a prefix by type, "NAKİT ÇIKIŞ " or "BANKAYA HAVALE ". A bank transfer is
        // saved as a KASA ÇIKIŞ of type NAKIT, and cash falls to 550.00 − 40 − 400 = 110.00.
        assertEquals("NAKİT ÇIKIŞ YEMEK", cell(panel, 3, R.id.Kisa_Not));
        assertEquals("BANKAYA HAVALE AKŞAM", cell(panel, 4, R.id.Kisa_Not));
        assertEquals("KASA ÇIKIŞ", cell(panel, 4, R.id.Islem_Tipi));
        assertEquals("NAKIT", cell(panel, 4, R.id.Fis_Tipi));
        assertEquals("110.00", text(panel, R.id.Nakit_Tutar));
    }

    @Test
    public void entryMistakesAreRefused() {
        Tahsilat_Panel_Menu panel = panel();
        click(panel, R.id.Button_Ekleme);
        assertEquals("Tutar 0 Olamaz", toast());
        type(panel, R.id.Tahsilat_Tutari, "100");
        click(panel, R.id.Button_Ekleme);
        assertEquals("İşlem Tipi Seçiniz", toast());
        // Both a bank transfer and a credit card need a bank before they are taken.
        enter(panel, "BANKA HAVALE", "100");
        assertEquals("Banka Seçiniz", toast());
        enter(panel, "KREDI KARTI", "100");
        assertEquals("Banka Seçiniz", toast());
        enter(panel, "MAIL ORDER", "100");
        assertEquals("Mail Order Seçiniz", toast());
        assertEquals("3", text(panel, R.id.Belge_Adedi));
    }

    @Test
    public void salesAmountSetsTheRemainingCash() {  // TAHP-3, SLIP-6, a decimal comma kept for the list
        Tahsilat_Panel_Menu panel = panel();
        // Sets the day's sales amount to 6,500.40 in place of 4,250.75. The remaining cash rises
        // by the difference: 2,200.75 + 2,249.65 = 4,450.40.
        enter(panel, "TAHSİLAT TUTARI", "6500,40");
        yes();
        assertEquals("6,500.40", text(panel, R.id.Satis_Tutari));
        assertEquals("6,500.40", text(panel, R.id.Toplam_Tutar));
        assertEquals("4,450.40", text(panel, R.id.Kalan_Nakit));
    }

    @Test
    public void doubleTapDeletesAnEntry() {
        Tahsilat_Panel_Menu panel = panel();
        // Deleting row 2 raises cash from 550.00 to 850.00, so that row had taken 300.00 from the
        // cash.
        tapRow(panel, R.id.Listem, 2);
        tapRow(panel, R.id.Listem, 2);
        assertEquals("Satırı Silmek İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("2", text(panel, R.id.Belge_Adedi));
        assertEquals("850.00", text(panel, R.id.Nakit_Tutar));
    }

    @Test
    public void closingTheDayApprovesTheEntriesAndLogsOut() {
        Tahsilat_Panel_Menu panel = panel();
        // Confirming approves the three pending entries and returns to login. Logging back in with
        // password 1234 shows an empty panel, because the approved entries are no longer listed.
        click(panel, R.id.Button_Onayla);
        assertEquals("Günü Kapatmak İstediğinizden Emin Misiniz?", asked());
        yes();
        assertEquals("Gün Kapatıldı. 3 Kayıt Onaylandı.", toast());
        MainActivity main = next(MainActivity.class);
        type(main, R.id.User_Name, "tahsilat");
        type(main, R.id.User_Pass, "1234");
        click(main, R.id.Button_Giris);
        panel = next(Tahsilat_Panel_Menu.class);
        assertEquals("0", text(panel, R.id.Belge_Adedi));
        assertEquals("0.00", text(panel, R.id.Satis_Tutari));
    }

    @Test
    public void closeLogsOut() {
        click(panel(), R.id.Button_Kapat);
        assertEquals(MainActivity.class.getName(), opened());
    }

    @Test
    public void entryWithoutTheCodeListsIsRefused() {  // opened without network: no spinner lists
        // The network is off only while the panel opens, so its type lists never load. With the
        // network back on, the entry is refused for want of a type, not for a connection.
        signIn("tahsilat");
        network(false);
        Tahsilat_Panel_Menu panel = next(Tahsilat_Panel_Menu.class);
        network(true);
        type(panel, R.id.Tahsilat_Tutari, "100");
        click(panel, R.id.Button_Ekleme);
        assertEquals("İşlem Tipi Seçiniz", toast());
    }

    @Test
    public void failedEntryIsShownAndKeptInTheForm() {
        Tahsilat_Panel_Menu panel = panel();
        server.stop();
        enter(panel, "NAKIT", "100");
        yes();
        assertUnreachable();
        assertEquals("100", text(panel, R.id.Tahsilat_Tutari));
    }

    @Test
    public void failedDayCloseStaysOnThePanel() {
        Tahsilat_Panel_Menu panel = panel();
        server.stop();
        click(panel, R.id.Button_Onayla);
        yes();
        assertUnreachable();
        // After a failed day close the user is not logged out.
        assertNotEquals(MainActivity.class.getName(), opened());
    }

    @Test
    public void salesAmountThatCannotBeSavedIsNotShown() {
        Tahsilat_Panel_Menu panel = panel();
        server.stop();
        enter(panel, "TAHSİLAT TUTARI", "6500");
        yes();
        assertUnreachable();
        // A sales amount the server did not take leaves the shown amount at 4,250.75.
        assertEquals("4,250.75", text(panel, R.id.Satis_Tutari));
    }
}
