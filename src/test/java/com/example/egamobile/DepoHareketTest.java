/*
 * Covers Depo_Hareket, the list of slip or transport-list headers for a chosen menu title. It
 * checks pending and approved lists with their counters, and opening, deleting and approving a
 * header. It also checks creating a header with its required picks, searching approved slips or an
 * invoice's shipment, and the item-total view with bulk approval. Each test gets there through
 * menu(...) and picks rows by position or by EVRAK_NO.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

/** DEPO-1..14: Depo_Hareket, the slip and transport-list headers. */
public class DepoHareketTest extends DepoTestBase {
    /**
     * These titles are matched against each Ana_Menu row's BASLIK_ADI.
     */
    private static final String CIKIS = "DEPO ÇIKIŞ FİŞİ", TTI = "TOPLU TAŞIMA LİSTESİ";

    @Test // DEPO-1, DEPO-2, DEPO-7
    public void pendingSlipsAndTheOneSelectedOpens() {
        Depo_Hareket list = menu("depo", CIKIS, Depo_Hareket.class);
        assertEquals(CIKIS, text(list, R.id.Baslik_Adi));
        assertEquals(2, rows(list));
        assertEquals("VELİ ŞAHİN KADIKÖY SEVKİYATI", cell(list, 0, R.id.Kisa_Not));
        // There are two pending exit slips with 144 pieces in all.
        counts(list, "2", "144");
        // Islem before any tap only toasts. After row 1 is tapped, the slip screen opens with that
        // header's number.
        click(list, R.id.Button_Islem);
        assertEquals("Her Hangi Bir Fiş Seçmediniz!", toast());
        tap(list, 1);
        click(list, R.id.Button_Islem);
        assertEquals("EGA2024000105", text(next(DepoFisGirisi_Menu.class), R.id.Belge_No));
    }

    @Test // DEPO-1, DEPO-9 for transport lists; DEPO-3 refused on an approved one
    public void transportListsPendingAndApproved() {
        Depo_Hareket list = menu("depo", TTI, Depo_Hareket.class);
        assertEquals("34 EGA 101", cell(list, 0, R.id.Plaka_No));
        // On transport lists, a row's Belge_Adedi is its invoice count, and the counters read 2
        // lists and 3 invoices.
        assertEquals("2", cell(list, 0, R.id.Belge_Adedi));
        counts(list, "2", "3");
        assertTrue(shown(list, R.id.Button_Toplam));
        click(list, R.id.Button_Onaylanan);
        assertEquals("TT00000002", cell(list, 0, R.id.Evrak_No));
        // Deleting an approved list is refused and its row stays; Bekletilen brings back the two
        // pending lists.
        doubleTapYes(list, 0);
        assertEquals("Belge Onaylı Olduğundan Silinemez!", toast());
        assertEquals(1, rows(list));
        click(list, R.id.Button_Bekletilen);
        assertEquals(2, rows(list));
    }

    @Test // DEPO-3
    public void doubleTapDeletesAPendingSlip() {
        Depo_Hareket list = menu("depo", CIKIS, Depo_Hareket.class);
        tap(list, 0);
        // The second tap on the same row asks to delete. After yes(), 1 slip with 72 pieces
        // remains, so the deleted one also held 144 - 72 = 72.
        tap(list, 0);
        assertEquals("CKS2024001 Nolu Belgeyi Silmek İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("Belge Silindi.", toast());
        assertEquals(1, rows(list));
        counts(list, "1", "72");
    }

    @Test // DEPO-4, DEPO-6, DEPO-5: the new header is saved, opened and then listed pending
    public void newSlipIsSavedAndListedPending() {
        Depo_Hareket list = menu("depo", "DEPO GİRİŞ FİŞİ", Depo_Hareket.class);
        click(list, R.id.Button_Ekle);
        assertTrue(shown(list, R.id.Fis_Ekleme));
        // The form starts with ADET selected, and Button_FisCikis hides it without saving.
        assertEquals("ADET", ((Spinner) list.findViewById(R.id.Birim_Sec)).getSelectedItem());
        click(list, R.id.Button_FisCikis);
        assertFalse(shown(list, R.id.Fis_Ekleme));
        click(list, R.id.Button_Ekle);
        type(list, R.id.Evrak_No, "grs-777");
        // Lower-case "grs-777" is stored as "GRS-777" and the new slip opens empty. After closing,
        // it is listed at row 1 of the pending list.
        click(list, R.id.Button_FisKaydet);
        assertEquals("Kayit İşlemi Tamamlandı", toast());
        DepoFisGirisi_Menu slip = next(DepoFisGirisi_Menu.class);
        assertEquals("GRS-777", text(slip, R.id.Belge_No));
        assertEquals(0, rows(slip));
        click(slip, R.id.Button_Kapat);
        list = next(Depo_Hareket.class);
        assertEquals("GRS-777", cell(list, 1, R.id.Evrak_No));
    }

    @Test // DEPO-5: an empty number, and lists that did not load, are refused on the form
    public void emptyNumberAndUnloadedListsAreRefused() {
        Depo_Hareket list = menu("depo", "DEPO GİRİŞ FİŞİ", Depo_Hareket.class);
        click(list, R.id.Button_Ekle);
        click(list, R.id.Button_FisKaydet);
        // An empty number is refused. The server then stops before the form reopens, so its pick
        // lists stay empty and saving answers "Seçim Yapmadınız".
        assertEquals("Evrak No Boş Girilemez.", toast());
        click(list, R.id.Button_FisCikis);
        server.stop();
        click(list, R.id.Button_Ekle);
        type(list, R.id.Evrak_No, "GRS-778");
        click(list, R.id.Button_FisKaydet);
        assertEquals("Seçim Yapmadınız", toast());
        assertTrue(shown(list, R.id.Fis_Ekleme));
        assertNull(opened());
    }

    @Test // DEPO-5, DEPO-6: a save that fails shows its error and stays on the form
    public void failedSaveStaysOnTheFormWithItsError() {
        Depo_Hareket list = menu("depo", "DEPO GİRİŞ FİŞİ", Depo_Hareket.class);
        click(list, R.id.Button_Ekle);
        type(list, R.id.Evrak_No, "GRS-778");
        // Here the server stops after the form is filled, so the save request itself fails.
        // assertUnreachable() checks the error, the form stays and nothing opens.
        server.stop();
        click(list, R.id.Button_FisKaydet);
        assertUnreachable();
        assertTrue(shown(list, R.id.Fis_Ekleme));
        assertNull(opened());
    }

    @Test // DEPO-5: DEPO ÇIKIŞ FİŞİ needs a responsible person
    public void exitSlipNeedsAResponsiblePerson() {
        Depo_Hareket list = menu("depo", CIKIS, Depo_Hareket.class);
        click(list, R.id.Button_Ekle);
        type(list, R.id.Evrak_No, "CKS-9");
        // An exit slip with a number is still refused without a responsible person.
        click(list, R.id.Button_FisKaydet);
        assertEquals("Sorumlu Kişi Seçmediniz.", toast());
        assertTrue(shown(list, R.id.Fis_Ekleme));
    }

    @Test // DEPO-4, DEPO-5 for a transport list: number from the server, every pick needed
    public void newTransportList() {
        Depo_Hareket list = menu("depo", TTI, Depo_Hareket.class);
        click(list, R.id.Button_Ekle);
        // The number comes from the server and its field is disabled. With Yetki_Kodu2 unpicked,
        // the save is refused.
        assertEquals("TT00000004", text(list, R.id.Evrak_No));
        assertFalse(list.findViewById(R.id.Evrak_No).isEnabled());
        pick(list, R.id.Arac_Sec, 1);
        pick(list, R.id.Yetki_Kodu1, 1);
        click(list, R.id.Button_FisKaydet);
        assertEquals("Bilgiler Eksiksiz Girilmeli.", toast());
        pick(list, R.id.Yetki_Kodu2, 1);
        click(list, R.id.Button_FisKaydet);
        // With every pick set, the list opens. Back on the headers, it appears at row 2 with the
        // plate and people chosen at index 1.
        DepoFisGirisi_Menu slip = next(DepoFisGirisi_Menu.class);
        assertEquals("TT00000004", text(slip, R.id.Belge_No));
        click(slip, R.id.Button_Kapat);
        list = next(Depo_Hareket.class);
        assertEquals("34 EGA 101", cell(list, 2, R.id.Plaka_No));
        assertEquals("ALİ ÇELİK", cell(list, 2, R.id.Sorumlu_Kisi));
        assertEquals("MURAT AKIN", cell(list, 2, R.id.Destek_Kisi));
    }

    @Test // DEPO-8, DEPO-9
    public void approvedSlipMovesToTheApprovedList() {
        Depo_Hareket list = menu("depo", CIKIS, Depo_Hareket.class);
        // Onay with no row selected only toasts.
        click(list, R.id.Button_Onay);
        assertEquals("Her Hangi Bir Fiş Seçmediniz!", toast());
        tap(list, 0);
        click(list, R.id.Button_Onay);
        yes();
        assertEquals("Belge Onaylandı.", toast());
        // The approved slip leaves the pending list. In the approved list Button_Onay is disabled,
        // and the counters show 2 slips and 208 pieces, which is CKS2024001's 72 plus 136.
        assertEquals(1, rows(list));
        click(list, R.id.Button_Onaylanan);
        assertFalse(list.findViewById(R.id.Button_Onay).isEnabled());
        assertEquals("CKS2024001", cell(list, 0, R.id.Belge_No));
        assertEquals("72", cell(list, 0, R.id.Parca_Adedi));
        counts(list, "2", "208");
    }

    @Test // DEPO-10 for slips: approved ones by part of the number; empty field does nothing
    public void approvedSlipFoundByNumber() {
        Depo_Hareket list = menu("depo", CIKIS, Depo_Hareket.class);
        // Enter on the empty field keeps the pending list, and "2023" lists only the approved slip
        // CKS2023150.
        click(list, R.id.Barkod_Kodu);
        assertEquals("EGA2024000105", cell(list, 1, R.id.Evrak_No));
        scan(list, "2023");
        assertEquals(1, rows(list));
        assertEquals("CKS2023150", cell(list, 0, R.id.Belge_No));
    }

    @Test // DEPO-10, DEPO-11 for transport lists: the invoice's shipment, then off its list
    public void invoiceShipmentFoundAndRemoved() {
        Depo_Hareket list = menu("depo", TTI, Depo_Hareket.class);
        // An invoice number, even in lower case, clears the field and lists its shipment. Removing
        // the invoice drops TT00000001 from 2 invoices to 1.
        scan(list, "ega2024000101");
        assertEquals("", text(list, R.id.Barkod_Kodu));
        assertEquals("34 EGA 101", cell(list, 0, R.id.Arac_Plaka));
        assertEquals("KADIKÖY", cell(list, 0, R.id.Dagitim_Alani));
        doubleTapYes(list, 0);
        assertEquals("Fatura Listeden Çıkartıldı.", toast());
        assertEquals("1", cell(list, row(list, "EVRAK_NO", "TT00000001"), R.id.Belge_Adedi));
    }

    @Test // DEPO-12, DEPO-13, DEPO-14 (SLIP-1)
    public void itemTotalsBulkApprovalAndClose() {
        Depo_Hareket list = menu("depo", CIKIS, Depo_Hareket.class);
        assertTrue(shown(list, R.id.Button_Toplam));
        // Button_Toplam shows 4 item rows over the pending slips, with 144 pieces and ATS-001 at
        // 72 on top. Kapat here returns to the two slips rather than leaving the screen.
        click(list, R.id.Button_Toplam);
        assertEquals("ATS-001", cell(list, 0, R.id.Stok_Kodu));
        assertEquals("72", cell(list, 0, R.id.Miktar));
        counts(list, "4", "144");
        click(list, R.id.Button_Kapat);
        assertEquals(2, rows(list));
        click(list, R.id.Button_Toplam);
        // Onay in the totals view asks once and approves both pending slips, emptying the list and
        // hiding Button_Toplam. The next Kapat leaves for Ana_Menu.
        click(list, R.id.Button_Onay);
        assertEquals("Toplu Onay Yapmak İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("2 Belge Onaylandı.", toast());
        assertEquals(0, rows(list));
        assertFalse(shown(list, R.id.Button_Toplam));
        click(list, R.id.Button_Kapat);
        next(Ana_Menu.class);
    }
}
