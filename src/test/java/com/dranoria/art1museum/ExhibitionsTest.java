/*
 * Robolectric tests of the exhibitions tab list and the exhibition detail pager. The class also
 * holds static helpers that the other test classes import: select taps a tab by label, page reads
 * a fragment pager's current view, and text reads a TextView. requested searches Picasso's log
 * lines for a URL, assertDialogShows checks the image dialog, and assertFooterOpensSite checks the
 * footer link. requested finds nothing unless Picasso logging is on, so the tests that use it
 * switch logging on first and off at the end.
 */
package com.dranoria.art1museum;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.controller.ImageViewDialog;
import com.dranoria.art1museum.controller.about.AboutUsActivity;
import com.dranoria.art1museum.controller.exhibitions.ExhibitionPagerDetailActivity;
import com.dranoria.art1museum.controller.exhibitions.ExhibitionsActivity;
import com.squareup.picasso.Picasso;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionsTest {
    /**
     * The prefix of every image URL checked here; a request is matched as this prefix plus a
     * relative path.
     */
    static final String IMAGES = "http://www.gallery-host.example/uploads/images/";

    /** The bundled rows hold their hours in UTC. */
    @Rule
    public final TestRule mUtc = TestUtil.inUtc();

    @Test
    public void tabsListTheirExhibitionsAndAnEmptyTabLeadsToVisitUs() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).getDbManagerR().getDb()
                .execSQL("delete from EXHIBITION where end_date < ?", new Object[]{System.currentTimeMillis()});
        ActivityController<ExhibitionsActivity> controller = Robolectric.buildActivity(ExhibitionsActivity.class).setup();
        ExhibitionsActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        List<String> tabs = new ArrayList<>();
        // Visits the tabs in this order and collects each grid's titles as one string.
        for (String tab : new String[]{"All", "Current", "Upcoming"}) {
            select(activity, tab);
            RecyclerView grid = (RecyclerView) page(pager).findViewById(R.id.exhibition_recycler_view);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                titles.add(text(grid.findViewHolderForAdapterPosition(i).itemView, R.id.exhibition_title));
            }
            tabs.add(titles.toString());
        }
        // All lists Current's two followed by Upcoming's two.
        assertEquals("[[Lines of the River, Quiet Rooms, Paper and Light, Harbour Studies], "
                + "[Lines of the River, Quiet Rooms], [Paper and Light, Harbour Studies]]", tabs.toString());
        // recreated (a rotation), the Upcoming tab still lists its own
        activity = controller.recreate().get();
        // After recreation the old views are gone, so the pager is looked up again.
        pager = (ViewPager) activity.findViewById(R.id.view_pager);
        TestUtil.settle(activity);
        // The rebuilt Upcoming tab still holds its two rows rather than another tab's list.
        assertEquals(2, ((RecyclerView) page(pager).findViewById(R.id.exhibition_recycler_view)).getAdapter().getItemCount());
        View card = ((RecyclerView) page(pager).findViewById(R.id.exhibition_recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        // The card's day field shows the full date range.
        assertEquals("01 Feb 2050 - 31 May 2050 Art Space 3, 3rd floor",
                text(card, R.id.day) + " " + text(card, R.id.location));

        // Past is empty after the delete above, so it shows the fallback page.
        select(activity, "Past");
        View empty = page(pager);
        assertFooterOpensSite(activity, empty);
        // The empty page's link opens About Us, and the check below expects it on tab 1.
        empty.findViewById(R.id.visit_us).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) about.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void detailPagesFromTheTappedOneWithLikesArtworksAndShare() throws Exception {
        Picasso.with(RuntimeEnvironment.getApplication()).setLoggingEnabled(true);
        ExhibitionsActivity list = Robolectric.buildActivity(ExhibitionsActivity.class).setup().get();
        ViewPager tabs = (ViewPager) list.findViewById(R.id.view_pager);
        select(list, "Current");
        RecyclerView grid = (RecyclerView) page(tabs).findViewById(R.id.exhibition_recycler_view);
        // Position 1 in Current is Quiet Rooms.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<ExhibitionPagerDetailActivity> controller = Robolectric.buildActivity(ExhibitionPagerDetailActivity.class, intent).setup();
        ExhibitionPagerDetailActivity detail = controller.get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        // The detail pager holds the Current tab's two rows and opens at the tapped index.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Quiet Rooms", text(page(pager), R.id.detail_title));
        detail.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the exhibition's full image URL.
        assertEquals(IMAGES + "exhibitions/quiet_rooms.jpg", share.getStringExtra(Intent.EXTRA_TEXT));

        pager.setCurrentItem(0, false);
        TestUtil.settle(detail);
        View p = page(pager);
        // The day field here adds 12-hour times to the date range.
        assertEquals("Lines of the River|10 Mar 2026 10:00 AM - 08 Mar 2049 07:00 PM|Art Space 1, 2nd floor|"
                        + "Paintings and sculpture following one river from the hills to the sea.|Arif Santoso, Lena Hartono",
                text(p, R.id.detail_title) + "|" + text(p, R.id.day) + "|" + text(p, R.id.location) + "|"
                        + text(p, R.id.description) + "|" + text(p, R.id.artists));
        assertTrue(requested(IMAGES + "exhibitions/lines_of_the_river.jpg"));
        detail.findViewById(R.id.share_btn).performClick();
        share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(IMAGES + "exhibitions/lines_of_the_river.jpg", share.getStringExtra(Intent.EXTRA_TEXT));
        p.findViewById(R.id.btn_like).performClick();
        // Like toggles: the first tap gives 1 and the second gives 0 again.
        assertEquals("1", text(p, R.id.num_of_likes));
        p.findViewById(R.id.btn_like).performClick();
        assertEquals("0", text(p, R.id.num_of_likes));

        RecyclerView works = (RecyclerView) p.findViewById(R.id.work_recycler_view);
        // Ten of the twelve works show until "See more" is tapped.
        assertEquals("10 10/12", works.getAdapter().getItemCount() + " " + text(p, R.id.capacity_tv));
        p.findViewById(R.id.see_more_btn).performClick();
        TestUtil.settle(detail);
        assertEquals("12 12/12", works.getAdapter().getItemCount() + " " + text(p, R.id.capacity_tv));
        assertFalse(p.findViewById(R.id.see_more_btn).isShown());
        // The twelfth work, at position 11, opens artwork_12.
        assertDialogShows(detail, works.findViewHolderForAdapterPosition(11).itemView, "artworks/artwork_12.jpg");
        assertFooterOpensSite(detail, p);
        // recreated, the dialog shows its own image, also when another dialog was made meanwhile
        ImageViewDialog.newInstance(1, 0, ImageViewDialog.PROGRAM);
        ShadowLog.clear();
        detail = controller.recreate().get();
        assertTrue(requested(IMAGES + "artworks/artwork_12.jpg"));

        // The back icon starts the exhibitions list and finishes the detail screen.
        detail.findViewById(R.id.icon_back).performClick();
        assertEquals(ExhibitionsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
        Picasso.with(RuntimeEnvironment.getApplication()).setLoggingEnabled(false);
    }

    /** Taps the tab with this name. */
    static void select(Activity activity, String name) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Matches on tab label and fails the test when no tab has that name.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                TestUtil.settle(activity);
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The current page of a pager of fragments. */
    static View page(ViewPager pager) {
        // For a position already in place instantiateItem hands back that fragment. finishUpdate
        // ends the transaction the adapter may have begun, so getView is populated.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        return f.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picasso (with logging on) was asked for this URL. */
    static boolean requested(String url) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Picasso")) {
            // Matches Picasso's "Request{" log text followed directly by the URL, so the URL has
            // to appear at that point.
            if (item.msg.contains("Request{" + url)) {
                return true;
            }
        }
        return false;
    }

    /** Tapping the view opens ImageViewDialog, which loads the image under IMAGES. */
    static void assertDialogShows(Activity activity, View view, String image) {
        // Clearing first means that only the request made by this tap can match.
        ShadowLog.clear();
        view.performClick();
        TestUtil.settle(activity);
        // The dialog is looked up by the tag "dialog" in the framework fragment manager.
        ImageViewDialog dialog = (ImageViewDialog) activity.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.getView().findViewById(R.id.image_view) instanceof ImageView);
        assertTrue(requested(IMAGES + image));
    }

    /** The page's footer opens the museum's site in a browser. */
    static void assertFooterOpensSite(Activity activity, View page) {
        page.findViewById(R.id.footer_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the action and the http scheme are checked, not the full address.
        assertEquals("http", intent.getData().getScheme());
    }
}
