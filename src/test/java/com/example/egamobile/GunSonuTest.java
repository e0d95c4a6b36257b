/*
 * Exercises the "satis" user's day-end cash screen, which KasaTestBase.menu opens from main-menu
 * row 4. Tests read the waiting and approved tabs, add a cash-out with Button_Ekleme and its
 * confirm dialog, and delete a row by tapping it twice. They also close the day and then reopen
 * the screen. Two tests cut the network or stop the server at a chosen moment to check the refusal
 * and error paths. The asserted counts and totals follow from the four seeded waiting rows.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** GUN-1..6: a SATIŞ YETKILISI's day end. */
public class GunSonuTest extends KasaTestBase {

    private Gun_Sonu_Menu gunSonu() {
        return menu("satis", 4, Gun_Sonu_Menu.class);
    }

    @Test
    public void todaysMovementsWithTotals() {
        Gun_Sonu_Menu gun = gunSonu();
        assertEquals("4", text(gun, R.id.Belge_Adedi));
        assertEquals("YILDIZ MARKET LTD. ŞTİ.", cell(gun, 0, R.id.Hesap_Adi));
        assertEquals("GÜNLÜK HASILAT BANKA HAVALE", cell(gun, 2, R.id.Kisa_Not));
        assertEquals("5,230.50", text(gun, R.id.Giris_Toplami));
        assertEquals("3,000.00", text(gun, R.id.Cikis_Toplami));
        assertEquals("5,230.50", text(gun, R.id.Toplam_Tutar));
        assertEquals("-1,500.00", text(gun, R.id.Nakit_Tutar));
    }

    @Test
    public void bankTransferWithDecimalCommaIsRecorded() {  // GUN-2, SLIP-7
        Gun_Sonu_Menu gun = gunSonu();
        pick(gun, R.id.Islem_Sec, "BANKA HAVALE");
        pick(gun, R.id.Banka_Sec, "ZİRAAT BANKASI");
        // The amount is typed with a decimal comma, and the question shows 250.75, so the comma is
        // read as a decimal point.
        type(gun, R.id.Cikis_Tutari, "250,75");
        type(gun, R.id.Kisa_Not, "AKŞAM");
        click(gun, R.id.Button_Ekleme);
        assertEquals("250.75 TL Tutarında Çıkış Yapmak İstediğinizden Emin Misiniz?", asked());
        yes();
        assertEquals("5", text(gun, R.id.Belge_Adedi));
        // The new row's note is the typed note followed by the chosen kind of cash-out.
        assertEquals("AKŞAM BANKA HAVALE", cell(gun, 4, R.id.Kisa_Not));
        assertEquals("KASA ÇIKIŞ", cell(gun, 4, R.id.Islem_Tipi));
        // The out total becomes 3,000.00 + 250.75, and the cash value becomes -1,500.00 - 250.75 =
        // -1,750.75.
        assertEquals("3,250.75", text(gun, R.id.Cikis_Toplami));
        assertEquals("-1,750.75", text(gun, R.id.Nakit_Tutar));
    }

    @Test
    public void cashOutMistakesAreRefused() {
        Gun_Sonu_Menu gun = gunSonu();
        // The checks fire one at a time: zero amount, then missing type, then missing bank for a
        // bank transfer, then missing note. Each step fixes one fault to reach the next, and the
        // count stays 4 because nothing is saved.
        click(gun, R.id.Button_Ekleme);
        assertEquals("Çıkış Tutarı 0 Olamaz!", toast());
        type(gun, R.id.Cikis_Tutari, "100");
        click(gun, R.id.Button_Ekleme);
        assertEquals("Çıkış Tipi Seçiniz", toast());
        pick(gun, R.id.Islem_Sec, "BANKA HAVALE");
        click(gun, R.id.Button_Ekleme);
        assertEquals("Banka Seçiniz", toast());
        // After switching to NAKİT GİDER the bank is no longer asked for; only the missing note
        // is.
        pick(gun, R.id.Islem_Sec, "NAKİT GİDER");
        click(gun, R.id.Button_Ekleme);
        assertEquals("Açıklama Belirtmediniz!", toast());
        assertEquals("4", text(gun, R.id.Belge_Adedi));
    }

    @Test
    public void approvedAndWaitingTabs() {
        Gun_Sonu_Menu gun = gunSonu();
        click(gun, R.id.Button_Onaylanan);
        assertEquals("1", text(gun, R.id.Belge_Adedi));
        assertEquals("MKB-000319", cell(gun, 0, R.id.Belge_No));
        // The approved tab has its own totals; the cash value here is 400.00, not the waiting
        // tab's -1,500.00.
        assertEquals("400.00", text(gun, R.id.Nakit_Tutar));
        click(gun, R.id.Button_Bekletilen);
        assertEquals("4", text(gun, R.id.Belge_Adedi));
    }

    @Test
    public void onlyCashOutsAreDeletedHere() {
        Gun_Sonu_Menu gun = gunSonu();
        // Two taps on a row ask to delete it; row 0 is a customer entry, so it is refused with a
        // pointer to the visit section.
        tapRow(gun, R.id.Listem, 0);
        tapRow(gun, R.id.Listem, 0);
        yes();
        assertEquals("Bu İşlemi Müşteri Ziyareti Bölümünde Yapabilirsiniz", toast());
        // Row 2 is the bank-transfer cash-out and can be deleted; it was the only cash-out, so the
        // out total falls from 3,000.00 to 0.00.
        tapRow(gun, R.id.Listem, 2);
        tapRow(gun, R.id.Listem, 2);
        assertEquals("Satırı Silmek İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("Kayıt Silindi.", toast());
        assertEquals("3", text(gun, R.id.Belge_Adedi));
        assertEquals("0.00", text(gun, R.id.Cikis_Toplami));
    }

    @Test
    public void closingTheDayApprovesTheDaysEntries() {
        Gun_Sonu_Menu gun = gunSonu();
        // Closing the day approves all four waiting rows. Reopening shows 0 waiting and 5
        // approved, the 1 from before plus the 4 just closed.
        click(gun, R.id.Button_GunKapat);
        assertEquals("Günü Kapatmak İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("Gün Kapatıldı. 4 Kayıt Onaylandı.", toast());
        Ana_Menu menu = next(Ana_Menu.class);
        tapRow(menu, R.id.Listem, 4);
        gun = next(Gun_Sonu_Menu.class);
        assertEquals("0", text(gun, R.id.Belge_Adedi));
        click(gun, R.id.Button_Onaylanan);
        assertEquals("5", text(gun, R.id.Belge_Adedi));
    }

    @Test
    public void closeGoesToTheMenu() {
        click(gunSonu(), R.id.Button_Kapat);
        assertEquals(Ana_Menu.class.getName(), opened());
    }

    @Test
    public void cashOutWithoutTheBankListIsRefused() {  // opened without network: no bank list
        Ana_Menu menu = login("satis", Ana_Menu.class);
        // The network is off only while the screen opens, so its bank list is never loaded. It is
        // back on before the add, so the refusal comes from the empty bank list and not from the
        // network.
        network(false);
        tapRow(menu, R.id.Listem, 4);
        Gun_Sonu_Menu gun = next(Gun_Sonu_Menu.class);
        network(true);
        pick(gun, R.id.Islem_Sec, "NAKİT GİDER");
        type(gun, R.id.Cikis_Tutari, "100");
        type(gun, R.id.Kisa_Not, "YEMEK");
        click(gun, R.id.Button_Ekleme);
        // Even NAKİT GİDER, which needs no bank when the list was loaded, is refused here.
        assertEquals("Banka Seçiniz", toast());
    }

    @Test
    public void listThatCannotBeReadSaysWhy() {
        Gun_Sonu_Menu gun = gunSonu();
        // The screen loaded while the server was up, so only the tab switch's reload fails.
        server.stop();
        click(gun, R.id.Button_Onaylanan);
        assertUnreachable();
    }
}
