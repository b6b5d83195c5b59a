/*
 * Robolectric tests of the artists list and each artist's detail pager, built from the app's
 * bundled database. Picasso logging is turned on so ExhibitionsTest.requested can find image URLs
 * in the shadow log. It is turned off at the end, since Picasso.with hands back one shared
 * instance. The second test edits a row before the screen loads, to show that a row whose image
 * name matches no drawable is still listed.
 */
package com.dranoria.art1museum;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caverock.androidsvg.SVGImageView;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.controller.artists.ArtistPagerDetailActivity;
import com.dranoria.art1museum.controller.artists.ArtistsActivity;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dranoria.art1museum.ExhibitionsTest.IMAGES;
import static com.dranoria.art1museum.ExhibitionsTest.page;
import static com.dranoria.art1museum.ExhibitionsTest.requested;
import static com.dranoria.art1museum.ExhibitionsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistsTest {

    @Test
    public void listShowsArtistsAndATapOpensTheArtistsPage() {
        Picasso.with(RuntimeEnvironment.getApplication()).setLoggingEnabled(true);
        ArtistsActivity list = Robolectric.buildActivity(ArtistsActivity.class).setup().get();
        TestUtil.settle(list);
        RecyclerView artists = (RecyclerView) list.findViewById(R.id.artist_recycler_view);
        // Four artists, with Arif Santoso first.
        assertEquals(4, artists.getAdapter().getItemCount());
        View row = artists.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Arif Santoso|Painting", text(row, R.id.artist_name) + "|" + text(row, R.id.artist_field));
        // The profile picture resolves from the row's drawable name.
        assertNotNull(((ImageView) row.findViewById(R.id.artist_image)).getDrawable());
        ViewGroup thumbs = (ViewGroup) row.findViewById(R.id.artworks_layout);
        // Six children in the first row's strip, the last being an SVG view rather than an artwork
        // picture.
        assertEquals(6, thumbs.getChildCount());
        assertTrue(thumbs.getChildAt(5) instanceof SVGImageView);
        // The artwork thumbnails come from the image host, which the logged Picasso request shows.
        assertTrue(requested(IMAGES + "artworks/artwork_05.jpg"));
        View five = artists.findViewHolderForAdapterPosition(2).itemView;
        // The third artist's strip has one child fewer than the first's.
        assertEquals(5, ((ViewGroup) five.findViewById(R.id.artworks_layout)).getChildCount());

        row.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ArtistPagerDetailActivity detail = Robolectric.buildActivity(ArtistPagerDetailActivity.class, intent).setup().get();
        TestUtil.settle(detail);
        View p = page((ViewPager) detail.findViewById(R.id.view_pager));
        assertEquals("Arif Santoso|1961 - 2019|Painting|Painter of river towns and markets, working in oil on large canvases.",
                text(p, R.id.artist_name) + "|" + text(p, R.id.birth_death) + "|" + text(p, R.id.media) + "|" + text(p, R.id.biography));
        RecyclerView works = (RecyclerView) p.findViewById(R.id.work_recycler_view);
        // The adapter shows 10 of the artist's 11 works, and the capacity text reads shown/total.
        assertEquals("10 10/11", works.getAdapter().getItemCount() + " " + text(p, R.id.capacity_tv));
        // "See more" loads the rest, 11/11, and then hides itself.
        p.findViewById(R.id.see_more_btn).performClick();
        TestUtil.settle(detail);
        assertEquals("11 11/11", works.getAdapter().getItemCount() + " " + text(p, R.id.capacity_tv));
        assertFalse(p.findViewById(R.id.see_more_btn).isShown());
        // Position 10 is the eleventh work, and its dialog loads artwork_20.
        ExhibitionsTest.assertDialogShows(detail, works.findViewHolderForAdapterPosition(10).itemView, "artworks/artwork_20.jpg");
        ExhibitionsTest.assertFooterOpensSite(detail, p);
        detail.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The artist page shares its image field, which holds a drawable name rather than a URL.
        assertEquals("img_artist_view_exhibit", share.getStringExtra(Intent.EXTRA_TEXT));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        TestUtil.settle(detail);
        detail.findViewById(R.id.share_btn).performClick();
        share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The second page shares an artwork drawable name.
        assertEquals("img_exhibit_1", share.getStringExtra(Intent.EXTRA_TEXT));
        Picasso.with(RuntimeEnvironment.getApplication()).setLoggingEnabled(false);
    }

    @Test
    public void anArtistWhosePictureIsNotBundledIsStillListed() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).getDbManagerR().getDb()
                .execSQL("update ARTIST set image_url = ? where id = ?", new Object[]{"img_artist_not_bundled", 1});
        ArtistsActivity list = Robolectric.buildActivity(ArtistsActivity.class).setup().get();
        TestUtil.settle(list);
        View row = ((RecyclerView) list.findViewById(R.id.artist_recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        // The row is still there with its name despite the missing picture.
        assertEquals("Arif Santoso", text(row, R.id.artist_name));
    }
}
