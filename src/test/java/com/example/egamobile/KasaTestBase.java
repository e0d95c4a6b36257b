package com.example.egamobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.robolectric.shadows.ShadowDialog;

/** The cash screens: the way to them, their lists, spinners and confirm dialogs. */
public abstract class KasaTestBase extends ScreenTest {
    /** Logs in as a SATIŞ YETKILISI and opens the sales menu row at pos (3 TAHSİLAT RAPORU, 4 GÜN SONU İŞLEMLERİ). */
    protected <T extends Activity> T menu(String user, int pos, Class<T> screen) {
        Ana_Menu menu = login(user, Ana_Menu.class);
        // The row position depends on the role's menu; pos is taken as it stands.
        tapRow(menu, R.id.Listem, pos);
        return next(screen);
    }

    /** Taps the date view and picks today plus days in the date picker it opens. */
    protected static void date(Activity screen, int view, int days) {
        click(screen, view);
        // The click shows the picker as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Adding days rolls over month and year ends, so negative days work too.
        c.add(Calendar.DAY_OF_MONTH, days);
        // Calendar.MONTH is 0-based, which is what updateDate expects.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the date; settle lets the screen react to it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** dd.MM.yyyy of today plus days. */
    protected static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // The same dd.MM.yyyy form the screens show, so results compare directly with view text.
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }
}
