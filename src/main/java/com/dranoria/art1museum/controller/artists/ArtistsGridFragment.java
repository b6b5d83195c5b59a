/*
 * Shows artists as cards in a vertical staggered grid of two columns. onCreateView inflates the
 * layout, attaches the grid layout manager and then calls updateUI, which builds an ArtistAdapter
 * over a newly created list and attaches it. The adapter inflates one grid_item_artist view per
 * holder and passes each Artist to ArtistHolder.bindArtist, which fills in two rounded images and
 * two text fields. Tapping a card plays a press animation and opens ArtistPagerDetailActivity.
 */
package com.dranoria.art1museum.controller.artists;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.model.Artist;

import java.util.ArrayList;
import java.util.List;

public class ArtistsGridFragment extends BaseFragment {
    /**
     * Number of columns. The staggered layout manager lets each card keep its own height within
     * these columns rather than aligning rows.
     */
    private static final int SPAN_COUNT = 2;

    private RecyclerView mArtistsRecyclerView;
    private ArtistAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_artists_grid, container, false);

        mArtistsRecyclerView = (RecyclerView) view
                .findViewById(R.id.artist_recycler_view);
        mArtistsRecyclerView
                .setLayoutManager(new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL));

        // updateUI uses mArtistsRecyclerView, so it must run after the lookup above. The adapter
        // is attached before the view is returned.
        updateUI();

        return view;
    }

    private void updateUI() {
        // The adapter keeps this same list object, so getItemCount reports its size, which is zero
        // as created here.
        List<Artist> mArtists = new ArrayList<>();

        mAdapter = new ArtistAdapter(mArtists);
        mArtistsRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Adapter that reads straight from the list it is given. Changes to that list show up only
     * after the adapter is notified.
     */
    private class ArtistAdapter extends RecyclerView.Adapter<ArtistHolder> {

        private List<Artist> mArtists;

        public ArtistAdapter(List<Artist> artists) {
            mArtists = artists;
        }

        @Override
        public ArtistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets RecyclerView add the view itself, while the
            // item still gets layout params from parent.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater
                    .inflate(R.layout.grid_item_artist, parent, false);
            return new ArtistHolder(view);
        }

        @Override
        public void onBindViewHolder(ArtistHolder holder, int position) {
            // RecyclerView only asks for positions from 0 to getItemCount() - 1, so get never goes
            // past the end of the list.
            Artist artist = mArtists.get(position);
            holder.bindArtist(artist);
        }

        @Override
        public int getItemCount() {
            return mArtists.size();
        }
    }

    private class ArtistHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Artist mArtist;
        private ImageView mProfileImage;
        private ImageView mWorkImage;
        private TextView mName;
        private TextView mField;

        public ArtistHolder(View itemView) {
            super(itemView);

            mProfileImage = (ImageView) itemView.findViewById(R.id.artist_image);
            mWorkImage = (ImageView) itemView.findViewById(R.id.artist_work_image);
            mName = (TextView) itemView.findViewById(R.id.artist_name);
            mField = (TextView) itemView.findViewById(R.id.artist_field);

            itemView.setOnClickListener(this);
        }

        /**
         * Each bind decodes both drawable resource IDs that the Artist returns into full bitmaps
         * on the calling thread. This work is repeated whenever a recycled holder is rebound.
         */
        public void bindArtist(Artist artist) {
            this.mArtist = artist;

            Bitmap image = BitmapFactory.decodeResource(getActivity().getResources(),
                    mArtist.getProfileImg());

            RoundedBitmapDrawable roundedDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), image);

            // The radius is half the larger side. A 120x120 bitmap gets a radius of 60, which
            // rounds it into a full circle.
            roundedDrawable.setCornerRadius(Math.max(image.getWidth(), image.getHeight()) / 2.0f);
            roundedDrawable.setAntiAlias(true);

            mProfileImage.setImageDrawable(roundedDrawable);

            Bitmap image1 = BitmapFactory.decodeResource(getActivity().getResources(),
                    mArtist.getWorkImg());

            RoundedBitmapDrawable roundedDrawable1 =
                    RoundedBitmapDrawableFactory.create(getResources(), image1);

            roundedDrawable1.setCornerRadius(Math.max(image1.getWidth(), image1.getHeight()) / 2.0f);
            roundedDrawable1.setAntiAlias(true);

            mWorkImage.setImageDrawable(roundedDrawable1);

            mName.setText(artist.getName());
            mField.setText(artist.getMedia());

        }

        /**
         * The press animation starts on the tapped card and the detail activity is launched
         * straight after, with no extra identifying the artist.
         */
        @Override
        public void onClick(View v) {
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click);
            v.startAnimation(myAnim);

            Intent i = new Intent(getActivity(), ArtistPagerDetailActivity.class);
            startActivity(i);
        }
    }

}
