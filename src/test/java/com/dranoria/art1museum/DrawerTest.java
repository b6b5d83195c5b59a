/*
 * Robolectric tests of the side drawer in MainActivity. The menu icon toggles the drawer, and back
 * first closes it and only then finishes the activity. The open-hours line follows the weekday in
 * the default time zone, and each menu row starts its own screen. openTimeOn swaps the JVM default
 * zone to make today any chosen weekday. mZone therefore holds the zone from before the test, and
 * restoreZone puts it back after each test so later tests see the real zone.
 */
package com.dranoria.art1museum;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.controller.about.AboutUsActivity;
import com.dranoria.art1museum.controller.artists.ArtistsActivity;
import com.dranoria.art1museum.controller.calendar.CalendarActivity;
import com.dranoria.art1museum.controller.exhibitions.ExhibitionsActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadUnderConstActivity;
import com.dranoria.art1museum.controller.programs.ProgramsActivity;
import com.dranoria.art1museum.controller.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer inside each screen: opening, the opening hours line and its menu. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * JUnit makes a new instance for each test, so this captures the zone just before each test
     * body runs.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void menuIconAndBackCloseTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View menu = activity.findViewById(R.id.icon_menu);

        // Two taps: the first opens the drawer and the second closes it.
        menu.performClick();
        TestUtil.settle(activity);
        menu.performClick();
        TestUtil.settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        menu.performClick();
        TestUtil.settle(activity);
        // With the drawer open, back only closes it; the second back finishes the activity.
        activity.onBackPressed();
        TestUtil.settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openTimeSaysClosedOnMondays() {
        assertEquals("Closed Today", openTimeOn(Calendar.MONDAY));
        assertEquals("Open Today from 10:00 - 19:00", openTimeOn(Calendar.WEDNESDAY));
        assertEquals("Open Today from 10:00 - 18:00", openTimeOn(Calendar.SUNDAY));
    }

    /** The drawer's line when the default zone puts today on that day of the week. */
    private String openTimeOn(int day) {
        // Starts each call from the zone saved before the test.
        TimeZone.setDefault(mZone);
        // Today's weekday in UTC, using Calendar's 1 (Sunday) to 7 (Saturday) numbering.
        int today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DAY_OF_WEEK);
        // Shifts the zone ahead of UTC by whole days until it reaches the wanted weekday, as (day
        // - today + 7) % 7 days of 86,400,000 ms each. With today Friday (6) and Monday (2)
        // wanted, (2 - 6 + 7) % 7 = 3, so the zone runs three days ahead and today reads Monday.
        // Adding 7 keeps the result from going negative.
        TimeZone.setDefault(new SimpleTimeZone((day - today + 7) % 7 * 86400000, "Test"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((TextView) activity.findViewById(R.id.open_time)).getText().toString();
    }

    @Test
    public void eachGroupAndChildOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.icon_menu).performClick();
        TestUtil.settle(activity);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.categories);
        // Each entry holds a group index, a child index or -1 for a group row, and the screen it
        // must start.
        Object[][] rows = {{0, -1, MainActivity.class}, {1, -1, AboutUsActivity.class},
                {2, 0, ExhibitionsActivity.class}, {2, 1, ArtistsActivity.class},
                {4, 0, ProgramsActivity.class}, {4, 1, ProgramsActivity.class},
                {5, -1, CalendarActivity.class}, {7, -1, KeypadUnderConstActivity.class}};
        for (Object[] row : rows) {
            int group = (Integer) row[0], child = (Integer) row[1];
            if (child < 0) {
                // Clicks go by flat list position, worked out from the packed position, because
                // expanded groups shift the flat indices of the rows after them.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
            } else {
                // Child rows exist in the list only once their group is expanded.
                list.expandGroup(group);
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
            }
            // Removes the recorded intent, so the next row's check sees only its own.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[2]).getName(), next.getComponent().getClassName());
            // Building the target with the received intent checks that the screen can start from
            // it.
            android.app.Activity screen = Robolectric.buildActivity((Class<? extends android.app.Activity>) row[2], next).setup().get();
            if (group == 4) {
                // Seminar and Workshop are the tabs after All
                assertEquals(child + 1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
            }
        }
        // Settings is a separate button, not a row in the list.
        activity.findViewById(R.id.settings_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SettingsActivity.class, next).setup();
    }
}
