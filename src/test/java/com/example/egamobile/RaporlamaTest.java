/*
 * Covers the sales report menu that RaporTestBase.raporlar() opens. Tests check its per-department
 * summary rows and screen totals, a failed first load while the server is stopped, and buttons
 * that open other screens, show a toast or return to the main menu.
 */
package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** RAP-1..4: the sales user's report menu. */
public class RaporlamaTest extends RaporTestBase {

    @Test
    public void salesSummaryPerDepartment() {
        Raporlama_Menu screen = raporlar();
        assertEquals(3, rowCount(screen, R.id.Listem));
        assertEquals("001 - SATIŞ", cell(screen, 0, R.id.Bolum_Kodu));
        assertEquals("344", cell(screen, 0, R.id.Satis_Miktari));
        assertEquals("11,240", cell(screen, 0, R.id.Satis_Tutari));
        assertEquals("5", cell(screen, 0, R.id.Fatura_Adet));
        assertEquals("10", cell(screen, 0, R.id.Sku_Adet));
        assertEquals("3", cell(screen, 0, R.id.Nokta_Adet));
        // The screen totals cover all 3 department rows, so they exceed row 0's 344 and 11,240.
        assertEquals("452", text(screen, R.id.Satis_Miktari));
        assertEquals("12,554", text(screen, R.id.Satis_Tutarı));
    }

    @Test
    public void unreachableServerIsReported() {
        tapRow(login("satis", Ana_Menu.class), R.id.Listem, 1);
        // The server stops after the row tap but before the screen comes up, so its first load
        // fails and leaves no rows.
        server.stop();
        Raporlama_Menu screen = next(Raporlama_Menu.class);
        assertUnreachable();
        assertEquals(0, rowCount(screen, R.id.Listem));
    }

    @Test
    public void invoiceReportAndOrderStatusOpen() {
        Raporlama_Menu screen = raporlar();
        click(screen, R.id.Button_Fatura);
        assertEquals(Satis_Raporu_Menu.class.getName(), opened());
        // Clicks only record the started screen, so both buttons can be checked on one screen.
        click(screen, R.id.Button_Siparis);
        assertEquals(Siparis_Durum_Menu.class.getName(), opened());
    }

    @Test
    public void unfinishedSectionsSaySo() {
        Raporlama_Menu screen = raporlar();
        click(screen, R.id.Button_Stok);
        assertEquals("Bu Bölüm Daha Yazılmadı.", toast());
        click(screen, R.id.Button_Finans);
        assertEquals("Bu Bölüm Daha Yazılmadı.", toast());
    }

    @Test
    public void menuAndCloseGoToTheMainMenu() {
        Raporlama_Menu screen = raporlar();
        click(screen, R.id.Button_Menu);
        assertEquals(Ana_Menu.class.getName(), opened());
        // Both Menu and Kapat lead to the main menu from here.
        click(screen, R.id.Button_Kapat);
        assertEquals(Ana_Menu.class.getName(), opened());
    }
}
