/*
 * Drives one customer's order list against the seeded test server: listing pending and approved
 * orders, adding, editing, approving, deleting, and closing back. Each test starts from the screen
 * orders(...) returns and acts through click, press and yes. It then checks the count label, list
 * cells, the latest toast or the dialog's question. When opened() returns null, the refused action
 * started no screen.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SiparisAnaTest extends SiparisTestBase {
    private static final String YILDIZ = "YILDIZ MARKET LTD. ŞTİ.";

    @Test
    public void pendingOrdersWithTheirTotals() {
        Siparis_Ana_Menu orders = orders(YILDIZ);
        assertEquals("1", text(orders, R.id.Belge_Adedi));
        assertEquals("SP2024000201", cell(orders, 0, R.id.Siparis_No));
        // Order totals use dot grouping and a comma decimal, as the order list formats them.
        assertEquals("1.603,74", cell(orders, 0, R.id.Siparis_Tutari));
        assertEquals("00 - MERKEZ", cell(orders, 0, R.id.Isyeri_Kodu));
        assertEquals("SABAH TESLİM", cell(orders, 0, R.id.Kisa_Not));
    }

    @Test
    public void approvedOrders() {
        Siparis_Ana_Menu orders = orders(YILDIZ);
        click(orders, R.id.Button_Onaylanan);
        assertEquals("1", text(orders, R.id.Belge_Adedi));
        assertEquals("SP2024000202", cell(orders, 0, R.id.Siparis_No));
        assertEquals("001 - SATIŞ", cell(orders, 0, R.id.Bolum_Kodu));
    }

    @Test
    public void newOrderOpensEmptyAndIsListedPending() {
        press(orders(YILDIZ), 0, R.id.Button_Edit);                    // an order with lines is seen first
        click(next(Siparis_Giris_Menu.class), R.id.Button_Kapat);
        click(next(Siparis_Ana_Menu.class), R.id.Button_Ekle);
        // The new order shows 0 lines, so none of the lines of the order just viewed carry over
        // into it.
        Siparis_Giris_Menu order = next(Siparis_Giris_Menu.class);
        String no = text(order, R.id.Siparis_NoD);
        assertEquals("0", text(order, R.id.Belge_AdediD));
        assertEquals(0, rowCount(order, R.id.Listem));
        click(order, R.id.Button_Kapat);
        Siparis_Ana_Menu orders = next(Siparis_Ana_Menu.class);
        // Closing lists the new order at row 0, ahead of SP2024000201, with a 0,00 total and a
        // pending count of 2.
        assertEquals("2", text(orders, R.id.Belge_Adedi));
        assertEquals(no, cell(orders, 0, R.id.Siparis_No));
        assertEquals("0,00", cell(orders, 0, R.id.Siparis_Tutari));
    }

    @Test
    public void noNewOrderPastTheRiskLimit() {
        // This seeded customer's add is refused with the risk limit toast, and no entry screen is
        // started.
        click(orders("ÖZDEMİR BAKKALİYESİ"), R.id.Button_Ekle);
        assertEquals("Risk Limiti Aşıldı", toast());
        assertNull(opened());
    }

    @Test
    public void noNewOrderWhileTheUserWorksInAnotherFirm() {
        // Row 0 of the admin's menu in firm 002 opens the customer account screen, from which this
        // customer's order list is reached.
        tapRow(adminInAnotherFirm(), R.id.Listem, 0);
        click(customer(next(CariHesapBilgi_Menu.class), "KUZEY SOĞUK HAVA DEPOCULUK"), R.id.Button_Siparis);
        click(next(Siparis_Ana_Menu.class), R.id.Button_Ekle);
        // The expected toast ends with a space, and assertEquals compares it exactly.
        assertEquals("002 Nolu Firma Kapalı İşlem Yapılamaz! ", toast());
        assertNull(opened());
    }

    @Test
    public void noNewOrderWhenTheServerIsUnreachable() {
        Siparis_Ana_Menu orders = orders(YILDIZ);
        // Stopping the server after the list has loaded makes only the add call fail, which
        // assertUnreachable checks.
        server.stop();
        click(orders, R.id.Button_Ekle);
        assertUnreachable();
        assertNull(opened());
    }

    @Test
    public void editReportsAnUnreachableServerAndStays() {
        Siparis_Ana_Menu orders = orders(YILDIZ);
        server.stop();
        press(orders, 0, R.id.Button_Edit);
        assertUnreachable();
        assertNull(opened());
    }

    @Test
    public void editOpensTheOrder() {
        Siparis_Ana_Menu orders = orders(YILDIZ);
        press(orders, 0, R.id.Button_Edit);
        Siparis_Giris_Menu order = next(Siparis_Giris_Menu.class);
        assertEquals("SP2024000201", text(order, R.id.Siparis_NoD));
        assertEquals("3", text(order, R.id.Belge_AdediD));
    }

    @Test
    public void approveMovesTheOrderToApproved() {
        Siparis_Ana_Menu orders = orders(YILDIZ);
        press(orders, 0, R.id.Button_Onayla);
        assertEquals("SP2024000201 Nolu Siparişi Onaylamak İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("Sipariş Onaylandı.", toast());
        // Approving empties the pending list, and the approved list grows from its seeded 1 to 2;
        // approving row 0 there again is refused.
        assertEquals("0", text(orders, R.id.Belge_Adedi));
        click(orders, R.id.Button_Onaylanan);
        assertEquals("2", text(orders, R.id.Belge_Adedi));
        press(orders, 0, R.id.Button_Onayla);
        yes();
        assertEquals("Belge Zaten Onaylı", toast());
    }

    @Test
    public void deleteRemovesAPendingOrderOnly() {
        Siparis_Ana_Menu orders = orders(YILDIZ);
        press(orders, 0, R.id.Button_Kill);
        assertEquals("SP2024000201 Nolu Siparişi Silmek İstediğinizden Emin misiniz?", asked());
        yes();
        assertEquals("Sipariş Silindi.", toast());
        assertEquals("0", text(orders, R.id.Belge_Adedi));
        click(orders, R.id.Button_Onaylanan);
        press(orders, 0, R.id.Button_Kill);
        yes();
        assertEquals("Onaylanmış Belge Silinemez! ", toast());
        click(orders, R.id.Button_Onaylanan);
        // Clicking approved again reloads that list. The count 1 can only be the approved one,
        // because the single pending order was deleted.
        assertEquals("1", text(orders, R.id.Belge_Adedi));
    }

    @Test
    public void closeGoesBackToTheCustomer() {
        click(orders(YILDIZ), R.id.Button_Kapat);
        // next fails unless Islemler_Menu is the screen that Kapat started.
        next(Islemler_Menu.class);
    }
}
