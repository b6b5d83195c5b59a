/*
 * Tests the settings screen through its preference list. Choosing item 1 of the language dialog
 * stores "Indonesian" in the "Setting" preferences and shows a restart message. After
 * BaseApplication.changeConfigulation, the About Us hours then read in Indonesian. Further tests
 * check that a recreated screen holds one list and that the licenses row opens its screen.
 */
package com.dranoria.art1museum;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.controller.about.AboutUsActivity;
import com.dranoria.art1museum.controller.settings.OpenSourceLicenseActivity;
import com.dranoria.art1museum.controller.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: the language list and the licenses row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The rows are in the framework PreferenceFragment's ListView (android.R.id.list) inside
     * fl_fragment. Clicks go by position: 0 is the language row and 1 is the licenses row.
     */
    private static ListView preferenceList(SettingsActivity activity) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fl_fragment);
        return (ListView) fragment.getView().findViewById(android.R.id.list);
    }

    @Test
    public void indonesianIsStoredAndShowsAtTheNextStart() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // settle lets the language dialog show before getLatestAlertDialog reads it.
        preferenceList(activity).performItemClick(null, 0, 0);
        TestUtil.settle(activity);
        // Item 1 of the language list is the choice saved as "Indonesian".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        TestUtil.settle(activity);
        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("To apply the language changes, you must restart.", shadowOf(restart).getMessage());
        assertEquals("Indonesian", activity.getSharedPreferences("Setting", 0).getString("pref_key_choose_language", null));

        // the next start: the application applies the stored language before any screen
        ((BaseApplication) activity.getApplication()).changeConfigulation();
        // INITIAL_TAB 1 opens About Us on the tab that lists operating hours.
        Intent visitUs = new Intent(activity, AboutUsActivity.class).putExtra("INITIAL_TAB", 1);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, visitUs).setup().get();
        final ViewGroup hours = (ViewGroup) about.findViewById(R.id.operating_hours);
        // The hour rows appear through the main looper, so idleUntil runs it until all seven day
        // rows exist, for at most 10 s.
        TestUtil.idleUntil(() -> hours.getChildCount() == 7);
        View tuesday = hours.getChildAt(1);
        // Child 1 is Tuesday. "Selasa" and the dotted times show the Indonesian locale took
        // effect.
        assertEquals("Selasa", TestUtil.textOf(tuesday.findViewById(R.id.tv_info_visit_hours_weekday)));
        assertEquals("10.00 - 19.00", TestUtil.textOf(tuesday.findViewById(R.id.tv_info_visit_hours_weekday_desc)));
    }

    @Test
    public void aRecreatedScreenShowsOnePreferenceList() {
        // Recreating after setup must leave a single child in the frame, not a second fragment
        // view added over the restored one.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_fragment)).getChildCount());
    }

    @Test
    public void openSourceLicensesOpensItsScreen() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        preferenceList(activity).performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenSourceLicenseActivity.class.getName(), next.getComponent().getClassName());
        // Building the license screen from the captured intent checks that it starts without
        // throwing.
        Robolectric.buildActivity(OpenSourceLicenseActivity.class, next).setup();
    }
}
