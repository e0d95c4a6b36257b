/*
 * Covers DepoFisGirisi_Menu in two roles: the lines of a warehouse slip and the invoices on a
 * transport list. For slips it checks barcode lookup, units, quantity checks, adding and deleting
 * lines, filling from an invoice, and approval. For transport lists it checks adding by barcode or
 * QR code and removal. Tests open a document by its EVRAK_NO through slip(...) or menu(...), and
 * counts() checks the line and piece totals after each change; approved documents and the neytek
 * user must refuse changes.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

/** DFG-1..12: DepoFisGirisi_Menu, a slip's lines or a transport list's invoices. */
public class DepoFisGirisiTest extends DepoTestBase {
    /**
     * These are menu titles used to open the screens, plus a barcode that resolves to the single
     * card ICE-001.
     */
    private static final String CIKIS = "DEPO ÇIKIŞ FİŞİ", TTI = "TOPLU TAŞIMA LİSTESİ", AYRAN = "8691234567890";

    @Test // DFG-1, DFG-12
    public void slipLinesAndHeader() {
        DepoFisGirisi_Menu slip = slip(CIKIS, "CKS2024001");
        assertEquals("AYRAN 200ML", cell(slip, 1, R.id.Stok_Adi));
        // CKS2024001 starts with 3 lines and 72 pieces; later tests work from these totals.
        counts(slip, "3", "72");
        assertEquals("00 00 000", text(slip, R.id.Plaka_No));
        assertEquals("VELİ ŞAHİN", text(slip, R.id.Sorumlu_Kisi));
        assertEquals("KENDİSİ", text(slip, R.id.Destek_Kisi));
        // A pending slip can be approved, and Button_Kapat returns to the slip list.
        assertTrue(slip.findViewById(R.id.Button_Onayla).isEnabled());
        click(slip, R.id.Button_Kapat);
        next(Depo_Hareket.class);
    }

    @Test // DFG-1 of an approved slip (opened from DEPO-9); DFG-4, DFG-7 refused
    public void approvedSlipIsReadOnly() {
        Depo_Hareket list = menu("depo", CIKIS, Depo_Hareket.class);
        // Button_Onaylanan switches to approved slips before the first one is opened.
        click(list, R.id.Button_Onaylanan);
        tap(list, 0);
        click(list, R.id.Button_Islem);
        DepoFisGirisi_Menu slip = next(DepoFisGirisi_Menu.class);
        assertEquals(3, rows(slip));
        assertFalse(slip.findViewById(R.id.Button_Onayla).isEnabled());
        // Deleting a line and adding a scanned card both get the same read-only toast.
        doubleTapYes(slip, 0);
        assertEquals("Belge Onaylı İşlem Yapılamaz!", toast());
        scan(slip, AYRAN);
        type(slip, R.id.Miktar, "1");
        click(slip, R.id.Button_Ekleme);
        assertEquals("Belge Onaylı İşlem Yapılamaz!", toast());
    }

    @Test // DFG-2: one card opens its panel with units, several a pick list, none a toast; empty does nothing
    public void barcodeLookup() {
        DepoFisGirisi_Menu slip = slip(CIKIS, "CKS2024001");
        // Enter on the empty field leaves the three lines as they are.
        click(slip, R.id.Barkod_Kodu);
        assertEquals(3, rows(slip));
        // A partial code matching three cards fills a pick list in place of the lines; row 1 holds
        // 8690504012352.
        scan(slip, "869050401");
        assertEquals("3 Adet Kayıt Bulundu.", toast());
        assertEquals("8690504012352", cell(slip, 1, R.id.Barkod_Kodu));
        scan(slip, "0000");
        assertEquals("Stok Kartı Bulunamadı.", toast());
        scan(slip, AYRAN);
        assertTrue(shown(slip, R.id.Stok_Bilgi));
        assertEquals("ICE-001", text(slip, R.id.Stok_Kodu));
        // The VAT rate is shown as "% " followed by two digits.
        assertEquals("% 08", text(slip, R.id.Kdv_Orani));
        assertEquals("600", text(slip, R.id.Stok_Bakiye1));
        // ICE-001 offers two units, and its depot balance is 600.
        assertEquals(2, ((Spinner) slip.findViewById(R.id.Birim_Sec)).getCount());
    }

    @Test // DFG-3, DFG-4 (SLIP-2): the card picked from several gets its own units and barcode on the line
    public void pickedCardIsTheOneAdded() {
        DepoFisGirisi_Menu slip = slip(CIKIS, "CKS2024001");
        scan(slip, "869050401");
        // Row 1 of the pick list opens ATS-002, whose coefficient spinner lists "12" at position
        // 1.
        tap(slip, 1);
        assertEquals("ATS-002", text(slip, R.id.Stok_Kodu));
        assertEquals("12", ((Spinner) slip.findViewById(R.id.Katsayi_Sec)).getItemAtPosition(1));
        type(slip, R.id.Miktar, "5");
        click(slip, R.id.Button_Ekleme);
        // Adding closes the stock panel and appends the line at index 3 with the picked card's own
        // barcode.
        assertFalse(shown(slip, R.id.Stok_Bilgi));
        assertEquals("ATS-002", cell(slip, 3, R.id.Stok_Kodu));
        assertEquals("8690504012352", cell(slip, 3, R.id.Barkod_Kodu));
        // Totals become 3 + 1 = 4 lines and 72 + 5 = 77 pieces.
        counts(slip, "4", "77");
    }

    @Test // DFG-4: quantity checks; a card already on the slip asks first (K100), EVET adds it
    public void repeatedCardAsksFirst() {
        DepoFisGirisi_Menu slip = slip(CIKIS, "CKS2024001");
        scan(slip, AYRAN);
        // Without a quantity, the add button only toasts.
        click(slip, R.id.Button_Ekleme);
        assertEquals("Miktar Boş Olamaz!", toast());
        // 100000 is over the 99.999 limit and is refused.
        type(slip, R.id.Miktar, "100000");
        click(slip, R.id.Miktar);
        assertEquals("Miktar 99.999 Fazla Olmamalı", toast());
        type(slip, R.id.Miktar, "10");
        click(slip, R.id.Miktar);
        // ICE-001 already has 20 pieces on the slip, so 10 more asks first. After yes(), the new
        // line holds 10 and the totals become 4 lines and 72 + 10 = 82 pieces.
        assertEquals("Bu Üründen Daha Önce 20 Adet Girilmiş. Eklemek İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("10", cell(slip, 3, R.id.Miktar));
        counts(slip, "4", "82");
    }

    @Test // DFG-5: STOK BAKİYE KONTROLLÜ adds the card's whole depot balance at once
    public void balanceControlledSlipAddsTheBalance() {
        DepoFisGirisi_Menu slip = slip("STOK BAKİYE KONTROLLÜ", "SBK2024001");
        // This slip type adds a line straight from the scan, with the card's depot balance 600 as
        // the quantity; no quantity is typed.
        scan(slip, AYRAN);
        assertEquals("ICE-001", cell(slip, 0, R.id.Stok_Kodu));
        assertEquals("600", cell(slip, 0, R.id.Miktar));
    }

    @Test // DFG-6: units of a KOLİ slip start with KOLİ; the chosen unit goes with the line
    public void chosenUnitGoesWithTheLine() {
        DepoFisGirisi_Menu slip = slip("DEPO GİRİŞ FİŞİ", "GRS2024001");
        scan(slip, AYRAN);
        // The first unit gives Miktar_Adet 20. Picking unit 1 changes it to 1, and the added line
        // records ADET.
        assertEquals("20", text(slip, R.id.Miktar_Adet));
        pick(slip, R.id.Birim_Sec, 1);
        assertEquals("1", text(slip, R.id.Miktar_Adet));
        type(slip, R.id.Miktar, "3");
        click(slip, R.id.Button_Ekleme);
        assertEquals("ADET", cell(slip, 2, R.id.Birim_Adi));
    }

    @Test // DFG-7
    public void doubleTapDeletesALine() {
        DepoFisGirisi_Menu slip = slip(CIKIS, "CKS2024001");
        tap(slip, 1);
        tap(slip, 1);
        // The second tap on the same row asks to remove that line's card. After yes(), totals drop
        // from 3 lines and 72 pieces to 2 and 52, so the removed ICE-001 line held 20.
        assertEquals("ICE-001 Kartı Çıkartmak İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("Satır Silindi.", toast());
        counts(slip, "2", "52");
    }

    @Test // DFG-1, DFG-8, DFG-9 on a barcode (AKTIF) transport list; K100 asks first
    public void transportListInvoices() {
        DepoFisGirisi_Menu list = slip(TTI, "TT00000001");
        assertEquals("ÖZDEMİR BAKKALİYESİ", cell(list, 1, R.id.Musteri_Unvani));
        // TT00000001 holds 2 invoices with 138 pieces, and its plate comes from the header.
        counts(list, "2", "138");
        assertEquals("34 EGA 101", text(list, R.id.Plaka_No));
        scan(list, "EGA2024000106");
        assertEquals("EGA2024000106 Nolu Fatura Listeye Eklendi.", toast());
        // After a successful add, the barcode field is cleared for the next scan.
        assertEquals("", text(list, R.id.Barkod_Kodu));
        scan(list, "EGA2024000104");
        // An invoice already on another list asks before adding; after yes() the list has 4 rows.
        assertEquals("EGA2024000104 Nolu Fatura TT00000003 Nolu Listede Var. Eklemek İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals(4, rows(list));
        // A confirmed double tap removes row 0, leaving 3.
        doubleTapYes(list, 0);
        assertEquals("Fatura Listeden Çıkartıldı.", toast());
        assertEquals(3, rows(list));
    }

    @Test // DFG-8 on a QR (not AKTIF) transport list: the JSON code's "NO" is the invoice
    public void qrCodeAddsTheInvoice() {
        DepoFisGirisi_Menu list = slip(TTI, "TT00000003");
        // TT00000003 reads QR codes, taking the invoice number from the JSON "NO" value; the
        // invoice is added as row 1.
        scan(list, "{\"NO\":\"EGA2024000106\"}");
        assertEquals("EGA2024000106 Nolu Fatura Listeye Eklendi.", toast());
        assertEquals("EGA2024000106", cell(list, 1, R.id.Fatura_No));
    }

    @Test // DFG-8, DFG-9 refused on an approved transport list
    public void approvedTransportListIsReadOnly() {
        Depo_Hareket lists = menu("depo", TTI, Depo_Hareket.class);
        click(lists, R.id.Button_Onaylanan);
        tap(lists, 0);
        click(lists, R.id.Button_Islem);
        DepoFisGirisi_Menu list = next(DepoFisGirisi_Menu.class);
        assertFalse(list.findViewById(R.id.Button_Onayla).isEnabled());
        // On an approved list, scanning and removal both get the read-only toast, and the single
        // invoice stays.
        scan(list, "EGA2024000106");
        assertEquals("Belge Onaylı İşlem Yapılamaz!", toast());
        doubleTapYes(list, 0);
        assertEquals("Belge Onaylı İşlem Yapılamaz!", toast());
        assertEquals(1, rows(list));
    }

    @Test // DFG-10 (SLIP-3): "*342#" fills the slip from its invoice, also after a QR transport list was open
    public void slipFilledFromItsInvoice() {
        Depo_Hareket lists = menu("depo", TTI, Depo_Hareket.class);
        // The QR transport list is only selected and closed, and the later exit slip must still
        // accept "*342#".
        tap(lists, row(lists, "EVRAK_NO", "TT00000003"));
        click(lists, R.id.Button_Kapat);
        Ana_Menu main = next(Ana_Menu.class);
        tap(main, row(main, "BASLIK_ADI", CIKIS));
        Depo_Hareket list = next(Depo_Hareket.class);
        // Row 1 of the pending exit slips is EGA2024000105.
        tap(list, 1);
        click(list, R.id.Button_Islem);
        DepoFisGirisi_Menu slip = next(DepoFisGirisi_Menu.class);
        scan(slip, "*342#");
        assertEquals("1 Kalem Faturadan Eklendi.", toast());
        // The invoice adds one line, ICE-003, at index 2, giving the slip 3 lines and 84 pieces.
        assertEquals("ICE-003", cell(slip, 2, R.id.Stok_Kodu));
        counts(slip, "3", "84");
    }

    @Test // DFG-11
    public void slipApprovedFromItsScreen() {
        DepoFisGirisi_Menu slip = slip(CIKIS, "CKS2024001");
        // Approving from inside the slip, after yes(), returns to the list, where only
        // EGA2024000105 stays pending.
        click(slip, R.id.Button_Onayla);
        yes();
        Depo_Hareket list = next(Depo_Hareket.class);
        assertEquals(1, rows(list));
        assertEquals("EGA2024000105", cell(list, 0, R.id.Evrak_No));
    }

    @Test // NEYTEK: lines by "10", cards by Read_Neytek with the unit ADET; DEPO-8, DFG-11 refused
    public void neytekUserCannotApprove() {
        // The neytek user is refused approval both on the list and inside the slip, yet can open
        // the slip and scan. The scanned card SUT-001 comes with ADET as its unit.
        Depo_Hareket list = menu("neytek", CIKIS, Depo_Hareket.class);
        tap(list, 0);
        click(list, R.id.Button_Onay);
        assertEquals("Onaylama İşlemi Yapılamaz!", toast());
        click(list, R.id.Button_Islem);
        DepoFisGirisi_Menu slip = next(DepoFisGirisi_Menu.class);
        assertEquals("ICE-001", cell(slip, 0, R.id.Stok_Kodu));
        scan(slip, "8690000111223");
        assertEquals("SUT-001", text(slip, R.id.Stok_Kodu));
        assertEquals("ADET", ((Spinner) slip.findViewById(R.id.Birim_Sec)).getSelectedItem());
        click(slip, R.id.Button_Onayla);
        assertEquals("Onaylama İşlemi Yapılamaz!", toast());
    }
}
