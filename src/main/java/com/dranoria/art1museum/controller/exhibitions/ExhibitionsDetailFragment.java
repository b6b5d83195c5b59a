/*
 * Shows the full details of one exhibition on a pager page, with a child grid of its artworks, a
 * like toggle and a footer link. newInstance stores the id in the arguments, onCreate loads the
 * Exhibition from the database with it, and onCreateView fills the views from that object.
 * onCreate therefore has to run before the view is built. The artwork grid is a child fragment
 * held in mArtworkFragment, which the see-more button drives.
 */
package com.dranoria.art1museum.controller.exhibitions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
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
import com.dranoria.art1museum.model.Exhibition;
import com.dranoria.art1museum.util.PicassoUtil;

public class ExhibitionsDetailFragment extends BaseFragment implements View.OnClickListener{
    public static final String ARG_EXHIBTION_ID= "exhibition_id";
    private ImageView mMainImage;
    private TextView mTitle;
    private TextView mDate;
    private TextView mLocation;
    private TextView mDescritption;
    private Exhibition mExhibition;
    private Fragment mArtworkFragment;
    private TextView mArtists;
    private RelativeLayout mSeeMoreBtn;
    private TextView mCapacityTV;
    private FrameLayout mFooter;
    private ImageView mLikeImg;
    private ImageView mUnlikeImg;
    private RelativeLayout mButtonLike;
    private TextView mNumOfLikes;

    public static ExhibitionsDetailFragment newInstance(int exhibitionId) {

        Bundle args = new Bundle();
        args.putInt(ARG_EXHIBTION_ID, exhibitionId);
        ExhibitionsDetailFragment fragment = new ExhibitionsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading here rather than in onCreateView fetches the record once per fragment instance,
        // even when the pager rebuilds only the view.
        int exhibitionId =  getArguments().getInt(ARG_EXHIBTION_ID);
        mExhibition = ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().selectExhibition(exhibitionId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_exhibition_detail, container, false);
        mButtonLike = (RelativeLayout) view.findViewById(R.id.btn_like);
        mButtonLike.setOnClickListener(this);

        mLikeImg = (ImageView) view.findViewById(R.id.like_img);
        mUnlikeImg = (ImageView) view.findViewById(R.id.unlike_img);
        mNumOfLikes = (TextView) view.findViewById(R.id.num_of_likes);
        mSeeMoreBtn = (RelativeLayout) view.findViewById(R.id.see_more_btn);
        mSeeMoreBtn.setOnClickListener(this);

        mCapacityTV = (TextView) view.findViewById(R.id.capacity_tv);

        mMainImage = (ImageView) view.findViewById(R.id.main_image);
        // Nulls and 0 for the recycler view, handler and position: this single image has no
        // adapter to refresh.
        PicassoUtil.loadImageInto(getActivity(), mExhibition.getImageUrl(), mMainImage, null, null, 0);

        mTitle = (TextView) view.findViewById(R.id.detail_title);
        mTitle.setText(mExhibition.getTitle());

        mDate = (TextView) view.findViewById(R.id.day);
        mDate.setText(mExhibition.getDurationDateWithTime());

        mLocation = (TextView) view.findViewById(R.id.location);
        mLocation.setText(mExhibition.getLocation());

        mDescritption = (TextView) view.findViewById(R.id.description);
        mDescritption.setText(mExhibition.getDescription());

        mArtists = (TextView) view.findViewById(R.id.artists);
        mArtists.setText(mExhibition.getParticipatingArtists());

        // The child FragmentManager restores its fragments after recreation, so it is checked
        // first; adding every time would put a second artwork grid in the container.
        FragmentManager fm = getChildFragmentManager();
        mArtworkFragment = fm.findFragmentById(R.id.exhibition_list_of_works);
        if (mArtworkFragment == null) {
            mArtworkFragment = ArtworksGridFragment.newInstance(mExhibition.getId());
            fm.beginTransaction().add(R.id.exhibition_list_of_works, mArtworkFragment).commit();
            Log.i("FragmentTransa", "here!~~");
        }

        mFooter = (FrameLayout) view.findViewById(R.id.footer_layout);
        mFooter.setOnClickListener(this);

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        super.onClick(view);
        switch (view.getId()) {
            case R.id.see_more_btn:
                ((ArtworksGridFragment)mArtworkFragment).addArtworksToList();
                break;
            case R.id.footer_layout:
                // Opens a fixed web address in whichever app handles ACTION_VIEW.
                Intent fIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.museum-app.example/"));
                startActivity(fIntent);
                break;
            case R.id.btn_like:

                // The like state exists only as which image is visible and the number in the text
                // view. Nothing is stored, so it goes back to the layout's values when the view is
                // rebuilt. While like_img is visible, a tap hides it and adds one, for example 4
                // becomes 5; the next tap shows it again and subtracts one.
                if (mLikeImg.getVisibility() == View.VISIBLE) {
                    mLikeImg.setVisibility(View.GONE);
                    mUnlikeImg.setVisibility(View.VISIBLE);

                    int count = Integer.parseInt((mNumOfLikes.getText()).toString());
                    count++;
                    mNumOfLikes.setText(Integer.toString(count));

                } else {
                    mLikeImg.setVisibility(View.VISIBLE);
                    mUnlikeImg.setVisibility(View.GONE);

                    int count = Integer.parseInt((mNumOfLikes.getText()).toString());
                    count--;
                    mNumOfLikes.setText(Integer.toString(count));
                }
                break;
            default:
                break;
        }
    }

    /**
     * These getters expose the see-more button and capacity text to other code; inside this class
     * only the button's click is wired.
     */
    public RelativeLayout getSeeMoreBtn() {
        return mSeeMoreBtn;
    }

    public TextView getCapacityTV() {
        return mCapacityTV;
    }
}
