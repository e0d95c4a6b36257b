package com.example.egamobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The cash screens: the way to them, their lists, spinners and confirm dialogs. */
public abstract class KasaTestBase extends ScreenTest {
    private static final String REAL_SELECTION = "robolectric.useRealSpinnerSelection";

    // Robolectric's spinner otherwise calls the listener on every setSelection, even of the selected item, so
    // these screens' listeners that re-select their own item (Bolum_Sec, TahTipi_Sec) would call themselves forever.
    @Before
    public void realSpinnerSelection() {
        System.setProperty(REAL_SELECTION, "true");
    }

    @After
    public void fakeSpinnerSelection() {
        System.clearProperty(REAL_SELECTION);
    }

    /** Logs in as a SATIŞ YETKILISI and opens the sales menu row at pos (3 TAHSİLAT RAPORU, 4 GÜN SONU İŞLEMLERİ). */
    protected <T extends Activity> T menu(String user, int pos, Class<T> screen) {
        Ana_Menu menu = login(user, Ana_Menu.class);
        tapRow(menu, R.id.Listem, pos);
        return next(screen);
    }

    /** Text shown by view of list row pos. */
    protected static String cell(Activity screen, int pos, int view) {
        ListView rows = screen.findViewById(R.id.Listem);
        return ((TextView) rows.getAdapter().getView(pos, null, rows).findViewById(view)).getText().toString();
    }

    /** Selects the spinner item with that text. */
    protected static void pick(Activity screen, int spinner, String item) {
        Spinner s = screen.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Message of the dialog on screen. */
    protected static String asked() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the date view and picks today plus days in the date picker it opens. */
    protected static void date(Activity screen, int view, int days) {
        click(screen, view);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** dd.MM.yyyy of today plus days. */
    protected static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }
}
