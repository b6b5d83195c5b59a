/*
 * Shows the programs of one category in a two-column staggered grid and opens the paged detail
 * screen when a cell is tapped. newInstance stores the category, onCreate reads it, and
 * onCreateView sets up the RecyclerView and calls updateUI, which queries the database and
 * installs a new ProgramAdapter. The adapter binds each Program through ProgramHolder, which fills
 * the cell. On a tap, the holder launches ProgramPagerDetailActivity with the program id and this
 * same category, so the pager pages through the same list. A Handler handed to PicassoUtil can
 * make the adapter redraw all cells.
 */
package com.dranoria.art1museum.controller.programs;

import android.content.Intent;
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
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.controller.exhibitions.GridItemDecoration2;
import com.dranoria.art1museum.model.Program;
import com.dranoria.art1museum.util.PicassoUtil;

import java.util.List;

public class ProgramsGridFragment extends BaseFragment {

    public static final String KEY_CATEGORY = "KEY_CATEGORY"; // [0: ALL, 1: Seminar, 2: Workshop]
    private static final int SPAN_COUNT = 2;

    private int mCategory; // [0: ALL, 1: Seminar, 2: Workshop]
    private RecyclerView mProgramRecyclerView;
    private ProgramAdapter mAdapter;



    /**
     * Built with the no-argument constructor, it delivers on the looper of the thread that creates
     * the fragment. Any message at all redraws every cell, and the null check covers messages that
     * arrive before updateUI has made the adapter.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    };




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 when the key is missing, and 0 lists all programs.
        mCategory = getArguments().getInt(KEY_CATEGORY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_grid, container, false);
        mProgramRecyclerView = (RecyclerView) view.findViewById(R.id.program_recycler_view);
        // A staggered layout lets cells of unequal height sit in the two columns without lining up
        // in rows.
        mProgramRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager. VERTICAL));
        int topMargin = getResources().getDimensionPixelOffset(R.dimen.grid_top_margin);
        int middleMargin = getResources().getDimensionPixelOffset(R.dimen.grid_middle_margin);
        int margin = getResources().getDimensionPixelOffset(R.dimen.grid_margin);

        mProgramRecyclerView.addItemDecoration(new GridItemDecoration2(topMargin, middleMargin, margin));

        // updateUI runs on every view creation. Coming back to this fragment therefore queries the
        // database again and builds a new adapter, whose animation tracking starts over.
        updateUI();

        return view;
    }

    /**
     * Category 0 lists all programs, 1 seminars and 2 workshops. The same value is later passed on
     * to the detail screen. It goes into the arguments, so a fragment the framework rebuilds keeps
     * it.
     */
    public static ProgramsGridFragment newInstance(int category){
        ProgramsGridFragment fragment = new ProgramsGridFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateUI(){
        List<Program> programs = ((BaseApplication)getActivity().getApplicationContext())
                .getDbManagerR()
                .selectAllProgram(mCategory);
        mAdapter = new ProgramAdapter(programs);
        mProgramRecyclerView.setAdapter(mAdapter);

    }

    private class ProgramHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView mImageView;
        private TextView mTitle, mDay, mMonth, mDate, mTime, mLocation, mMembersOnly, mCategoryTV;

        private Program mProgram;

        public ProgramHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.program_image);
            mTitle = (TextView) itemView.findViewById(R.id.program_title);
            mCategoryTV = (TextView) itemView.findViewById(R.id.category);
            mDay = (TextView) itemView.findViewById(R.id.day);
            mMonth = (TextView) itemView.findViewById(R.id.month);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mTime= (TextView) itemView.findViewById(R.id.time);
            mLocation = (TextView) itemView.findViewById(R.id.location);
            mMembersOnly = (TextView) itemView.findViewById(R.id.members_only);

            itemView.setOnClickListener(this);
        }

        public void bindProgram(Program program){
            mProgram = program;
            // Unlike the detail fragment, this passes the RecyclerView and mHandler, so the loader
            // has both the grid and the handler that refreshes it.
            PicassoUtil.loadImageInto(getActivity(), mProgram.getImageUrl(), mImageView, mProgramRecyclerView, mHandler, 0);
            if(program.getCategory() == 1){
                mCategoryTV.setText("SEMINAR");
                mCategoryTV.setBackgroundResource(R.color.seminar_color);
            }else if(program.getCategory() == 2){
                mCategoryTV.setText("WORKSHOP");
                mCategoryTV.setBackgroundResource(R.color.workshop_color);
            }
            // Titles over 18 characters get the last space at or before index 18 turned into a
            // line break. Example: "Summer Printmaking Workshop" has a space at index 18 and shows
            // "Summer Printmaking" above "Workshop". If none of the first 19 characters is a
            // space, the title is shown unchanged.
            if(program.getTitle().length() > 18){
                StringBuilder stb = new StringBuilder(program.getTitle() );
                for(int i = 18; i >= 0; i--){
                    if(stb.charAt(i) == ' '){
                        stb.replace(i, i+1, "\n");
                        break;
                    }
                }
                mTitle.setText(stb.toString());
            }else {
                mTitle.setText(program.getTitle());
            }
            mDay.setText(program.getDay());
            mMonth.setText(program.getMonth());
            mDate.setText(program.getDurationDate());
            mLocation.setText(program.getLocation());
            mTime.setText(program.getDurationTime());
            if(mProgram.getIsMemberOnly() == 1){
                mMembersOnly.setVisibility(View.VISIBLE);
            }else{
                mMembersOnly.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The click animation starts and the activity launches at once; the animation does not
            // delay the launch.
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click);
            v.startAnimation(myAnim);
            Intent i = ProgramPagerDetailActivity
                    .newIntent(getActivity(), mProgram.getId(), mCategory);
            // SINGLE_TOP keeps a second detail activity from starting when one is already on top
            // of the task.
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }

    private class ProgramAdapter extends RecyclerView.Adapter<ProgramHolder>{
        /**
         * The highest position animated so far; -1 means none yet.
         */
        private int lastPosition = -1;
        private List<Program> mPrograms;

        public ProgramAdapter(List<Program> programs){
            mPrograms = programs;
        }

        @Override
        public ProgramHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater
                    .inflate(R.layout.grid_item_program, parent, false);
            return new ProgramHolder(view);
        }

        @Override
        public void onBindViewHolder(ProgramHolder holder, int position) {
            Program program = mPrograms.get(position);
            holder.bindProgram(program);
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return mPrograms.size();
        }

        private void setAnimation(View viewToAnimate, int position)
        {
            // Only positions beyond lastPosition slide up, so each cell animates the first time it
            // appears while scrolling down, not again when scrolled back to. Example: after
            // positions 0 to 5 have been bound, rebinding 3 shows no animation, but 6 slides up.
            if (position > lastPosition)
            {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }
    }
}
