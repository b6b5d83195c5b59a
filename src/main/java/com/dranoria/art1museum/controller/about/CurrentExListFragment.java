/*
 * Lists the exhibitions currently on show, read from the local database, in a vertical
 * RecyclerView inside the admission page. updateUI queries the list once per view creation and
 * wraps it in ExhibitionAdapter. Each holder binds a title, dates, location and an image loaded
 * through PicassoUtil, which also receives the RecyclerView and mHandler. Any message to that
 * handler makes the adapter rebind all rows. Tapping a row opens the exhibition detail pager for
 * that exhibition.
 */
package com.dranoria.art1museum.controller.about;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.controller.exhibitions.ExhibitionPagerDetailActivity;
import com.dranoria.art1museum.model.Exhibition;
import com.dranoria.art1museum.util.PicassoUtil;

import java.util.List;

public class CurrentExListFragment extends BaseFragment {
    private static final int SPAN_COUNT = 2;

    private RecyclerView mExhibitionRecyclerView;
    private ExhibitionAdapter mAdapter;

    /**
     * The handler is created with the fragment on the main thread, so its messages run there,
     * where notifyDataSetChanged may touch views. The null check covers messages that arrive
     * before updateUI has set an adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibition_grid, container, false);

        mExhibitionRecyclerView = (RecyclerView) view.findViewById(R.id.exhibition_recycler_view);
        mExhibitionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateUI();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void updateUI() {
        // The query runs only when the view is created. onResume does not reload it, so database
        // changes appear after the view is rebuilt.
        List<Exhibition> exhibitions = ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().selectAllCurrentExhibition();

        mAdapter = new ExhibitionAdapter(exhibitions);
        mExhibitionRecyclerView.setAdapter(mAdapter);
    }

    private class ExhibitionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageView;
        private TextView mTitle;
        private TextView mDate;
        private TextView mLocation;
        /**
         * The exhibition last bound to this holder. Clicks read it, so a recycled holder opens the
         * row it currently shows.
         */
        private Exhibition mExhibition;

        public ExhibitionHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mLocation = (TextView) itemView.findViewById(R.id.locationTV);
            itemView.setOnClickListener(this);
        }

        public void bindExhibition(Exhibition exhibition) {
            mExhibition = exhibition;
            // The RecyclerView and mHandler are passed along with the target view, and mHandler is
            // what refreshes the adapter here.
            PicassoUtil.loadImageInto(getActivity(), mExhibition.getImageUrl(), mImageView, mExhibitionRecyclerView, mHandler, 0);
            mTitle.setText(mExhibition.getTitle());
            mDate.setText(mExhibition.getDurationDate());
            mLocation.setText(mExhibition.getLocation());
        }

        @Override
        public void onClick(View v) {
            v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));

            Intent i = ExhibitionPagerDetailActivity.newIntent(getActivity(), mExhibition.getId(), 1);
            // If the detail activity is already on top, it receives this intent instead of a
            // second copy being stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }

    }

    private class ExhibitionAdapter extends RecyclerView.Adapter<ExhibitionHolder> {
        private List<Exhibition> mExhibitions;

        /**
         * The list is kept by reference, and getItemCount and onBindViewHolder read it directly.
         */
        public ExhibitionAdapter(List<Exhibition> exhibitions) {
            mExhibitions = exhibitions;
        }

        @Override
        public ExhibitionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent for its layout params but not attached,
            // because RecyclerView attaches the holder's view itself.
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_calendar_exhibition, parent, false);
            return new ExhibitionHolder(view);
        }

        @Override
        public void onBindViewHolder(ExhibitionHolder holder, int position) {
            Exhibition exhibition = mExhibitions.get(position);
            holder.bindExhibition(exhibition);
        }

        @Override
        public int getItemCount() {
            return mExhibitions.size();
        }
    }
}
