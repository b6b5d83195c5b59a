/*
 * Tests the programs screen in two stages. For each category tab it reads the item count and the
 * first two cards of the grid on the pager's page. It then recreates the activity, clicks the
 * second Workshop card and checks the detail pager that opens: its position, title, brochure
 * dialog, footer, share text on two pages, and the audio icon. The helpers page, select, text and
 * IMAGES come from ExhibitionsTest. The UTC rule keeps card dates and times as stored.
 */
package com.dranoria.art1museum;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranoria.art1museum.controller.keypadfortours.KeypadUnderConstActivity;
import com.dranoria.art1museum.controller.programs.ProgramPagerDetailActivity;
import com.dranoria.art1museum.controller.programs.ProgramsActivity;
import com.squareup.picasso.Picasso;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static com.dranoria.art1museum.ExhibitionsTest.IMAGES;
import static com.dranoria.art1museum.ExhibitionsTest.page;
import static com.dranoria.art1museum.ExhibitionsTest.select;
import static com.dranoria.art1museum.ExhibitionsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    /** The bundled rows hold their hours in UTC. */
    @Rule
    public final TestRule mUtc = TestUtil.inUtc();

    @Test
    public void tabsShowProgramCardsThatOpenTheDetailPager() {
        // Picasso's logging is switched on for this test and switched off again at its end,
        // because the Picasso instance outlives the test.
        Picasso.with(RuntimeEnvironment.getApplication()).setLoggingEnabled(true);
        // The controller is kept, not only the activity, so the test can recreate the activity
        // later as a rotation would.
        ActivityController<ProgramsActivity> controller = Robolectric.buildActivity(ProgramsActivity.class).setup();
        ProgramsActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        List<String> tabs = new ArrayList<>();
        for (String tab : new String[]{"All", "Seminar", "Workshop"}) {
            select(activity, tab);
            // The grid is looked up inside page(pager) after each select call, so each tab's own
            // grid is read.
            RecyclerView grid = (RecyclerView) page(pager).findViewById(R.id.program_recycler_view);
            List<String> cards = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                // findViewHolderForAdapterPosition only finds positions that are laid out, so this
                // reading needs at least two bound cards per tab.
                View c = grid.findViewHolderForAdapterPosition(i).itemView;
                // Each card becomes one pipe-separated string: category (with " MEMBERS" when the
                // members-only badge is shown), title, day and month, date range, time range and
                // location. An example is "WORKSHOP MEMBERS|Paper Marbling\nWorkshop|23 Jan|…".
                cards.add(text(c, R.id.category) + (c.findViewById(R.id.members_only).isShown() ? " MEMBERS|" : "|")
                        + text(c, R.id.program_title) + "|" + text(c, R.id.day) + " " + text(c, R.id.month) + "|"
                        + text(c, R.id.date) + "|" + text(c, R.id.time) + "|" + text(c, R.id.location));
            }
            // Each tab entry starts with the adapter's total, so "4 [...]" means four programs
            // even though only two cards are listed.
            tabs.add(grid.getAdapter().getItemCount() + " " + cards);
        }
        assertEquals("4 [SEMINAR|Reading a Painting|16 Jan|16 Jan 2027 - 16 Jan 2027|10:00 AM - 12:00 PM|Art Space 1, 2nd floor, "
                + "SEMINAR|Collecting\nContemporary Art Today|20 Feb|20 Feb 2027 - 20 Feb 2027|02:00 PM - 05:00 PM|Seminar Room, 3rd floor]",
                tabs.get(0));
        // The Seminar tab must show the same two cards as All, but with a count of 2. replaceFirst
        // swaps only the leading count.
        assertEquals(tabs.get(0).replaceFirst("4", "2"), tabs.get(1));
        assertEquals("2 [WORKSHOP MEMBERS|Paper Marbling\nWorkshop|23 Jan|23 Jan 2027 - 23 Jan 2027|01:00 PM - 04:00 PM|Studio, 1st floor, "
                + "WORKSHOP|Clay for Kids|06 Mar|06 Mar 2027 - 06 Mar 2027|10:00 AM - 12:00 PM|Studio, 1st floor]", tabs.get(2));

        // recreated (a rotation), the Workshop tab still lists and opens workshops
        activity = controller.recreate().get();
        // After recreate the old views belong to the destroyed activity, so the pager is found
        // again and settled before its page is read. Reading workshops here shows the last
        // selected tab survives.
        pager = (ViewPager) activity.findViewById(R.id.view_pager);
        TestUtil.settle(activity);
        RecyclerView grid = (RecyclerView) page(pager).findViewById(R.id.program_recycler_view);
        // Position 1 in the Workshop grid is Clay for Kids.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The detail activity is built from the captured intent, so that intent's extras decide
        // which page it opens on.
        ProgramPagerDetailActivity detail = Robolectric.buildActivity(ProgramPagerDetailActivity.class, intent).setup().get();
        TestUtil.settle(detail);
        ViewPager pages = (ViewPager) detail.findViewById(R.id.view_pager);
        // "1/2" means the pager opened on the clicked card's position among the two workshops.
        assertEquals("1/2", pages.getCurrentItem() + "/" + pages.getAdapter().getCount());
        View p = page(pages);
        assertEquals("Clay for Kids", text(p, R.id.detail_title));
        ExhibitionsTest.assertDialogShows(detail, p.findViewById(R.id.brochure_button), "programs/clay_for_kids.jpg");
        ExhibitionsTest.assertFooterOpensSite(detail, p);
        detail.findViewById(R.id.share_btn).performClick();
        // The share button starts a chooser. The real share intent is its EXTRA_INTENT, whose text
        // is the image URL under IMAGES.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(IMAGES + "programs/clay_for_kids.jpg", share.getStringExtra(Intent.EXTRA_TEXT));
        // Jumping to page 0 without smooth scrolling, then settling, checks that share follows the
        // current page, which is now Paper Marbling.
        pages.setCurrentItem(0, false);
        TestUtil.settle(detail);
        detail.findViewById(R.id.share_btn).performClick();
        share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(IMAGES + "programs/paper_marbling.jpg", share.getStringExtra(Intent.EXTRA_TEXT));
        detail.findViewById(R.id.icon_audio).performClick();
        // The audio icon leads to KeypadUnderConstActivity rather than to a player.
        assertEquals(KeypadUnderConstActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        Picasso.with(RuntimeEnvironment.getApplication()).setLoggingEnabled(false);
    }
}
