/*
 * Shows one artist's artworks in a three-column staggered grid, revealed ten at a time. onCreate
 * looks up the artist whose id came through newInstance. updateUI loads all of that artist's
 * artworks into mArtworks, while the adapter only reads mAdapterArtworks. addArtworksToList copies
 * the next page across, updates the parent ArtistDetailFragment's counter and see-more button, and
 * refreshes the grid. Tapping a tile replaces any open "dialog" fragment with an ImageViewDialog
 * for that artwork.
 */
package com.dranoria.art1museum.controller.artists;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.controller.ImageViewDialog;
import com.dranoria.art1museum.controller.exhibitions.GridItemDecoration;
import com.dranoria.art1museum.model.Artist;
import com.dranoria.art1museum.model.Artwork;
import com.dranoria.art1museum.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class ArtworksGridFragment extends BaseFragment {

    private RecyclerView mArtworkRecyclerView;
    private ArtworkAdapter mAdapter;
    private List<Artwork> mArtworks;
    private List<Artwork> mAdapterArtworks;

    /**
     * Argument key under which newInstance stores the artist id and onCreate reads it back.
     */
    public static final String EXTRA_ARTIST_ID =
            "artist_id";
    private static final int SPAN_COUNT = 3;

    private Artist mArtist;

    /**
     * Use this factory, since onCreate depends on the arguments it sets.
     */
    public static ArtworksGridFragment newInstance(int artistId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_ARTIST_ID, artistId);
        ArtworksGridFragment fragment = new ArtworksGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id comes from the arguments set by newInstance. Bundle.getInt returns 0 if the key
        // is absent.
        int artistId = getArguments().getInt(EXTRA_ARTIST_ID);
        BaseApplication baseApplication = (BaseApplication) getActivity().getApplicationContext();
        mArtist = baseApplication.getDbManagerR().selectArtist(artistId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_work_grid, container, false);

        mArtworkRecyclerView = (RecyclerView) view
                .findViewById(R.id.work_recycler_view);
        mArtworkRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL));

        int middleMargin = getResources().getDimensionPixelOffset(R.dimen.grid_middle_margin);
        mArtworkRecyclerView.addItemDecoration(new GridItemDecoration(0, middleMargin, 0));

        // Holds the artworks shown so far. It is created before updateUI so the adapter wraps this
        // exact list, and it is recreated on each onCreateView, so paging restarts from zero.
        mAdapterArtworks = new ArrayList<>();

        updateUI();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible tiles when the fragment returns to the foreground. mAdapter is
        // already set because onCreateView runs before onResume.
        mAdapter.notifyDataSetChanged();
    }

    private void updateUI() {
        BaseApplication baseApplication = (BaseApplication) getActivity().getApplicationContext();

        // mArtworks is the artist's full set of artworks, and the adapter only ever sees the
        // prefix copied into mAdapterArtworks.
        mArtworks = baseApplication.getDbManagerR().selectAllArtistArtwork(mArtist.getId());

        mAdapter = new ArtworkAdapter(mAdapterArtworks);
        mArtworkRecyclerView.setAdapter(mAdapter);

        // Adds the first page right away, so up to ten tiles show without a button press.
        addArtworksToList();
    }

    public void addArtworksToList(){

        // This fragment must be a child of ArtistDetailFragment. That parent supplies the see-more
        // button and the counter text view.
        ArtistDetailFragment parentFrag = (ArtistDetailFragment) getParentFragment();

        int currentSize = mAdapterArtworks.size();

        // Adds the next page of up to ten artworks; hides "see more" once the last one is shown
        for(int i=0;i<10;i++){
            // With 23 artworks, the first call copies indices 0 to 9 and the second copies 10 to
            // 19. The third copies 20 and 21, then index 22 is the last one, which hides the
            // button, adds it and stops at 23 of 23.
            if( currentSize+i < mArtworks.size()-1 ){
                mAdapterArtworks.add(mArtworks.get(currentSize+i));
            }
            else if( currentSize+i == mArtworks.size()-1  ){
                parentFrag.getSeeMoreBtn().setVisibility(View.GONE);
                mAdapterArtworks.add(mArtworks.get(currentSize+i));
                break;
            }
            else{
                parentFrag.getSeeMoreBtn().setVisibility(View.GONE);
                break;
            }
        }

        // The counter reads shown/total, for example "20/23" after two pages.
        parentFrag.getCapacityTV().setText(mAdapterArtworks.size()+"/"+ mArtworks.size());
        mAdapter.notifyDataSetChanged();
    }

    private class ArtworkAdapter extends RecyclerView.Adapter<ArtworkHolder> {

        private List<Artwork> mArtworks;
        /**
         * Highest position animated so far. Tiles slide up only when a new, higher position is
         * reached.
         */
        private int lastPosition = -1;

        public ArtworkAdapter(List<Artwork> artworks) {
            mArtworks = artworks;
        }

        @Override
        public ArtworkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater
                    .inflate(R.layout.grid_item_works, parent, false);
            return new ArtworkHolder(view);
        }

        @Override
        public void onBindViewHolder(ArtworkHolder holder, int position) {
            Artwork artwork = mArtworks.get(position);
            holder.bindWork(artwork);
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return mArtworks.size();
        }

        private void setAnimation(View viewToAnimate, int position) {
            // If the bound view wasn't previously displayed on screen, it's animated
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }
    }

    /**
     * Handler passed to PicassoUtil.loadImageInto in bindWork. Any message it receives refreshes
     * the whole grid, and the null check covers messages that arrive before onCreateView has set
     * mAdapter.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private class ArtworkHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Artwork mArtwork;
        private ImageView mImageView;

        public ArtworkHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.work_image);
            itemView.setOnClickListener(this);
        }

        public void bindWork(Artwork artwork) {
            this.mArtwork = artwork;
            // Image loading is handed to PicassoUtil together with the recycler view and mHandler.
            PicassoUtil.loadImageInto(getActivity(),mArtwork.getImageUrl(), mImageView,
                    mArtworkRecyclerView, mHandler, 0);

        }

        @Override
        public void onClick(View v) {
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click);
            v.startAnimation(myAnim);

            FragmentManager fm = getActivity().getFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            // Removing any fragment already tagged "dialog" in the same transaction keeps a single
            // image dialog on screen.
            Fragment prev = fm.findFragmentByTag("dialog");
            if (prev != null) {
                tr.remove(prev);
            }

            // The dialog gets the artist and artwork ids, plus the ARTIST_ARTWORK mode. show adds
            // it under the "dialog" tag and commits the transaction.
            ImageViewDialog dialog = ImageViewDialog.newInstance(mArtist.getId(), mArtwork.getId(), ImageViewDialog.ARTIST_ARTWORK);
            dialog.show(tr, "dialog");
        }
    }

}
