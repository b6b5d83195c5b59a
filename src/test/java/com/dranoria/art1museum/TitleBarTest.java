/*
 * Checks, under Robolectric, that each app screen's title bar works: its home button starts
 * MainActivity and its back button finishes the screen. One test loops over a fixed list of
 * screens, giving each a bare component intent plus the single extra the ticket detail screen
 * needs. A second test repeats the same two checks for the keypad under-construction screen, built
 * with no intent.
 */
package com.dranoria.art1museum;

import android.app.Activity;
import android.content.Intent;

import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.controller.about.AboutUsActivity;
import com.dranoria.art1museum.controller.artists.ArtistPagerDetailActivity;
import com.dranoria.art1museum.controller.artists.ArtistsActivity;
import com.dranoria.art1museum.controller.calendar.CalendarActivity;
import com.dranoria.art1museum.controller.collections.CollectionsActivity;
import com.dranoria.art1museum.controller.collections.CollectionsBuyActivity;
import com.dranoria.art1museum.controller.exhibitions.ExhibitionPagerDetailActivity;
import com.dranoria.art1museum.controller.exhibitions.ExhibitionsActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadAudioListActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadHistoryActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadTourActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadUnderConstActivity;
import com.dranoria.art1museum.controller.mypage.MyPageTicketItem;
import com.dranoria.art1museum.controller.mypage.MypageActivity;
import com.dranoria.art1museum.controller.mypage.MypageTicketDetailActivity;
import com.dranoria.art1museum.controller.programs.ProgramPagerDetailActivity;
import com.dranoria.art1museum.controller.programs.ProgramsActivity;
import com.dranoria.art1museum.controller.settings.OpenSourceLicenseActivity;
import com.dranoria.art1museum.controller.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The title bar's home and back buttons. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    /**
     * For each screen in turn, a home click must start MainActivity and a back click must finish
     * that same screen.
     */
    @Test
    public void homeReturnsToMainAndBackClosesEveryScreen() {
        // Eighteen screens, MainActivity among them, so home pressed on the main screen must also
        // start MainActivity.
        Class<?>[] screens = {MainActivity.class, AboutUsActivity.class, ExhibitionsActivity.class,
                ExhibitionPagerDetailActivity.class, ArtistsActivity.class, ArtistPagerDetailActivity.class,
                ProgramsActivity.class, ProgramPagerDetailActivity.class, CalendarActivity.class,
                CollectionsActivity.class, CollectionsBuyActivity.class, MypageActivity.class,
                MypageTicketDetailActivity.class, KeypadTourActivity.class, KeypadAudioListActivity.class,
                KeypadHistoryActivity.class, SettingsActivity.class, OpenSourceLicenseActivity.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            // Only the ticket detail screen's intent carries an extra; every other screen is built
            // from the bare component intent.
            if (screen == MypageTicketDetailActivity.class) {
                // the ticket My page's list hands on
                MyPageTicketItem ticket = new MyPageTicketItem();
                ticket.setBarcode("20261231001");
                ticket.setSelectedDate("2026-12-31");
                intent.putExtra("ticket_object", ticket);
            }
            // The cast holds because every entry is an Activity subclass. setup() runs create,
            // start and resume, so the title bar views exist before they are clicked.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get();
            activity.findViewById(R.id.home_btn).performClick();
            // This takes the first activity intent the screen started. If the home click started
            // nothing, home is null and the next line throws instead of failing the assertion.
            Intent home = shadowOf(activity).getNextStartedActivity();
            // The screen's simple name is the failure message, so a failure says which screen
            // broke.
            assertEquals(screen.getSimpleName(), MainActivity.class.getName(), home.getComponent().getClassName());
            // MainActivity is built from the exact intent home sent, so any extras or flags on
            // that intent must also let MainActivity set up without throwing.
            Robolectric.buildActivity(MainActivity.class, home).setup();
            // Back is clicked after home on the same instance, so the home click must not have
            // finished it already in a way that hides this check.
            activity.findViewById(R.id.icon_back).performClick();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void keypadUnderConstructionBackAndHome() {
        // Built without any intent, unlike the screens in the loop.
        Activity activity = Robolectric.buildActivity(KeypadUnderConstActivity.class).setup().get();
        activity.findViewById(R.id.home_btn).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        activity.findViewById(R.id.icon_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
