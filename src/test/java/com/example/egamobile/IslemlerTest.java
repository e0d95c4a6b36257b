/*
 * Tests the customer card: the fields read from the server, the GSM, mail and risk limit changes,
 * the buttons that open other screens, and ending the visit. Each change test confirms its dialog.
 * It then uses again() to leave and reopen the same customer, so the assertion reads the value the
 * server stored rather than the edited field.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** ISL-1..7: one customer's card and actions. */
public class IslemlerTest extends CariTestBase {

    /** Ends the visit (ISL-7) and picks the same customer again: the card as the server now has it. */
    private static Islemler_Menu again(Islemler_Menu card, String name) {
        click(card, R.id.Button_Kapat);
        // yes answers the end-visit question, which must be confirmed before the customer list
        // comes back.
        yes();
        return customer(next(CariHesapBilgi_Menu.class), name);
    }

    @Test
    public void customerCard() {
        Islemler_Menu card = customer("GÜNEŞ ŞARKÜTERİ");
        assertEquals("S001", text(card, R.id.Hesap_Kodu));
        assertEquals("120.01.003", text(card, R.id.Musteri_Kodu));
        assertEquals("ATATÜRK MAH. GÜLBAHAR SK. NO:7", text(card, R.id.Hesap_Adresi));
        assertEquals("KOZYATAĞI", text(card, R.id.Vergi_Da));
        // This customer has no GSM on record, so the field is empty; changeGsm then fills it.
        assertEquals("", text(card, R.id.Hesap_Gsm));
        assertEquals("gunes@sarkuteri.example", text(card, R.id.Hesap_Mail));
        assertEquals("15,000", text(card, R.id.Risk_Limiti));
        assertEquals("0", text(card, R.id.Borc_Bakiye));
        assertEquals("1,346", text(card, R.id.Alacak_Bakiye));
        // The limit panel stays hidden for the sales user; the admin test below sees it.
        assertFalse(shown(card, R.id.LimitPanel));
    }

    @Test
    public void changeGsm() {
        Islemler_Menu card = customer("GÜNEŞ ŞARKÜTERİ");
        type(card, R.id.Hesap_Gsm, "05441234567");
        click(card, R.id.Button_Gsm);
        yes();
        assertEquals("Müşteri Gsm No Değiştirildi.", toast());
        assertEquals("05441234567", text(again(card, "GÜNEŞ ŞARKÜTERİ"), R.id.Hesap_Gsm));
    }

    @Test
    public void changeMail() {
        Islemler_Menu card = customer("ÖZDEMİR BAKKALİYESİ");
        assertEquals("", text(card, R.id.Hesap_Mail));
        type(card, R.id.Hesap_Mail, "ozdemir@bakkal.example");
        click(card, R.id.Button_Mail);
        yes();
        assertEquals("Müşteri Mail Adresi Değiştirildi.", toast());
        assertEquals("ozdemir@bakkal.example", text(again(card, "ÖZDEMİR BAKKALİYESİ"), R.id.Hesap_Mail));
    }

    @Test
    public void adminChangesTheRiskLimit() {
        // customers("admin") opens the customer list as the admin user, the only case here where
        // the limit panel is shown.
        Islemler_Menu card = customer(customers("admin"), "DENİZ HİPERMARKET A.Ş.");
        assertTrue(shown(card, R.id.LimitPanel));
        type(card, R.id.Hesap_Limit, "300000");
        click(card, R.id.Button_Limit);
        yes();
        assertEquals("Müşteri Limiti Değiştirildi.", toast());
        // The typed 300000 comes back grouped as 300,000.
        assertEquals("300,000", text(again(card, "DENİZ HİPERMARKET A.Ş."), R.id.Risk_Limiti));
    }

    @Test
    public void opensStatementInvoicesOrdersAndCollection() {
        Islemler_Menu card = customer("YILDIZ MARKET LTD. ŞTİ.");
        // Clicks only record which screen was started, and opened() reads that, so all four
        // buttons can be checked on one card.
        click(card, R.id.Button_Extre);
        assertEquals(Hesap_Extresi_Menu.class.getName(), opened());
        click(card, R.id.Button_Faturalar);
        assertEquals(Fatura_Liste_Menu.class.getName(), opened());
        click(card, R.id.Button_Siparis);
        assertEquals(Siparis_Ana_Menu.class.getName(), opened());
        click(card, R.id.Button_Tahsilat);
        assertEquals(Tahsilat_Girisi_Menu.class.getName(), opened());
    }

    @Test
    public void noCollectionInAnotherFirm() {
        // The admin's row 0 leads into firm 002, whose closed state blocks the collection button.
        tapRow(adminInAnotherFirm(), R.id.Listem, 0);
        Islemler_Menu card = customer(next(CariHesapBilgi_Menu.class), "KUZEY SOĞUK HAVA DEPOCULUK");
        click(card, R.id.Button_Tahsilat);
        // The expected toast ends with a space, and assertEquals needs it exactly.
        assertEquals("002 Nolu Firma Kapalı İşlem Yapılamaz! ", toast());
        assertNull(opened());
    }

    @Test
    public void endVisitAsksFirst() {
        Islemler_Menu card = customer("YILDIZ MARKET LTD. ŞTİ.");
        click(card, R.id.Button_Kapat);
        yes();
        next(CariHesapBilgi_Menu.class);
        // The card object is still usable after the visit ends, so its main-menu button is checked
        // too; it also asks first.
        click(card, R.id.Button_Anamenu);
        yes();
        next(Ana_Menu.class);
    }
}
