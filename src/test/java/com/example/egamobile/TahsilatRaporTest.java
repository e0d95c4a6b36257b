/*
 * Tests the collection report that "satis" opens from main menu row 3. It covers today's waiting
 * collections, filtering by type and date range, the waiting and approved tabs, leaving, refusals
 * and a stopped server. The last test enters a large cash expense on the day-end screen at row 4.
 * It then checks that the report shows the same amount and the same cash total.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** TAHR-1..4: a SATIŞ YETKILISI's collection report. */
public class TahsilatRaporTest extends KasaTestBase {

    private Tahsilat_Rapor_Menu rapor() {
        return menu("satis", 3, Tahsilat_Rapor_Menu.class);
    }

    @Test
    public void todaysWaitingCollections() {
        Tahsilat_Rapor_Menu rapor = rapor();
        assertEquals(day(0), text(rapor, R.id.Bas_TarihT));
        assertEquals("4", text(rapor, R.id.Belge_Adedi));
        assertEquals("MKB-000321", cell(rapor, 1, R.id.Belge_No));
        assertEquals("2,750.50", cell(rapor, 1, R.id.Fis_Tutari));
        assertEquals("5,230.50", text(rapor, R.id.Toplam_Tutar));
        // The report's cash total can be negative while its overall total is positive.
        assertEquals("-1,500.00", text(rapor, R.id.Nakit_Tutar));
    }

    @Test
    public void reportByTypeAndDates() {
        Tahsilat_Rapor_Menu rapor = rapor();
        pick(rapor, R.id.TahTipi_Sec, "NAKIT");
        click(rapor, R.id.Button_Arama);
        assertEquals("2", text(rapor, R.id.Belge_Adedi));
        assertEquals("1,500.00", text(rapor, R.id.Toplam_Tutar));
        // On the approved tab, a range from three days ago to yesterday with HEPSİ gives two
        // documents totalling 12,500.00. The search runs only after the dates and the type are
        // set.
        click(rapor, R.id.Button_Onaylanan);
        date(rapor, R.id.Bas_TarihT, -3);
        date(rapor, R.id.Bit_TarihT, -1);
        assertEquals(day(-3), text(rapor, R.id.Bas_TarihT));
        pick(rapor, R.id.TahTipi_Sec, "HEPSİ");
        click(rapor, R.id.Button_Arama);
        assertEquals("2", text(rapor, R.id.Belge_Adedi));
        assertEquals("SNT-000045", cell(rapor, 0, R.id.Belge_No));
        assertEquals("12,500.00", text(rapor, R.id.Toplam_Tutar));
    }

    @Test
    public void approvedAndWaitingTabs() {
        Tahsilat_Rapor_Menu rapor = rapor();
        click(rapor, R.id.Button_Onaylanan);
        assertEquals("1", text(rapor, R.id.Belge_Adedi));
        assertEquals("SABAH TAHSİLATI", cell(rapor, 0, R.id.Kisa_Not));
        click(rapor, R.id.Button_Bekletilen);
        assertEquals("4", text(rapor, R.id.Belge_Adedi));
    }

    @Test
    public void closeAndMenuGoToTheMenu() {
        Tahsilat_Rapor_Menu rapor = rapor();
        click(rapor, R.id.Button_Menu);
        // Both buttons return to Ana_Menu, and the second click goes to the same report object.
        assertEquals(Ana_Menu.class.getName(), opened());
        click(rapor, R.id.Button_Kapat);
        assertEquals(Ana_Menu.class.getName(), opened());
    }

    @Test
    public void searchWithoutTheTypeListIsRefused() {  // opened without network: no type list
        Ana_Menu menu = login("satis", Ana_Menu.class);
        network(false);
        tapRow(menu, R.id.Listem, 3);
        Tahsilat_Rapor_Menu rapor = next(Tahsilat_Rapor_Menu.class);
        network(true);
        // Both the search and the approved tab need the type list that failed to load, so both are
        // refused.
        click(rapor, R.id.Button_Arama);
        assertEquals("Seçim Yapmadınız", toast());
        click(rapor, R.id.Button_Onaylanan);
        assertEquals("Seçim Yapmadınız", toast());
    }

    @Test
    public void reportThatCannotBeReadSaysWhy() {
        Tahsilat_Rapor_Menu rapor = rapor();
        server.stop();
        click(rapor, R.id.Button_Arama);
        assertUnreachable();
    }

    @Test
    public void largeAmountsKeepTheirCents() {
        Gun_Sonu_Menu gun = menu("satis", 4, Gun_Sonu_Menu.class);
        pick(gun, R.id.Islem_Sec, "NAKİT GİDER");
        // Typed with a decimal comma. Cash then falls to −1,500.00 − 1,234,567.89 = −1,236,067.89,
        // with the cents kept.
        type(gun, R.id.Cikis_Tutari, "1234567,89");
        type(gun, R.id.Kisa_Not, "KİRA");
        click(gun, R.id.Button_Ekleme);
        yes();
        assertEquals("-1,236,067.89", text(gun, R.id.Nakit_Tutar));
        click(gun, R.id.Button_Kapat);
        Ana_Menu menu = next(Ana_Menu.class);
        tapRow(menu, R.id.Listem, 3);
        Tahsilat_Rapor_Menu rapor = next(Tahsilat_Rapor_Menu.class);
        // The expense appears in the report as row 4, shown positive, and the report's cash total
        // matches the day-end screen.
        assertEquals("1,234,567.89", cell(rapor, 4, R.id.Fis_Tutari));
        assertEquals("-1,236,067.89", text(rapor, R.id.Nakit_Tutar));
    }
}
