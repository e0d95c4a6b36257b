package com.example.egamobile;

import android.app.Activity;
import android.widget.ListView;

import org.robolectric.annotation.Config;

/** A SATIŞ YETKILISI's way to a customer's orders: customer → İşlemler → Sipariş. Turkish device (prices "1.234,50"). */
@Config(qualifiers = "tr-rTR")
public abstract class SiparisTestBase extends CariTestBase {
    /** As "satis", opens the orders of the customer of that name (pending ones listed). */
    protected Siparis_Ana_Menu orders(String customer) {
        Islemler_Menu actions = customer(customer);
        click(actions, R.id.Button_Siparis);
        return next(Siparis_Ana_Menu.class);
    }

    /** Presses a button of order row pos (as the screen's adapter builds the row). */
    protected static void press(Activity screen, int pos, int button) {
        ListView rows = screen.findViewById(R.id.Listem);
        // Builds a fresh row from the adapter with a null convertView, not the child on screen, so
        // rows not laid out yet can be pressed. The click reaches the listeners that getView sets.
        rows.getAdapter().getView(pos, null, rows).findViewById(button).performClick();
        settle();
    }
}
