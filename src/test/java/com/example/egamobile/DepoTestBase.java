package com.example.egamobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Map;

/** The DEPO YETKILISI's way in: login → Ana_Menu row → Depo_Hareket / Fatura_Birlestirme → a slip. */
public abstract class DepoTestBase extends ScreenTest {
    /** Logs in as user and taps the Ana_Menu row titled menu. */
    protected <T extends Activity> T menu(String user, String menu, Class<T> screen) {
        Ana_Menu main = login(user, Ana_Menu.class);
        tap(main, row(main, "BASLIK_ADI", menu));
        return next(screen);
    }

    /** As "depo", opens menu and the slip (list row) numbered evrak. */
    protected DepoFisGirisi_Menu slip(String menu, String evrak) {
        Depo_Hareket list = menu("depo", menu, Depo_Hareket.class);
        tap(list, row(list, "EVRAK_NO", evrak));
        click(list, R.id.Button_Islem);
        return next(DepoFisGirisi_Menu.class);
    }

    /** Position of the first row of the screen's list whose column (adapter key) equals value. */
    protected static int row(Activity screen, String column, String value) {
        ListView rows = screen.findViewById(R.id.Listem);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (value.equals(((Map<?, ?>) rows.getAdapter().getItem(i)).get(column))) return i;
        }
        throw new AssertionError("no row with " + column + " = " + value);
    }

    protected static void tap(Activity screen, int pos) {
        ListView rows = screen.findViewById(R.id.Listem);
        rows.performItemClick(null, pos, pos);
        settle();
    }

    /** Two taps within 250 ms, then EVET. */
    protected static void doubleTapYes(Activity screen, int pos) {
        tap(screen, pos);
        tap(screen, pos);
        yes();
    }

    protected static int rows(Activity screen) {
        ListView rows = screen.findViewById(R.id.Listem);
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    /** Types into Barkod_Kodu and taps it (the scanner's Enter). */
    protected static void scan(Activity screen, String code) {
        type(screen, R.id.Barkod_Kodu, code);
        click(screen, R.id.Barkod_Kodu);
    }

    protected static void pick(Activity screen, int spinner, int pos) {
        ((Spinner) screen.findViewById(spinner)).setSelection(pos);
        settle();
    }

    protected static void counts(Activity screen, String belge, String parca) {
        assertEquals(belge, text(screen, R.id.Belge_Adedi));
        assertEquals(parca, text(screen, R.id.Parca_Adedi));
    }
}
