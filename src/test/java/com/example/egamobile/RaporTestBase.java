package com.example.egamobile;

import android.app.Activity;

/** The sales user's way into the report and stock screens, and what a list row shows. */
abstract class RaporTestBase extends ScreenTest {
    /** Ana_Menu row SATIŞ RAPORLARI. */
    protected Raporlama_Menu raporlar() {
        // Row 1 of the sales menu is SATIŞ RAPORLARI.
        tapRow(login("satis", Ana_Menu.class), R.id.Listem, 1);
        return next(Raporlama_Menu.class);
    }

    /** The first row of the screen's list whose view id shows text (-1 if none). */
    protected static int row(Activity screen, int id, String text) {
        for (int i = 0; i < rowCount(screen, R.id.Listem); i++) {
            // Exact text match; the first hit wins.
            if (cell(screen, i, id).equals(text)) return i;
        }
        return -1;
    }

}
