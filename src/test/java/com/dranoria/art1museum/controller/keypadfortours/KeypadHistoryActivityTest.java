/*
 * Tests the keypad audio list and history screens against the stored tables. Tapping a guide row
 * opens AudioGuideActivity and records one history row, while sample rows record none. The history
 * screen can replay a guide, delete one row, or delete all rows behind confirmation dialogs. Each
 * test clears the store and builds KeypadTourActivity first, so the guide table is filled.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.TestUtil;
import com.dranoria.art1museum.model.AudioGuideHistoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeypadHistoryActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Store.clear();
        // the keypad tours screen fills the guide table
        Robolectric.buildActivity(KeypadTourActivity.class).setup();
    }

    private static ListView list(FragmentActivity activity) {
        // Idles first so pending fragment and adapter updates are applied before the list is read.
        ShadowLooper.idleMainLooper();
        return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.keypad_fragment)).getListView();
    }

    private static String row(ListView list, int position) {
        // Inflates the row fresh from the adapter, so rows that were never laid out can still be
        // read.
        return TestUtil.textOf(list.getAdapter().getView(position, null, list));
    }

    // taps a row and returns the activity it started, if any
    private static Intent tap(FragmentActivity activity, int position) {
        ListView list = list(activity);
        // The position doubles as the row id; the intent returned is the first one started, or
        // null.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static KeypadAudioListActivity audioList(int type) {
        // The type extra chooses which set of guides the list shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeypadAudioListActivity.class)
                .putExtra(KeypadAudioListActivity.AUDIO_GUIDE_TYPE, type);
        return Robolectric.buildActivity(KeypadAudioListActivity.class, intent).setup().get();
    }

    private static void confirm() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Accepts the latest dialog, then idles so the deletion and the list refresh take effect.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void audioListRecordsTheGuideAndOpensIt() {
        // The INDO_ADULT list has three rows, and row 1 shows guide 2002.
        KeypadAudioListActivity activity = audioList(KeypadAudioListActivity.INDO_ADULT);
        ListView list = list(activity);
        assertEquals(3, list.getCount());
        assertEquals("2002", row(list, 1));

        Intent guide = tap(activity, 1);
        assertEquals(AudioGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(2002, guide.getIntExtra("id", 0));
        // Opening a guide adds one history row.
        assertEquals(1, Store.count(AudioGuideHistoryItem.class));

        KeypadAudioListActivity sample = audioList(KeypadAudioListActivity.SAMPLE_AUDIO);
        assertEquals("SAMPLE", row(list(sample), 0));
        guide = tap(sample, 0);
        // A sample row passes the sample audio type instead of a guide id, and the history count
        // stays at 1.
        assertEquals(AudioGuideActivity.SAMPLE_AUDIO, guide.getIntExtra(AudioGuideActivity.AUDIO_TYPE, 0));
        assertEquals(1, Store.count(AudioGuideHistoryItem.class));
    }

    @Test
    public void historyReplaysAndDeletes() {
        // Opening all three child guides records three history rows.
        KeypadAudioListActivity guides = audioList(KeypadAudioListActivity.INDO_CHILD);
        for (int i = 0; i < 3; i++) {
            tap(guides, i);
        }
        KeypadHistoryActivity activity = Robolectric.buildActivity(KeypadHistoryActivity.class).setup().get();
        ListView list = list(activity);
        assertEquals(3, list.getCount());
        // Replaying from history adds no row: after one deletion below, the count is 2, not 3.
        assertEquals(1002, tap(activity, 1).getIntExtra("id", 0));

        View deleteIcon = activity.findViewById(R.id.svg_iv_delete_history);
        View deleteAll = activity.findViewById(R.id.delete_all_button);
        // Each click toggles edit mode, so two clicks leave it off and the third turns it on,
        // showing delete-all and each row's delete icon.
        deleteIcon.performClick();
        deleteIcon.performClick();
        assertEquals(View.GONE, deleteAll.getVisibility());
        deleteIcon.performClick();
        assertEquals(View.VISIBLE, deleteAll.getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.list_del_icon).getVisibility());

        // In edit mode, tapping a row asks to delete it instead of opening the guide.
        tap(activity, 0);
        confirm();
        assertEquals(2, list(activity).getCount());
        assertEquals("1002", row(list, 0));

        deleteAll.performClick();
        confirm();
        // With every row gone, the table and the list are empty and the empty-history panel shows.
        assertEquals(0, Store.count(AudioGuideHistoryItem.class));
        assertEquals(0, list(activity).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history_info).getVisibility());
    }
}
