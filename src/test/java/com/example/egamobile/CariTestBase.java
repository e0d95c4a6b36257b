package com.example.egamobile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.util.Map;

/** The SATIŞ YETKILISI's way to a customer: login → SATIŞ ve FİNANS → customer row → İşlemler. */
public abstract class CariTestBase extends ScreenTest {
    /** Logs in as user and opens SATIŞ ve FİNANS (the first row of the sales menu). */
    protected CariHesapBilgi_Menu customers(String user) {
        Ana_Menu menu = login(user, Ana_Menu.class);
        tapRow(menu, R.id.Listem, 0);
        return next(CariHesapBilgi_Menu.class);
    }

    /** As "satis", selects the customer of that name and opens its actions. */
    protected Islemler_Menu customer(String name) {
        return customer(customers("satis"), name);
    }

    protected static Islemler_Menu customer(CariHesapBilgi_Menu list, String name) {
        tapRow(list, R.id.Listem, find(list, "HESAP_ADI", name));
        click(list, R.id.Button_Islemler);
        return next(Islemler_Menu.class);
    }

    /** Position of the first list row whose column (adapter key) equals value. */
    protected static int find(Activity screen, String column, String value) {
        ListView rows = screen.findViewById(R.id.Listem);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (value.equals(((Map<?, ?>) rows.getAdapter().getItem(i)).get(column))) return i;
        }
        assertTrue("no row with " + column + " = " + value, false);
        return -1;
    }

}
