/*
 * Shows one program's full details, loaded from the database by the id stored in its arguments,
 * and handles the like toggle, the brochure dialog and the footer link. newInstance puts the id
 * into the arguments, onCreate reads it and fetches the Program, and onCreateView then fills every
 * view from that Program. The fragment must therefore be built through newInstance, and onCreate
 * must run before the view is made. The like count lives only in its TextView, and onClick reads
 * and writes it there.
 */
package com.dranoria.art1museum.controller.programs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.controller.ImageViewDialog;
import com.dranoria.art1museum.model.Program;
import com.dranoria.art1museum.util.PicassoUtil;

public class ProgramDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String ARG_PROGRAM_ID = "program_id";

    private Program mProgram;
    private ImageView mImageView, mLikeImg, mUnlikeImg;
    private TextView mTitle, mDescription, mDay, mMonth, mDate,
            mTime, mLocation, mCategory, mMembersOnly, mNumOfLikes;
    private FrameLayout mFooter;
    private RelativeLayout mBrochureBtn;

    private RelativeLayout mButtonLike;


    /**
     * The id goes into the arguments rather than a field, so a fragment the framework rebuilds
     * after a configuration change can still look up its program.
     */
    public static ProgramDetailFragment newInstance(int programId){
        Bundle args = new Bundle();
        args.putInt(ARG_PROGRAM_ID, programId);
        ProgramDetailFragment fragment = new ProgramDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is absent, so a fragment made without newInstance would
        // ask the database for id 0.
        int programId = getArguments().getInt(ARG_PROGRAM_ID);
        mProgram = ((BaseApplication)getActivity()
                .getApplicationContext()).getDbManagerR()
                .selectProgram(programId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_program_detail, container, false);

        mButtonLike = (RelativeLayout) view.findViewById(R.id.btn_like);
        mButtonLike.setOnClickListener(this);
        mLikeImg = (ImageView) view.findViewById(R.id.like_img);
        mUnlikeImg = (ImageView) view.findViewById(R.id.unlike_img);
        mNumOfLikes = (TextView) view.findViewById(R.id.num_of_likes);

        mImageView = (ImageView) view.findViewById(R.id.program_image);

        mTitle = (TextView) view.findViewById(R.id.detail_title);
        mDescription = (TextView) view.findViewById(R.id.description);
        mDay = (TextView) view.findViewById(R.id.day);
        mMonth = (TextView) view.findViewById(R.id.month);
        mDate = (TextView) view.findViewById(R.id.date);
        mTime = (TextView) view.findViewById(R.id.time);
        mLocation = (TextView) view.findViewById(R.id.location);
        mCategory = (TextView) view.findViewById(R.id.category);

        mBrochureBtn = (RelativeLayout) view.findViewById(R.id.brochure_button);
        mBrochureBtn.setOnClickListener(this);

        // Only categories 1 and 2 get a label and colour here; any other value leaves the category
        // view as the layout defines it.
        if(mProgram.getCategory() == 1){
            mCategory.setText("SEMINAR");
            mCategory.setBackgroundResource(R.color.seminar_color);
        }else if(mProgram.getCategory() == 2){
            mCategory.setText("WORKSHOP");
            mCategory.setBackgroundResource(R.color.workshop_color);
        }

        mMembersOnly = (TextView) view.findViewById(R.id.members_only);
        if(mProgram.getIsMemberOnly() == 1){
            mMembersOnly.setVisibility(View.VISIBLE);
        }else{
            mMembersOnly.setVisibility(View.GONE);
        }
        // Unlike the grid cells, this passes no RecyclerView and no Handler to the image loader.
        PicassoUtil.loadImageInto(getActivity(), mProgram.getImageUrl(), mImageView, null, null, 0);
        mTitle.setText(mProgram.getTitle());
        mDescription.setText(mProgram.getDescription());
        mDay.setText(mProgram.getDay());
        mMonth.setText(mProgram.getMonth());
        mDate.setText(mProgram.getDurationDate());
        mTime.setText(mProgram.getDurationTime());
        mLocation.setText(mProgram.getLocation());

        mFooter = (FrameLayout) view.findViewById(R.id.footer_layout);
        mFooter.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.btn_like:

                // The icon that is showing tells the state. If the like icon shows, a tap swaps to
                // the unlike icon and adds one; otherwise it swaps back and subtracts one.
                // Example: text "4" with the like icon shown becomes "5" with the unlike icon. The
                // count is parsed back from the TextView on each tap, so its text must stay a
                // plain integer.
                if(mLikeImg.getVisibility() == View.VISIBLE){
                    mLikeImg.setVisibility(View.GONE);
                    mUnlikeImg.setVisibility(View.VISIBLE);
                    int count = Integer.parseInt(mNumOfLikes.getText().toString());
                    count++;
                    mNumOfLikes.setText(Integer.toString(count));

                }else{
                    mLikeImg.setVisibility(View.VISIBLE);
                    mUnlikeImg.setVisibility(View.GONE);
                    int count = Integer.parseInt(mNumOfLikes.getText().toString());
                    count--;
                    mNumOfLikes.setText(Integer.toString(count));
                }
                break;
            case R.id.brochure_button:
                FragmentManager fm = getActivity().getFragmentManager();
                FragmentTransaction tr = fm.beginTransaction();
                // Any dialog already under the "dialog" tag is removed in the same transaction
                // that shows the new one, so a second tap replaces the earlier dialog instead of
                // adding another beside it.
                Fragment prev = fm.findFragmentByTag("dialog");
                if (prev != null) {
                    tr.remove(prev);
                }
                // The dialog gets only the program id, 0 and the PROGRAM type, not the Program
                // object itself.
                ImageViewDialog mImageDialog = ImageViewDialog.newInstance( mProgram.getId(), 0, ImageViewDialog.PROGRAM);


                mImageDialog.show(tr, "dialog");

                break;
            case R.id.footer_layout:
                // The footer opens a fixed web address, the same for every program, in whatever
                // app handles ACTION_VIEW for it.
                Intent fIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gallery-site.example/"));
                startActivity(fIntent);
                break;
            default:
                break;
        }


    }
}
