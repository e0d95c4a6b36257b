/*
 * Drives the order entry screen for pending order SP2024000201 and its approved twin SP2024000202.
 * The tests cover showing lines, totals and header, and switching between the lines, stock cards
 * and header tabs. They also cover searching for and picking stock cards, adding and deleting
 * lines, and the refusals an approved order gives. Each test opens the order through the order
 * list and mixes click, frame and pick so that spinner selections are reported as on a device.
 * Several tests stop the server or the network partway through, to check how one failing call is
 * reported.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SiparisGirisTest extends SiparisTestBase {
    /**
     * This is the toast that each change to an approved order is expected to give, whether to the
     * header, the workplace or the lines.
     */
    private static final String ONAYLI = "Onaylı Belge İşlem Yapılamaz!";

    /** Order SP2024000201 of YILDIZ MARKET (pending; 3 lines, net 1.603,74), or its approved SP2024000202. */
    private Siparis_Giris_Menu order(boolean approved) {
        Siparis_Ana_Menu orders = orders("YILDIZ MARKET LTD. ŞTİ.");
        // The list is switched to approved orders so that row 0 is SP2024000202.
        if (approved) click(orders, R.id.Button_Onaylanan);
        press(orders, 0, R.id.Button_Edit);
        return next(Siparis_Giris_Menu.class);
    }

    /** 10 more of AYRAN, already 40 on the pending order: the K100 question is asked. */
    private Siparis_Giris_Menu ayranAgain() {
        Siparis_Giris_Menu order = order(false);
        card(order, "AYRAN");
        type(order, R.id.Miktar, "10");
        // Adding a card already on the order asks "Eklensin mi, Düzeltilsin mi?" instead of
        // adding; the calling tests answer that question.
        click(order, R.id.Button_Ekleme);
        return order;
    }

    /** Stock cards tab, then a search for text; picks the first card found. */
    private static void card(Siparis_Giris_Menu order, String text) {
        click(order, R.id.Button_Kartlar);
        // The tab is laid out first so its spinners report their selection before the search.
        frame();
        type(order, R.id.Arama_Text, text);
        // Clicking the search field runs the search for its text, as Button_Arama does.
        click(order, R.id.Arama_Text);
        tapRow(order, R.id.Listem, 0);
        // The frame lets the picked card's unit spinner report its first unit.
        frame();
    }

    @Test
    public void openShowsLinesTotalsAndHeader() {
        Siparis_Giris_Menu order = order(false);
        assertEquals(3, rowCount(order, R.id.Listem));
        assertEquals("ATS-001", cell(order, 0, R.id.Stok_Kodu));
        // Row 0 holds 2 KOLİ at 168,00 each, giving 336,00.
        assertEquals("2 KOLİ 168,00 336,00", cell(order, 0, R.id.Miktar) + " " + cell(order, 0, R.id.Birim_Adi) + " "
                + cell(order, 0, R.id.Birim_Fiyatı) + " " + cell(order, 0, R.id.Satir_Tutari));
        // Net is brut plus KDV: 1.549,33 + 54,41 = 1.603,74.
        assertEquals("1.549,33 54,41 1.603,74", text(order, R.id.Siparis_Brut) + " " + text(order, R.id.Siparis_Kdv) + " "
                + text(order, R.id.Siparis_Net));
        assertEquals("SABAH TESLİM", text(order, R.id.Siparis_NotD));
        // Durumu is empty for a pending order and shows ONAYLI for an approved one.
        assertEquals("", text(order, R.id.Durumu));
        assertEquals("00 - MERKEZ", ((Spinner) order.findViewById(R.id.Isyeri_Liste)).getSelectedItem());
        assertEquals(6, ((Spinner) order.findViewById(R.id.Grup_Sec)).getCount());
    }

    @Test
    public void contentTabShowsTheLinesAgain() {
        Siparis_Giris_Menu order = order(false);
        click(order, R.id.Button_Kartlar);
        frame();
        // The stock cards tab lists all 11 seeded cards; Icerik brings back the order's 3 lines
        // and the totals row Dip_Satir2.
        assertEquals(11, rowCount(order, R.id.Listem));
        click(order, R.id.Button_Icerik);
        assertEquals(3, rowCount(order, R.id.Listem));
        assertTrue(shown(order, R.id.Dip_Satir2));
    }

    @Test
    public void headerTabShowsTheHeaderForEditing() {
        Siparis_Giris_Menu order = order(false);
        click(order, R.id.Button_Baslik);
        assertTrue(shown(order, R.id.Baslik_Panel));
        assertEquals("SP2024000201", text(order, R.id.Siparis_No));
        assertEquals("SABAH TESLİM", text(order, R.id.Siparis_Not));
        assertTrue(order.findViewById(R.id.Button_Kaydet).isEnabled());
    }

    @Test
    public void savingTheHeaderStoresTheNote() {
        Siparis_Giris_Menu order = order(false);
        click(order, R.id.Button_Baslik);
        type(order, R.id.Siparis_Not, "ÖĞLEDEN SONRA TESLİM");
        click(order, R.id.Button_Kaydet);
        assertEquals("ÖĞLEDEN SONRA TESLİM", text(order, R.id.Siparis_NotD));
        // After the save, the note is copied to the display field Siparis_NotD and Kaydet is
        // disabled.
        assertFalse(order.findViewById(R.id.Button_Kaydet).isEnabled());
    }

    @Test
    public void changingTheWorkplaceSavesItWithItsDepot() {
        Siparis_Giris_Menu order = order(false);
        click(order, R.id.Button_Baslik);
        // The header tab is laid out first, so the workplace spinner's starting selection is
        // reported before pick changes it.
        frame();
        pick(order, R.id.Isyeri_Liste, "01 - ANKARA ŞUBE");
        card(order, "AYRAN");
        // 140 is AYRAN's balance in the new workplace's depot, which shows the depot changed along
        // with the workplace.
        assertEquals("140", text(order, R.id.Stok_Bakiye1));
        click(order, R.id.Button_Kapat);
        // Back in the list, row 0 carries the new workplace, so the change was saved.
        assertEquals("01 - ANKARA ŞUBE", cell(next(Siparis_Ana_Menu.class), 0, R.id.Isyeri_Kodu));
    }

    @Test
    public void savingTheHeaderReportsAnUnreachableServer() {
        Siparis_Giris_Menu order = order(false);
        click(order, R.id.Button_Baslik);
        // The server stops after the header tab is shown, so only the save call fails.
        server.stop();
        click(order, R.id.Button_Kaydet);
        assertUnreachable();
    }

    @Test
    public void searchingStockCardsByGroupAndText() {
        Siparis_Giris_Menu order = order(false);
        click(order, R.id.Button_Kartlar);
        frame();
        pick(order, R.id.Grup_Sec, "TEMİZLİK");
        // TEMİZLİK holds 2 cards, and clicking the empty search field keeps both.
        assertEquals(2, rowCount(order, R.id.Listem));
        click(order, R.id.Arama_Text);
        assertEquals(2, rowCount(order, R.id.Listem));
        // The lower-case search narrows the list to TEM-002, which is not yet on the order and has
        // a balance of 132.
        type(order, R.id.Arama_Text, "bulaşık");
        click(order, R.id.Button_Arama);
        assertEquals(1, rowCount(order, R.id.Listem));
        assertEquals("TEM-002 EKLENMEDİ 132", cell(order, 0, R.id.Stok_Kodu) + " " + cell(order, 0, R.id.Ekleme_Durumu) + " "
                + cell(order, 0, R.id.Stok_Bakiye1));
    }

    @Test
    public void pickingACardShowsItWithItsUnits() {
        Siparis_Giris_Menu order = order(false);
        card(order, "KAKAOLU");
        assertTrue(shown(order, R.id.Stok_Karti));
        // ATS-003 carries 8% KDV and a base price of 12,75; of its 3 units, the first has a factor
        // of 1.
        assertEquals("ATS-003 % 08 12,75", text(order, R.id.Stok_Kodu) + " " + text(order, R.id.Kdv_Orani) + " "
                + text(order, R.id.Birim_Fiyati));
        assertEquals(3, ((Spinner) order.findViewById(R.id.Birim_Sec)).getCount());
        assertEquals("1", text(order, R.id.Miktar_Adet));
    }

    @Test
    public void addingALineAddsToTheOrderTotal() {
        Siparis_Giris_Menu order = order(false);
        card(order, "KAKAOLU");
        type(order, R.id.Miktar, "3");
        click(order, R.id.Button_Ekleme);
        // 3 × 12,75 = 38,25 brut, plus 8% KDV of 3,06, raises net from 1.603,74 to 1.645,05.
        assertEquals("1.645,05", text(order, R.id.Siparis_Net));
        assertEquals("EKLENDİ", cell(order, 0, R.id.Ekleme_Durumu));
        click(order, R.id.Button_Icerik);
        assertEquals(4, rowCount(order, R.id.Listem));
        // The new line is appended as row 3, after the three existing lines.
        assertEquals("ATS-003 3 ADET 38,25", cell(order, 3, R.id.Stok_Kodu) + " " + cell(order, 3, R.id.Miktar) + " "
                + cell(order, 3, R.id.Birim_Adi) + " " + cell(order, 3, R.id.Satir_Tutari));
        // Brut rises by the line's 38,25: 1.549,33 + 38,25 = 1.587,58.
        assertEquals("1.587,58", text(order, R.id.Siparis_Brut));
    }

    @Test
    public void aCardAlreadyOnTheOrderIsAddedAgainOnEklensin() {
        Siparis_Giris_Menu order = ayranAgain();
        // The question quotes the 40 ADET already on the order, and EVET adds a fourth line.
        assertEquals("Bu Üründen Siparişte 40 ADET Var. Eklensin mi, Düzeltilsin mi?", asked());
        yes();
        click(order, R.id.Button_Icerik);
        assertEquals(4, rowCount(order, R.id.Listem));
    }

    @Test
    public void aCardAlreadyOnTheOrderIsCorrectedOnDuzeltsin() {
        Siparis_Giris_Menu order = ayranAgain();
        // The negative button corrects the existing AYRAN line to 10 instead of adding another
        // line.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        click(order, R.id.Button_Icerik);
        assertEquals(3, rowCount(order, R.id.Listem));
        // Row 1 becomes 10 at 60,00, and brut falls by 160,00, from 1.549,33 to 1.389,33.
        assertEquals("10 60,00", cell(order, 1, R.id.Miktar) + " " + cell(order, 1, R.id.Satir_Tutari));
        assertEquals("1.389,33", text(order, R.id.Siparis_Brut));
    }

    @Test
    public void theAlreadyOnTheOrderQuestionStaysUntilAnswered() {
        Siparis_Giris_Menu order = ayranAgain();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // Back does not dismiss the question; it stays on screen until a button is pressed.
        question.onBackPressed();
        settle();
        assertTrue(question.isShowing());
        yes();
        click(order, R.id.Button_Icerik);
        assertEquals(4, rowCount(order, R.id.Listem));
    }

    @Test
    public void addingALineReportsAnUnreachableServer() {
        Siparis_Giris_Menu order = order(false);
        card(order, "KAKAOLU");
        type(order, R.id.Miktar, "3");
        // Stopping the server after the card and quantity are set makes only the add call fail.
        server.stop();
        click(order, R.id.Button_Ekleme);
        assertUnreachable();
    }

    @Test
    public void aLineNeedsAQuantity() {
        Siparis_Giris_Menu order = order(false);
        card(order, "KAKAOLU");
        // With no quantity typed, the add is refused and the order keeps its 3 lines.
        click(order, R.id.Button_Ekleme);
        assertEquals("Miktar / Birim Boş Olamaz!", toast());
        click(order, R.id.Button_Icerik);
        assertEquals(3, rowCount(order, R.id.Listem));
    }

    @Test
    public void aCardWhoseUnitsDidNotLoadAsksForAUnit() {
        Siparis_Giris_Menu order = order(false);
        click(order, R.id.Button_Kartlar);
        frame();
        type(order, R.id.Arama_Text, "KAKAOLU");
        click(order, R.id.Arama_Text);
        // The server stops before the card is tapped, so its units never load and the add is
        // refused even though a quantity is given.
        server.stop();
        tapRow(order, R.id.Listem, 0);
        frame();
        type(order, R.id.Miktar, "3");
        click(order, R.id.Button_Ekleme);
        assertEquals("Miktar / Birim Boş Olamaz!", toast());
    }

    @Test
    public void searchWithoutTheGroupListAsksForAChoice() {
        Siparis_Ana_Menu orders = orders("YILDIZ MARKET LTD. ŞTİ.");
        press(orders, 0, R.id.Button_Edit);
        // The network is off only while the entry screen is created, so its group list never
        // loads; it is back on before the search.
        network(false);
        Siparis_Giris_Menu order = next(Siparis_Giris_Menu.class);
        network(true);
        click(order, R.id.Button_Kartlar);
        frame();
        type(order, R.id.Arama_Text, "bulaşık");
        click(order, R.id.Arama_Text);
        // Without the group list, the search field asks for a choice and Button_Arama lists
        // nothing.
        assertEquals("Seçim Yapmadınız", toast());
        click(order, R.id.Button_Arama);
        assertEquals(0, rowCount(order, R.id.Listem));
    }

    @Test
    public void doubleTapDeletesALine() {
        Siparis_Giris_Menu order = order(false);
        // Two taps on the same row in a row make the double tap that asks to delete it.
        tapRow(order, R.id.Listem, 0);
        tapRow(order, R.id.Listem, 0);
        assertEquals("Satırı Silmek İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("Satır Silindi.", toast());
        assertEquals(2, rowCount(order, R.id.Listem));
        // Deleting row 0, which is 336,00 plus 26,88 at 8% KDV, lowers net by 362,88, from
        // 1.603,74 to 1.240,86.
        assertEquals("1.240,86", text(order, R.id.Siparis_Net));
    }

    @Test
    public void choosingAUnitSetsItsFactorAndPrice() {
        Siparis_Giris_Menu order = order(false);
        card(order, "KAKAOLU");
        pick(order, R.id.Birim_Sec, "KOLİ");
        // KOLİ holds 24 units, so its price is 24 × 12,75 = 306,00, and 2 KOLİ come to 612,00.
        assertEquals("24", text(order, R.id.Miktar_Adet));
        type(order, R.id.Miktar, "2");
        click(order, R.id.Button_Ekleme);
        click(order, R.id.Button_Icerik);
        assertEquals("KOLİ 306,00 612,00", cell(order, 3, R.id.Birim_Adi) + " " + cell(order, 3, R.id.Birim_Fiyatı) + " "
                + cell(order, 3, R.id.Satir_Tutari));
    }

    @Test
    public void closeGoesBackToTheOrders() {
        click(order(false), R.id.Button_Kapat);
        // next fails unless the order list is the screen that Kapat started.
        next(Siparis_Ana_Menu.class);
    }

    @Test
    public void anApprovedOrderKeepsItsHeader() {
        Siparis_Giris_Menu order = order(true);
        assertEquals("ONAYLI", text(order, R.id.Durumu));
        click(order, R.id.Button_Baslik);
        frame();
        click(order, R.id.Button_Kaydet);
        assertEquals(ONAYLI, toast());
        // Clearing the toast makes the next assertion prove that the workplace pick gave its own
        // refusal.
        ShadowToast.reset();
        pick(order, R.id.Isyeri_Liste, "01 - ANKARA ŞUBE");
        assertEquals(ONAYLI, toast());
        click(order, R.id.Button_Kapat);
        Siparis_Ana_Menu orders = next(Siparis_Ana_Menu.class);
        click(orders, R.id.Button_Onaylanan);
        // The approved order still shows 00 - MERKEZ, so the refused pick saved nothing.
        assertEquals("00 - MERKEZ", cell(orders, 0, R.id.Isyeri_Kodu));
    }

    @Test
    public void anApprovedOrderKeepsItsLines() {
        Siparis_Giris_Menu order = order(true);
        // A double tap and EVET on the approved order's first line are refused with the ONAYLI
        // toast.
        tapRow(order, R.id.Listem, 0);
        tapRow(order, R.id.Listem, 0);
        yes();
        assertEquals(ONAYLI, toast());
        ShadowToast.reset();
        card(order, "KAKAOLU");
        type(order, R.id.Miktar, "3");
        click(order, R.id.Button_Ekleme);
        assertEquals(ONAYLI, toast());
        click(order, R.id.Button_Icerik);
        // The approved order keeps its 2 lines after both refusals.
        assertEquals(2, rowCount(order, R.id.Listem));
    }
}
