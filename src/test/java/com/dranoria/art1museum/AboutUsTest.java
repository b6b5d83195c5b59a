/*
 * Robolectric tests of the About Us screen's overview carousel and Visit us tab, and of the
 * current-exhibitions list that the About Us and calendar screens share. Each test builds an
 * activity, lets the main looper run through TestUtil, then reads views and the intents the shadow
 * activity records. The view and text lookups come from ExhibitionsTest.
 * assertCurrentExhibitionsOpenTheirDetail serves two tests, so both screens must list the same two
 * rows in the same order.
 */
package com.dranoria.art1museum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranoria.art1museum.controller.about.AboutUsActivity;
import com.dranoria.art1museum.controller.about.CustomMapFragment;
import com.dranoria.art1museum.controller.calendar.CalendarActivity;
import com.dranoria.art1museum.controller.exhibitions.ExhibitionPagerDetailActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static com.dranoria.art1museum.ExhibitionsTest.assertFooterOpensSite;
import static com.dranoria.art1museum.ExhibitionsTest.page;
import static com.dranoria.art1museum.ExhibitionsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
    /** The bundled rows hold their hours in UTC. */
    @Rule
    public final TestRule mUtc = TestUtil.inUtc();

    @Test
    public void overviewCarouselMovesOnByItselfAndWrapsAround() {
        // setup drives the activity through create, start and resume, so its views exist on
        // return.
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // With no INITIAL_TAB extra the pager opens on its first tab, the overview.
        View overview = page((ViewPager) activity.findViewById(R.id.view_pager));
        ViewPager carousel = (ViewPager) overview.findViewById(R.id.pager);
        List<Integer> shown = new ArrayList<>();
        shown.add(carousel.getCurrentItem());
        // Five 3-second steps of the main looper clock, recording the carousel position after each
        // one.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            TestUtil.settle(activity);
            shown.add(carousel.getCurrentItem());
        }
        // The carousel starts at 1, not 0, and goes from 4 back to 1. Positions 0 and 5 are
        // therefore only ever passed through while wrapping.
        assertEquals("[1, 2, 3, 4, 1, 2]", shown.toString());
        // the wrap-around pages show the pictures of the pages they jump to
        assertEquals(shownImage(carousel, 4), shownImage(carousel, 0));
        assertEquals(shownImage(carousel, 1), shownImage(carousel, 5));
        assertFooterOpensSite(activity, overview);
    }

    private static int shownImage(ViewPager pager, int position) {
        // Builds the page and then destroys it, so reading its drawable leaves the pager's own
        // pages as they were.
        ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().destroyItem(pager, position, page);
        return shadowOf(page.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void visitUsShowsTheWeekTheMapAndTheContacts() throws Exception {
        // Tab index 1 makes the activity open straight on Visit us.
        Intent start = new Intent().putExtra("INITIAL_TAB", 1);
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class, start).setup().get();
        ViewPager tabs = (ViewPager) activity.findViewById(R.id.view_pager);
        View visit = page(tabs);
        final ViewGroup hours = (ViewGroup) visit.findViewById(R.id.operating_hours);
        // The hours rows are filled after setup returns, so the test waits until all seven days
        // are present.
        TestUtil.idleUntil(() -> hours.getChildCount() == 7);
        List<String> rows = new ArrayList<>();
        List<String> highlighted = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            View row = hours.getChildAt(i);
            rows.add(text(row, R.id.tv_info_visit_hours_weekday) + " " + text(row, R.id.tv_info_visit_hours_weekday_desc));
            // Collects each row marked "Today"; the next assertion expects exactly one.
            if (text(row, R.id.today).equals("Today")) {
                highlighted.add(text(row, R.id.tv_info_visit_hours_weekday));
            }
        }
        assertEquals("[Monday Closed, Tuesday 10:00 - 19:00, Wednesday 10:00 - 19:00, Thursday 10:00 - 19:00, "
                + "Friday 10:00 - 19:00, Saturday 10:00 - 19:00, Sunday 10:00 - 18:00]", rows.toString());
        // Today's English weekday in the default zone, which the rule makes match the bundled
        // rows.
        assertEquals(Collections.singletonList(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date())), highlighted);

        // For an existing position instantiateItem hands back the fragment already in place, which
        // gives access to its child map fragment.
        Fragment visitUs = (Fragment) tabs.getAdapter().instantiateItem(tabs, 1);
        final GoogleMap[] map = new GoogleMap[1];
        ((CustomMapFragment) visitUs.getChildFragmentManager().findFragmentById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        TestUtil.idleUntil(() -> map[0] != null);
        Marker marker = map[0].getMarkers().get(0);
        assertEquals("Art1:Museum -6.146624 106.840163", marker.getTitle() + " " + marker.getPosition().latitude + " " + marker.getPosition().longitude);
        CameraPosition camera = map[0].getCameraPosition();
        assertEquals(marker.getPosition(), camera.target);
        // The camera starts centred on the marker at zoom 15 exactly.
        assertEquals(15f, camera.zoom, 0f);
        visit.findViewById(R.id.location).performClick();
        // Tapping the location sets a new camera position but keeps the marker's latitude, so the
        // map re-centres on the same place.
        assertNotSame(camera, map[0].getCameraPosition());
        assertEquals(marker.getPosition().latitude, map[0].getCameraPosition().target.latitude, 0);

        visit.findViewById(R.id.phone).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from the tap just before it.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI's scheme-specific part must equal the number shown on screen.
        assertEquals(text(visit, R.id.phone_txt), dial.getData().getSchemeSpecificPart());
        visit.findViewById(R.id.email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{text(visit, R.id.email_txt)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertFooterOpensSite(activity, visit);
    }

    @Test
    public void admissionFeesListsTheCurrentExhibitionsEachOpeningItsDetail() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Selects the tab by its label rather than its index.
        ExhibitionsTest.select(activity, "Admission fees");
        assertCurrentExhibitionsOpenTheirDetail(activity, page((ViewPager) activity.findViewById(R.id.view_pager)));
    }

    @Test
    public void calendarListsTheCurrentExhibitionsEachOpeningItsDetail() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Lets the calendar's fragment finish loading before its list is read.
        TestUtil.settle(activity);
        assertCurrentExhibitionsOpenTheirDetail(activity, activity.findViewById(R.id.fragment_calendar));
    }

    /** The CurrentExListFragment in the view lists the two current exhibitions; the second opens its detail. */
    static void assertCurrentExhibitionsOpenTheirDetail(Activity activity, View root) {
        // findViewHolderForAdapterPosition returns a holder only for rows that have been laid out,
        // which settling before the call ensures.
        RecyclerView list = (RecyclerView) root.findViewById(R.id.exhibition_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The first current row is checked by title, date range and location joined with "|".
        assertEquals("Lines of the River|10 Mar 2026 - 08 Mar 2049|Art Space 1, 2nd floor",
                text(row, R.id.title) + "|" + text(row, R.id.date) + "|" + text(row, R.id.locationTV));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Driving the detail activity with the recorded intent checks that the second row opens on
        // Quiet Rooms.
        ExhibitionPagerDetailActivity detail = Robolectric.buildActivity(ExhibitionPagerDetailActivity.class, intent).setup().get();
        TestUtil.settle(detail);
        assertEquals("Quiet Rooms", text(page((ViewPager) detail.findViewById(R.id.view_pager)), R.id.detail_title));
    }
}
