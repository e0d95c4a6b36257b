package com.example.egamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Duration;
import java.util.Collection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import asmx.Service;

/** Runs the app's screens under Robolectric against the service stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /** The values the app's statics start with; the sandbox keeps statics from one test to the next. */
    private static final Map<Field, Object> START = new HashMap<>();
    /**
     * A new server is started for every test and stopped after it.
     */
    protected Service server;

    @Before
    public void startDevice() throws Exception {
        // These are the classes whose statics are put back before each test: Parametreler and
        // every screen the package declares.
        List<Class<?>> classes = new ArrayList<>(List.of(Parametreler.class));
        for (ActivityInfo screen : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.example.egamobile", PackageManager.GET_ACTIVITIES).activities) {
            // Class.forName also initializes the class, so its static initializers have run before
            // the fields are read below.
            classes.add(Class.forName(screen.name));
        }
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m)) {
                    continue;
                }
                // Private statics need this before get and set will work on them.
                f.setAccessible(true);
                Object value = f.get(null);
                // Collections are emptied in place, so a final static collection is reset as well.
                // Anything else holding the same instance sees it empty.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof DecimalFormat) {
                    // number formats follow the device's locale, as in a new app process
                    ((DecimalFormat) value).setDecimalFormatSymbols(DecimalFormatSymbols.getInstance());
                } else if (!Modifier.isFinal(m) && (f.getType() == String.class || f.getType().isPrimitive())) {
                    // The first time a field is seen, its value is recorded. Every later test gets
                    // that value back. Only non-final String and primitive fields are restored
                    // this way; other kinds of fields are not touched.
                    if (START.containsKey(f)) {
                        f.set(null, START.get(f));
                    } else {
                        START.put(f, value);
                    }
                }
            }
        }
        // Spinners report a selection as on a device: at layout, and only when it changed. Robolectric's default
        // calls the listener inside every setSelection, and several screens' listeners call setSelection themselves.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The app's background tasks run on the main looper right after the step that started them,
        // so each step ends settled and execute() returns first, as on a device.
        Handler main = new Handler(Looper.getMainLooper());
        // Posting to the main looper means settle() and frame() also run the tasks. No other
        // thread is involved.
        ShadowPausedAsyncTask.overrideExecutor(main::post);
        // Every test runs with the same device id.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        // address() asks the server for its port, so tests never hard-code one.
        server = Service.start(0);
    }

    @After
    public void stopServer() {
        // This also runs for tests that have already stopped the server themselves.
        server.stop();
    }

    /** The device loses its network (false) or gets it back (true). */
    protected static void network(boolean on) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is how the device reports that it is offline.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected String address() {
        return "127.0.0.1:" + server.port();
    }

    /** A fresh install pointed at the test server (CONN-2), back on the login screen. */
    protected MainActivity install() {
        // A fresh install opens on the login screen and is sent straight on to the connection
        // settings, which next() asserts.
        start(MainActivity.class);
        Connect_Info settings = next(Connect_Info.class);
        type(settings, R.id.Sunucu_IP, address());
        click(settings, R.id.Button_Setings);
        // Confirming the saved settings sends the app back to the login screen.
        yes();
        return next(MainActivity.class);
    }

    /** Installs, logs in as a seeded user (password 1234) and opens the screen the login leads to. */
    protected <T extends Activity> T login(String user, Class<T> screen) {
        signIn(user);
        return next(screen);
    }

    /** Installs and signs in as a seeded user (password 1234); the screen it leads to is started but not created. */
    protected void signIn(String user) {
        MainActivity main = install();
        type(main, R.id.User_Name, user);
        type(main, R.id.User_Pass, "1234");
        // Nothing here consumes the started screen, so callers can still change the device before
        // calling next().
        click(main, R.id.Button_Giris);
    }

    /** The admin moves to firm 002 in the settings' firm list (CONN-6) and logs in again. */
    protected Ana_Menu adminInAnotherFirm() {
        Ana_Menu menu = login("admin", Ana_Menu.class);
        click(menu, R.id.Button_Setings);
        yes();
        Connect_Info settings = next(Connect_Info.class);
        click(settings, R.id.Button_Firma);
        // Two taps in a row on the same row are the double tap that chooses the firm. Row 1 is the
        // second firm in the list.
        tapRow(settings, R.id.FirmaListem, 1);
        tapRow(settings, R.id.FirmaListem, 1);
        yes();
        MainActivity main = next(MainActivity.class);
        type(main, R.id.User_Pass, "1234");
        click(main, R.id.Button_Giris);
        return next(Ana_Menu.class);
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the screen through create, start and resume. settle() then runs whatever
        // those steps posted, including background tasks.
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    /** Asserts that the screen started next is the given one, and starts it. */
    protected static <T extends Activity> T next(Class<T> screen) {
        // This consumes the intent, so each started screen can be taken only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent it was started with, so its extras reach it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen started last, without starting it (null if none). */
    protected static String opened() {
        // This consumes the intent too. A next() after opened() finds no screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps row pos of a list; two calls in a row are a double tap. */
    protected static void tapRow(Activity screen, int list, int pos) {
        ListView rows = screen.findViewById(list);
        // getView with no recycled view builds a new row. The row's id is passed as pos.
        rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, pos);
        settle();
    }

    protected static int rowCount(Activity screen, int list) {
        ListView rows = screen.findViewById(list);
        // A list that has no adapter yet counts as empty.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asserts that the latest toast is the error of a call the stopped server did not answer. */
    protected static void assertUnreachable() {
        // String.valueOf turns a missing toast into "null", so the assertion fails instead of
        // throwing.
        assertTrue(toast(), String.valueOf(toast()).startsWith("java.net.ConnectException"));
    }

    /** Text shown by view of row pos of the screen's list. */
    protected static String cell(Activity screen, int pos, int view) {
        ListView rows = screen.findViewById(R.id.Listem);
        return ((TextView) rows.getAdapter().getView(pos, null, rows).findViewById(view)).getText().toString();
    }

    /** The user picks item of a spinner; the next frame reports it. */
    protected static void pick(Activity screen, int spinner, String item) {
        Spinner s = screen.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            // The spinner's items must be Strings for equals to find a match.
            if (item.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
                frame();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Lets the next frame lay the screen out (spinners shown or changed report their selection then). */
    protected static void frame() {
        // This advances the clock by 50 ms instead of only running what is already due, so the
        // pending layout pass runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The question of the dialog on screen. */
    protected static String asked() {
        // This is the latest dialog created, even if it has already been closed.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Answers EVET to the dialog on screen. */
    protected static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }
}
