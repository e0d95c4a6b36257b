package com.example.egamobile;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

/** The sales user's way into the report and stock screens, and what a list row shows. */
abstract class RaporTestBase extends ScreenTest {

    // Robolectric's stand-in spinner calls onItemSelected inside setSelection; the report screens call setSelection
    // from onItemSelected, which a device settles at layout but the stand-in repeats for ever.
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void stubSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Ana_Menu row SATIŞ RAPORLARI. */
    protected Raporlama_Menu raporlar() {
        tapRow(login("satis", Ana_Menu.class), R.id.Listem, 1);
        return next(Raporlama_Menu.class);
    }

    /** The text of view id in row pos of the screen's list. */
    protected static String cell(Activity screen, int pos, int id) {
        ListView rows = screen.findViewById(R.id.Listem);
        return ((TextView) rows.getAdapter().getView(pos, null, rows).findViewById(id)).getText().toString();
    }

    /** The first row of the screen's list whose view id shows text (-1 if none). */
    protected static int row(Activity screen, int id, String text) {
        for (int i = 0; i < rowCount(screen, R.id.Listem); i++) {
            if (cell(screen, i, id).equals(text)) return i;
        }
        return -1;
    }

    /** Picks item of a spinner as the user would. */
    protected static void pick(Activity screen, int id, String item) {
        Spinner spinner = screen.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        }
        settle();
    }
}
