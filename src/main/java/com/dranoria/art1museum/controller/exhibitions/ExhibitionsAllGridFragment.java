/*
 * Shows one tab's exhibitions as a two-column staggered grid and opens the pager detail screen for
 * a tapped card. newInstance stores the tab position in the arguments. onCreateView reads it, sets
 * up the layout manager and spacing, and calls updateUI, which runs the matching query and
 * installs a new adapter. The adapter binds each card through ExhibitionHolder and slides cards in
 * the first time their position is reached. Image loads go to PicassoUtil together with the
 * recycler view and mHandler, whose messages make the adapter redraw all items.
 */
package com.dranoria.art1museum.controller.exhibitions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.model.Exhibition;
import com.dranoria.art1museum.util.PicassoUtil;

import java.util.List;

public class ExhibitionsAllGridFragment extends BaseFragment{
    public static final String TAB_POSITION = "tab_position";
    private static final int SPAN_COUNT = 2;
    private RecyclerView mExhibitionRecyclerView;
    private ExhibitionAdapter mAdapter;
    private int mTabPosition;

    /**
     * Any message posted here calls notifyDataSetChanged; the null check covers messages arriving
     * before updateUI has created the adapter. The handler is created without a Looper, so it uses
     * the thread that builds the fragment, normally the main thread, where adapter updates have to
     * run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * The position goes into the arguments bundle, so an instance rebuilt by the framework through
     * the empty constructor keeps it.
     */
    public static ExhibitionsAllGridFragment newInstance(int pos) {
        Log.i("mTabPosition","pos: "+ pos);
        ExhibitionsAllGridFragment fragment = new ExhibitionsAllGridFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_POSITION, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibition_grid, container, false);
        // The position is read before updateUI because updateUI picks the query from it.
        mTabPosition = getArguments().getInt(TAB_POSITION);
        mExhibitionRecyclerView = (RecyclerView) view.findViewById(R.id.exhibition_recycler_view);

        // SPAN_COUNT columns laid out vertically. The three dimensions are passed to
        // GridItemDecoration2 in top, middle, outer order.
        mExhibitionRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL));
        int topMargin = getResources().getDimensionPixelOffset(R.dimen.grid_top_margin);
        int middleMargin = getResources().getDimensionPixelOffset(R.dimen.grid_middle_margin);
        int margin = getResources().getDimensionPixelOffset(R.dimen.grid_margin);
        mExhibitionRecyclerView.addItemDecoration(new GridItemDecoration2(topMargin, middleMargin, margin));

        updateUI();
        return view;
    }

    private void updateUI(){
        List<Exhibition> exhibitions;
        Log.i("mTabPosition", "first: " + mTabPosition);
        // The mapping is 0 all, 1 current, 2 upcoming, 3 past, anything else all. It has to stay
        // in step with ExhibitionPagerDetailActivity, which looks up the tapped id in the list for
        // the tab position passed on click.
        if(mTabPosition == 0) {
            Log.i("mTabPosition","mTabPosition: 0");
            exhibitions =  ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().selectAllExhibition();
        } else if (mTabPosition == 1) {
            Log.i("mTabPosition","mTabPosition: 1");
            exhibitions = ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().selectAllCurrentExhibition();
        } else if (mTabPosition == 2) {
            Log.i("mTabPosition","mTabPosition: 2");
            exhibitions = ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().selectAllUpcomingExhibition();
        } else if (mTabPosition == 3) {
            Log.i("mTabPosition","mTabPosition: 3");
            exhibitions = ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().selectAllPastExhibition();
        } else {
            Log.i("mTabPosition","mTabPosition: rest");
            exhibitions =  ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().selectAllExhibition();
        }

        // A new adapter replaces any earlier one, so the grid shows the query result taken when
        // the view was created; later mHandler messages refresh this adapter.
        mAdapter = new ExhibitionAdapter(exhibitions);
        mExhibitionRecyclerView.setAdapter(mAdapter);

    }

    private class ExhibitionAdapter extends RecyclerView.Adapter<ExhibitionHolder>{


        private List<Exhibition> mExhibitions;
        /**
         * Highest position animated so far; starting at -1 lets position 0 animate on its first
         * bind.
         */
        private int lastPosition = -1;


        public ExhibitionAdapter(List<Exhibition> exhibitions){
            mExhibitions = exhibitions;

        }

        @Override
        public ExhibitionHolder onCreateViewHolder (ViewGroup parent, int viewType){
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.grid_item_exhibition,parent, false);

            Log.i("HolderMethods","onCreateViewHolder");
            return new ExhibitionHolder(view);
        }

        @Override
        public void onBindViewHolder(ExhibitionHolder holder, int position){
            Exhibition exhibition = mExhibitions.get(position);
            Log.i("HolderMethods","onBindViewHolder");
            holder.bindExhibition(exhibition, position);
            setAnimation(holder.itemView, position);
        }


        @Override
        public int getItemCount(){
            return mExhibitions.size();
        }


        /**
         * Only positions past lastPosition animate, so scrolling back re-binds cards without
         * replaying the slide. Example: binding 0, 1, 2, 3 animates each one; scrolling back to 1
         * does nothing because 1 is not greater than 3.
         */
        private void setAnimation(View viewToAnimate, int position) {
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }
    }

    /**
     * The click listener is set once in the constructor and reads mExhibition at click time, so a
     * recycled holder opens whatever exhibition it is currently bound to.
     */
    private class ExhibitionHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView mImageView;
        private TextView mTitle;
        private Exhibition mExhibition;
        private TextView mDate;
        private TextView mLocation;

        public ExhibitionHolder(View itemView){
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.exhibition_image);
            mTitle = (TextView) itemView.findViewById(R.id.exhibition_title);
            mDate = (TextView) itemView.findViewById(R.id.day);
            mLocation = (TextView) itemView.findViewById(R.id.location);
            itemView.setOnClickListener(this);

        }

        public void bindExhibition(Exhibition exhibition, int position){
            mExhibition = exhibition;
            // Passing mHandler links this image load to the whole-adapter refresh in
            // handleMessage; the detail fragment passes nulls and 0 for these arguments instead.
            PicassoUtil.loadImageInto(getActivity() ,mExhibition.getImageUrl(), mImageView, mExhibitionRecyclerView, mHandler, position);

            mTitle.setText(mExhibition.getTitle());
            mLocation.setText(mExhibition.getLocation());
            mDate.setText(mExhibition.getDurationDate());
            Log.i("getImageUrl", mExhibition.getImageUrl());

        }
        @Override
        public void onClick(View view) {
            view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));
            // This fragment's tab position goes along so the pager loads the same filtered list.
            // SINGLE_TOP reuses the pager if it is already on top rather than stacking a second
            // one.
            Intent i = ExhibitionPagerDetailActivity.newIntent(getActivity(),mExhibition.getId(),mTabPosition);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }
}
