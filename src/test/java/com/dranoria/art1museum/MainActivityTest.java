/*
 * Checks that clicking the menu icon on MainActivity opens the drawer at the right edge, and that
 * the drawer's expandable category list holds the expected group titles in order.
 */
package com.dranoria.art1museum;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dranoria.art1museum.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuButtonOpensDrawerWithItsEntries() {
        // setup() runs create, start and resume, so the layout is inflated and its views can be
        // found.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        activity.findViewById(R.id.icon_menu).performClick();
        // The drawer slides open by animation. settle draws frames and advances the main looper 16
        // ms at a time, and without it isDrawerOpen would still be false.
        TestUtil.settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        ExpandableListView categories = (ExpandableListView) activity.findViewById(R.id.categories);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getExpandableListAdapter().getGroupCount(); i++) {
            // Each group row is built straight from the adapter with a null convertView, so groups
            // that are not laid out are still counted. textOf returns the first non-empty text in
            // the row.
            names.add(TestUtil.textOf(categories.getExpandableListAdapter().getGroupView(i, false, null, categories)));
        }
        // Comparing the list's toString checks both the names and their order in one assertion.
        assertEquals("[Home, About, Exhibitions, Collection, Programs, Calendar, Tickets, Keypad for tours]",
                names.toString());
    }
}
