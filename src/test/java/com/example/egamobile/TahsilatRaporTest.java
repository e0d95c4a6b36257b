package com.example.egamobile;

import static org.junit.Assert.assertEquals;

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
        assertEquals("-1,500.00", text(rapor, R.id.Nakit_Tutar));
    }

    @Test
    public void reportByTypeAndDates() {
        Tahsilat_Rapor_Menu rapor = rapor();
        pick(rapor, R.id.TahTipi_Sec, "NAKIT");
        click(rapor, R.id.Button_Arama);
        assertEquals("2", text(rapor, R.id.Belge_Adedi));
        assertEquals("1,500.00", text(rapor, R.id.Toplam_Tutar));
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
        assertEquals(Ana_Menu.class.getName(), opened());
        click(rapor, R.id.Button_Kapat);
        assertEquals(Ana_Menu.class.getName(), opened());
    }
}
