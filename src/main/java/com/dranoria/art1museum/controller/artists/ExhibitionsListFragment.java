/*
 * Shows exhibitions as a vertical list of image cards. updateUI builds the exhibitions in memory,
 * each carrying only an image resource, and attaches them through ExhibitionAdapter.
 * ExhibitionHolder.bindExhibition sets each card's image. Tapping a card plays the shared press
 * animation and shows a short toast.
 */
package com.dranoria.art1museum.controller.artists;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.model.Exhibition;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionsListFragment extends BaseFragment {

    private RecyclerView mExhibitionRecyclerView;
    private ExhibitionAdapter mAdapter;

    private static final int SPAN_COUNT = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exhibition_grid, container, false);

        mExhibitionRecyclerView = (RecyclerView) view.findViewById(R.id.exhibition_recycler_view);
        mExhibitionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        updateUI();

        return view;
    }

    private void updateUI() {
        List<Exhibition> exhibitions = new ArrayList<>();

        // The loop runs only for i = 1, so the list holds exactly one exhibition.
        for (int i = 1; i <= 1; i++) {
            Exhibition e = new Exhibition();
            // Only the image is set, and bindExhibition reads nothing else.
            e.setImage(R.drawable.img_artist_view_exhibit);
            exhibitions.add(e);
        }

        mAdapter = new ExhibitionAdapter(exhibitions);
        mExhibitionRecyclerView.setAdapter(mAdapter);
    }

    private class ExhibitionAdapter extends RecyclerView.Adapter<ExhibitionHolder> {

        private List<Exhibition> mExhibitions;

        public ExhibitionAdapter(List<Exhibition> exhibitions) {
            mExhibitions = exhibitions;
        }

        @Override
        public ExhibitionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflating with attachToRoot false lets RecyclerView attach each row itself.
            View view = inflater.inflate(R.layout.list_item_exhibition, parent, false);
            return new ExhibitionHolder(view);
        }

        @Override
        public void onBindViewHolder(ExhibitionHolder holder, int position) {
            // Positions run from 0 to getItemCount() - 1, which here is only 0.
            Exhibition exhibition = mExhibitions.get(position);
            holder.bindExhibition(exhibition);
        }

        @Override
        public int getItemCount() {
            return mExhibitions.size();
        }
    }

    private class ExhibitionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Exhibition mExhibition;
        private ImageView mImageView;

        public ExhibitionHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        public void bindExhibition(Exhibition exhibition) {
            this.mExhibition = exhibition;
            // getImage returns a drawable resource ID, which setImageResource loads directly.
            mImageView.setImageResource(mExhibition.getImage());
        }

        @Override
        public void onClick(View v) {
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click);
            v.startAnimation(myAnim);

            // No other action follows a tap: the card animates and the toast appears for the short
            // duration.
            Toast.makeText(getActivity(), "Exhibition Pressed", Toast.LENGTH_SHORT).show();
        }
    }

}
