/*
 * Tests the stock card screen that opens when "satis" reads a barcode on the main menu. It covers
 * the card's fields, a second or unknown barcode, picking among several hits, the in and out
 * movement lists, a server that stops, and closing. Each test reaches the card screen through kart
 * or the same login, type and click steps, and then reads the expected fixed texts back from that
 * screen.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** STK-1..5: a stock card by barcode, with its movements in the user's depot. */
public class StokKartlarimTest extends RaporTestBase {

    /**
     * The click goes to the barcode field itself, not to a button. That click starts the lookup,
     * and next() returns the card screen it opens.
     */
    private Stok_Kartlarim kart(String barkod) {
        Ana_Menu menu = login("satis", Ana_Menu.class);
        type(menu, R.id.Barkod_Kodu, barkod);
        click(menu, R.id.Barkod_Kodu);
        return next(Stok_Kartlarim.class);
    }

    @Test
    public void barcodeFromTheMainMenuShowsTheCard() {
        Stok_Kartlarim screen = kart("8691234567890");
        assertTrue(shown(screen, R.id.Stok_Bilgi));
        assertEquals("ICE-001", text(screen, R.id.Stok_Kodu));
        assertEquals("AYRAN 200ML", text(screen, R.id.Stok_Adi));
        // The VAT rate shows as "% " plus two digits, so a rate of 8 reads "% 08". The net price
        // uses a dot for decimals.
        assertEquals("% 08", text(screen, R.id.Kdv_Orani));
        assertEquals("600", text(screen, R.id.Stok_Bakiye1));
        assertEquals("200", text(screen, R.id.Stok_Bakiye2));
        assertEquals("5.50", text(screen, R.id.Net_Fiyati));
        assertEquals("1", text(screen, R.id.Belge_Adedi));
    }

    @Test
    public void anotherBarcodeUnknownOrEmpty() {
        Stok_Kartlarim screen = kart("8691234567890");
        // A second barcode typed on the card screen replaces the card shown, without leaving the
        // screen.
        type(screen, R.id.Barkod_Kodu, "8695556667778");
        click(screen, R.id.Barkod_Kodu);
        assertEquals("BALDO PİRİNÇ 1KG", text(screen, R.id.Stok_Adi));
        type(screen, R.id.Barkod_Kodu, "1111111111111");
        click(screen, R.id.Barkod_Kodu);
        assertEquals("Stok Kartı Bulunamadı.", toast());
        assertFalse(shown(screen, R.id.Stok_Bilgi));
        // Drops the not-found toast so that assertNull below sees only what the next click
        // produces: with no new barcode typed, that is no toast.
        ShadowToast.reset();
        click(screen, R.id.Barkod_Kodu);
        assertNull(toast());
    }

    @Test
    public void severalHitsArePickedFromTheList() {
        // A shorter code matches three cards, so they come as a list and the card panel stays
        // hidden until a row is tapped.
        Stok_Kartlarim screen = kart("869050401");
        assertEquals(3, rowCount(screen, R.id.Listem));
        assertFalse(shown(screen, R.id.Stok_Bilgi));
        tapRow(screen, R.id.Listem, 1);
        assertTrue(shown(screen, R.id.Stok_Bilgi));
        assertEquals("FINDIKLI SÜTLÜ ÇİKOLATA 80G", text(screen, R.id.Stok_Adi));
        click(screen, R.id.Button_Cikislar);
        assertEquals("CKS2023150", cell(screen, 0, R.id.Evrak_No));
        assertEquals("24", cell(screen, 0, R.id.Miktar));
    }

    @Test
    public void movementsOutAndIn() {
        Stok_Kartlarim screen = kart("8695556667778");
        click(screen, R.id.Button_Cikislar);
        // With no outgoing movements the list is empty and the document count reads "0", because
        // the count follows the list shown.
        assertEquals(0, rowCount(screen, R.id.Listem));
        assertEquals("0", text(screen, R.id.Belge_Adedi));
        click(screen, R.id.Button_Girisler);
        assertEquals("GRS2023090", cell(screen, 0, R.id.Evrak_No));
        assertEquals("DEPO GİRİŞ FİŞİ", cell(screen, 0, R.id.Islem_Tipi));
        assertEquals("MEHMET DEMİR", cell(screen, 0, R.id.Eleman_Adi));
        assertEquals("1", text(screen, R.id.Belge_Adedi));
        assertEquals("200", text(screen, R.id.Parca_Adedi));
    }

    @Test
    public void failedReadShowsTheErrorNotNotFound() {
        failedReadShowsTheError("satis");
    }

    @Test
    public void failedNeytekReadShowsTheErrorNotNotFound() {
        failedReadShowsTheError("neytek");
    }

    /** The user reads a barcode while the server is down: the error shows, not the card panel. */
    private void failedReadShowsTheError(String user) {
        Ana_Menu menu = login(user, Ana_Menu.class);
        type(menu, R.id.Barkod_Kodu, "8691234567890");
        click(menu, R.id.Barkod_Kodu);
        // The server stops after the click but before next(), so the read the card screen makes as
        // it opens is the one that fails. The user must see that failure, not "Stok Kartı
        // Bulunamadı.".
        server.stop();
        Stok_Kartlarim screen = next(Stok_Kartlarim.class);
        assertUnreachable();
        assertFalse(shown(screen, R.id.Stok_Bilgi));
    }

    @Test
    public void failedMovementReadShowsTheError() {
        Stok_Kartlarim screen = kart("8695556667778");
        // Here the card loads first, and only the later movement read meets the stopped server.
        server.stop();
        click(screen, R.id.Button_Girisler);
        assertUnreachable();
    }

    @Test
    public void closeGoesToTheMainMenu() {
        click(kart("8691234567890"), R.id.Button_Kapat);
        assertEquals(Ana_Menu.class.getName(), opened());
    }
}
