/*
 * Tests the keypad tours screen. Purchase flags in SharedPreferences decide which buy and use
 * icons show, and the category rows open the under-construction screen. The keypad builds a guide
 * number and opens that guide only once its pack is bought. touchPayButton records a purchase only
 * when IabHelper.sPaid is set. setUp clears the store and fetches the purchase preferences;
 * tearDown resets the static sPaid flag so it doesn't leak into later tests.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.model.AudioGuideHistoryItem;
import com.dranoria.art1museum.model.AudioGuideItem;
import com.dranoria.art1museum.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.dranoria.art1museum.controller.keypadfortours.KeypadTourActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeypadTourActivityTest {

    private SharedPreferences mPrefs;

    @Before
    public void setUp() {
        Store.clear();
        mPrefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AUDIO_GUIDE_PURCHASE_PREFERENCE, Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // sPaid is static, so a test that sets it would otherwise affect the ones after it.
        IabHelper.sPaid = false;
    }

    private static int visibility(KeypadTourActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static Class<?> nextStarted(KeypadTourActivity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, otherwise the class the intent's component names.
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void payScreenShowsPurchasesOpensRowsAndKeypad() throws Exception {
        // Two packs are marked bought before the screen is created, so setup reads them; commit()
        // writes synchronously.
        mPrefs.edit().putBoolean(SKU_ID_INDO_ADULT, true).putBoolean(SKU_ID_ENG_ADULT, true).commit();
        KeypadTourActivity activity = Robolectric.buildActivity(KeypadTourActivity.class).setup().get();

        assertEquals(View.GONE, visibility(activity, R.id.progress_bar));
        assertEquals(View.VISIBLE, visibility(activity, R.id.icon_app_buy));
        assertEquals(View.VISIBLE, visibility(activity, R.id.icon_app_use2));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.icon_app_buy2));
        assertEquals(View.VISIBLE, visibility(activity, R.id.icon_app_buy3));
        assertEquals(View.VISIBLE, visibility(activity, R.id.icon_audio_list4));
        Intent underConstruction = null;
        // All five rows, including the sample preview, lead to the under-construction screen; the
        // last intent is kept to build that screen.
        for (int id : new int[]{R.id.indo_children, R.id.indo_adults, R.id.eng_children, R.id.eng_adults, R.id.sample_preview}) {
            activity.findViewById(id).performClick();
            underConstruction = shadowOf(activity).getNextStartedActivity();
            assertEquals(KeypadUnderConstActivity.class.getName(), underConstruction.getComponent().getClassName());
        }
        Robolectric.buildActivity(KeypadUnderConstActivity.class, underConstruction).setup();

        activity.findViewById(R.id.keypad_for_tours).performClick();
        // Idles so the switch from the pay layout to the keypad has been applied before visibility
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.tv_keypad_display).isShown());
        assertFalse(activity.findViewById(R.id.keypad_for_tours).isShown());

        // The guide table holds 13 rows, and building the screen again must not add duplicates.
        assertEquals(13, Store.count(AudioGuideItem.class));
        Robolectric.buildActivity(KeypadTourActivity.class).setup();
        assertEquals(13, Store.count(AudioGuideItem.class));
    }

    @Test
    public void keypadTypesDeletesAndOpensGuides() throws Exception {
        KeypadTourActivity activity = Robolectric.buildActivity(KeypadTourActivity.class).setup().get();
        activity.findViewById(R.id.keypad_for_tours).performClick();
        ShadowLooper.idleMainLooper();
        TextView display = (TextView) activity.findViewById(R.id.tv_keypad_display);
        assertEquals("4001", display.getText().toString());
        for (int id : new int[]{R.id.tv_keypad_number_2, R.id.tv_keypad_number_3, R.id.tv_keypad_number_4}) {
            activity.findViewById(id).performClick();
        }
        // Starting from "4001", pressing 2 gives "40012" and 3 gives "400123"; the 4 is dropped at
        // six digits.
        assertEquals("400123", display.getText().toString());
        activity.findViewById(R.id.ll_keypad_number_delete).performClick();
        assertEquals("40012", display.getText().toString());

        activity.findViewById(R.id.ll_keypad_number_audio).performClick();
        // Guide 40012 doesn't exist, so a toast reports it and nothing opens.
        assertEquals("Audio guide with the number 40012 does not exist", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_keypad_number_delete).performClick();
        // One more delete leaves "4001", which exists but isn't bought yet, so the purchase dialog
        // shows instead.
        activity.findViewById(R.id.ll_keypad_number_audio).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Purchase Required", shadowOf(alert).getTitle());
        assertNull(nextStarted(activity));

        // The flag is set without rebuilding the screen, so purchases are read at click time.
        mPrefs.edit().putBoolean(SKU_ID_ENG_ADULT, true).commit();
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.ll_keypad_number_audio).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(AudioGuideActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(4001, intent.getIntExtra("id", 0));
        }
        // Opening the same guide twice still leaves a single history row.
        assertEquals(1, Store.count(AudioGuideHistoryItem.class));

        activity.findViewById(R.id.ll_keypad_number_history).performClick();
        assertEquals(KeypadHistoryActivity.class, nextStarted(activity));
    }

    @Test
    public void touchPayButtonBuysOnlyWhenPaid() throws Exception {
        KeypadTourActivity activity = Robolectric.buildActivity(KeypadTourActivity.class).setup().get();
        // With sPaid false, nothing is stored, the buy icon stays and no list opens.
        activity.touchPayButton(SKU_ID_ENG_CHILD);
        ShadowLooper.idleMainLooper();
        assertFalse(mPrefs.getBoolean(SKU_ID_ENG_CHILD, false));
        assertEquals(View.VISIBLE, visibility(activity, R.id.icon_app_buy3));
        assertNull(nextStarted(activity));

        IabHelper.sPaid = true;
        // With sPaid true, the purchase is saved, the icons swap to use, and the ENG_CHILD audio
        // list opens.
        activity.touchPayButton(SKU_ID_ENG_CHILD);
        ShadowLooper.idleMainLooper();
        assertTrue(mPrefs.getBoolean(SKU_ID_ENG_CHILD, false));
        assertEquals(View.VISIBLE, visibility(activity, R.id.icon_app_use3));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.icon_app_buy3));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeypadAudioListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(KeypadAudioListActivity.ENG_CHILD, intent.getIntExtra(KeypadAudioListActivity.AUDIO_GUIDE_TYPE, 0));
    }
}
