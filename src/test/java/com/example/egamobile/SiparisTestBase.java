package com.example.egamobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

/** A SATIŞ YETKILISI's way to a customer's orders: customer → İşlemler → Sipariş. Turkish device (prices "1.234,50"). */
@Config(qualifiers = "tr-rTR")
public abstract class SiparisTestBase extends CariTestBase {
    private static final String REAL_SPINNERS = "robolectric.useRealSpinnerSelection";

    /**
     * Spinners report a selection as on a device: when it has changed, at the next layout of a shown spinner
     * (Robolectric's default calls the listener on every setSelection, which the order screen's listeners repeat forever).
     */
    @Before
    public void realSpinners() {
        System.setProperty(REAL_SPINNERS, "true");
    }

    /** As in a new app process, the order screens' static lists start empty (ScreenTest resets Strings and numbers). */
    @Before
    public void emptyLists() throws IllegalAccessException {
        for (Class<?> c : new Class<?>[] {Siparis_Ana_Menu.class, Siparis_Giris_Menu.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && Collection.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    ((Collection<?>) f.get(null)).clear();
                }
            }
        }
    }

    @After
    public void shadowSpinners() {
        System.clearProperty(REAL_SPINNERS);
    }

    /** Lets the next frame lay the screen out (spinners shown or changed report their selection then). */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The user picks item of a spinner. */
    protected static void pick(Activity screen, int spinner, String item) {
        Spinner s = screen.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(s.getItemAtPosition(i))) s.setSelection(i);
        }
        frame();
    }

    /** As "satis", opens the orders of the customer of that name (pending ones listed). */
    protected Siparis_Ana_Menu orders(String customer) {
        Islemler_Menu actions = customer(customer);
        click(actions, R.id.Button_Siparis);
        return next(Siparis_Ana_Menu.class);
    }

    /** Row pos of the screen's list as the screen's adapter builds it. */
    protected static View row(Activity screen, int pos) {
        ListView rows = screen.findViewById(R.id.Listem);
        return rows.getAdapter().getView(pos, null, rows);
    }

    /** Presses a button of order row pos. */
    protected static void press(Activity screen, int pos, int button) {
        row(screen, pos).findViewById(button).performClick();
        settle();
    }
}
