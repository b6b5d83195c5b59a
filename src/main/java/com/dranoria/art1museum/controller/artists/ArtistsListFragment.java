/*
 * Lists every artist from the app database in a vertical RecyclerView. updateUI loads the artists
 * through BaseApplication's getDbManagerR and hands the list to ArtistAdapter. Each row slides in
 * the first time its position is reached. ArtistHolder.bindArtist shows a rounded profile image
 * resolved from a drawable name, the artist's name and media, and a strip of artwork thumbnails
 * queried per artist. Tapping a row opens ArtistPagerDetailActivity for that artist's id.
 */
package com.dranoria.art1museum.controller.artists;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.model.Artist;
import com.dranoria.art1museum.model.Artwork;
import com.dranoria.art1museum.util.PicassoUtil;

import java.util.List;

public class ArtistsListFragment extends BaseFragment {

    private RecyclerView mArtistsRecyclerView;
    private ArtistAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_artists_grid, container, false);

        mArtistsRecyclerView = (RecyclerView) view
                .findViewById(R.id.artist_recycler_view);
        // Reuses the grid fragment's layout, but with a LinearLayoutManager so the artists form a
        // single vertical list.
        mArtistsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        updateUI();

        return view;
    }

    private void updateUI() {
        // The cast requires the app's Application class to be BaseApplication. The list returned
        // by selectAllArtists is handed to the adapter as is.
        BaseApplication baseApplication = (BaseApplication) getActivity().getApplicationContext();
        List<Artist> mArtists = baseApplication.getDbManagerR().selectAllArtists();

        mAdapter = new ArtistAdapter(mArtists);
        mArtistsRecyclerView.setAdapter(mAdapter);
    }

    private class ArtistAdapter extends RecyclerView.Adapter<ArtistHolder> {

        private List<Artist> mArtists;
        /**
         * Highest position animated so far. Starting at -1 lets position 0 animate on its first
         * bind.
         */
        private int lastPosition = -1;

        public ArtistAdapter(List<Artist> artists) {
            mArtists = artists;
        }

        @Override
        public ArtistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater
                    .inflate(R.layout.list_item_artist, parent, false);
            return new ArtistHolder(view);
        }

        @Override
        public void onBindViewHolder(ArtistHolder holder, int position) {
            Artist artist = mArtists.get(position);
            holder.bindArtist(artist);
            // The animation starts after binding, so the row slides in already showing the new
            // artist.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return mArtists.size();
        }

        /**
         * Only positions beyond the highest one seen are animated. For example, after rows 0 to 7
         * have been bound, lastPosition is 7: scrolling back up to row 3 shows it without
         * animation, while row 8 slides in.
         */
        private void setAnimation(View viewToAnimate, int position) {
            // If the bound view wasn't previously displayed on screen, it's animated
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }
    }

    private class ArtistHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Artist mArtist;
        private ImageView mProfileImage;
        private LinearLayout mWorkImagesLayout;
        private TextView mName;
        private TextView mField;

        public ArtistHolder(View itemView) {
            super(itemView);

            mProfileImage = (ImageView) itemView.findViewById(R.id.artist_image);
            mWorkImagesLayout = (LinearLayout) itemView.findViewById(R.id.artworks_layout);
            mName = (TextView) itemView.findViewById(R.id.artist_name);
            mField = (TextView) itemView.findViewById(R.id.artist_field);

            itemView.setOnClickListener(this);
        }

        public void bindArtist(Artist artist) {
            this.mArtist = artist;

            // getImageUrl holds a drawable name that is resolved to a resource ID in the app's own
            // package. getIdentifier returns 0 when no drawable has that name.
            String mDrawableName = mArtist.getImageUrl();
            int resID = getResources().getIdentifier(mDrawableName, "drawable", getActivity()
                    .getPackageName());

            Bitmap image = BitmapFactory.decodeResource(getActivity().getResources(),
                    resID);

            RoundedBitmapDrawable roundedDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), image);

            // Without such a drawable decodeResource gives null, and the drawable shows nothing.
            roundedDrawable.setCornerRadius(image == null ? 0 : Math.max(image.getWidth(), image.getHeight()) / 2.0f);
            roundedDrawable.setAntiAlias(true);

            mProfileImage.setImageDrawable(roundedDrawable);

            mName.setText(artist.getName());
            mField.setText(artist.getMedia());

            // Holders are recycled, so the thumbnails from the previous artist must be removed
            // first. Otherwise they would pile up in the strip on every rebind.
            mWorkImagesLayout.removeAllViews();

            BaseApplication baseApplication = (BaseApplication) getActivity().getApplicationContext();
            // The artworks are queried from the database on every bind, using this artist's id.
            List<Artwork> workImgs = baseApplication.getDbManagerR().selectAllArtistArtwork(mArtist.getId());
            // Show up to five artwork thumbnails, then a "more" icon
            for (int i = 0; i < workImgs.size(); i++) {
                // Each slot is 26x26 dp with a 4 dp gap on the right. The same 26 dp size is
                // passed to loadImageCircleInto for the thumbnail.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(26),
                        dpToPx(26));
                params.setMargins(0, 0, dpToPx(4), 0);
                // With 8 artworks, i = 0 to 4 add thumbnails, i = 5 adds the icon and breaks, so
                // artworks 6 and 7 are never shown. With exactly 5 artworks, the loop ends before
                // i reaches 5 and no icon appears.
                if (i != 5) {
                    ImageView workImgView = new ImageView(getActivity());
                    workImgView.setLayoutParams(params);
                    PicassoUtil.loadImageCircleInto(getActivity(),
                            (workImgs.get(i)).getImageUrl(), workImgView,dpToPx(26));
                    mWorkImagesLayout.addView(workImgView);
                } else {
                    SVGImageView svgImageView = new SVGImageView(getActivity());
                    // If parsing fails, the stack trace is printed and the empty SVGImageView is
                    // still added, so the icon's slot stays in the strip.
                    try {
                        SVG svg = SVG.getFromResource(getResources(), R.raw.icon_more);
                        svgImageView.setSVG(svg);
                    } catch (SVGParseException e) {
                        e.printStackTrace();
                    }
                    mWorkImagesLayout.addView(svgImageView, params);
                    break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click);
            v.startAnimation(myAnim);

            // FLAG_ACTIVITY_SINGLE_TOP makes Android reuse the detail activity, rather than start
            // a second copy, when it is already at the top of the task.
            Intent i = ArtistPagerDetailActivity.newIntent(getActivity(), mArtist.getId());
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }

}
