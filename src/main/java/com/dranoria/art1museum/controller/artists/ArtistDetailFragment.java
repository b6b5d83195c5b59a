/*
 * Shows one artist's detail page: a rounded portrait, name, dates, media and biography, plus a
 * grid of the artist's artworks hosted as a child fragment. The artist id travels in the fragment
 * arguments set by newInstance. onCreate uses that id to load the Artist from the application's
 * database manager, and onCreateView fills the views from that object, so onCreate has to run
 * first. The see-more button asks the child grid to add more artworks, and the footer opens a web
 * page.
 */
package com.dranoria.art1museum.controller.artists;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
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
import com.dranoria.art1museum.model.Artist;

public class ArtistDetailFragment extends BaseFragment implements View.OnClickListener{
    public static final String ARG_ARTIST_ID = "artist_id";
    private FrameLayout mFooter;
    private Artist mArtist;
    private ImageView mArtistImage;
    private TextView mName;
    private TextView mBirthDeath;
    private TextView mMedia;
    private TextView mBiography;
    private RelativeLayout mSeeMoreBtn;
    private TextView mCapacityTV;
    private Fragment mArtworkFragment;

    /**
     * Arguments survive fragment recreation, so the id is still there when the system rebuilds
     * this fragment.
     */
    public static ArtistDetailFragment newInstance(int artistId){
        Bundle args= new Bundle();
        args.putInt(ARG_ARTIST_ID, artistId);
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments set by newInstance; getActivity supplies the application context,
        // so this works only while the fragment is attached.
        int artistId = getArguments().getInt(ARG_ARTIST_ID);
        mArtist = ((BaseApplication)getActivity().getApplicationContext()).
                getDbManagerR().selectArtist(artistId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_artist_detail, container, false);

        mArtistImage =(ImageView)view.findViewById(R.id.artist_image);
        // the artist's image url holds the name of a drawable resource
        String mDrawableName = mArtist.getImageUrl();
        // getIdentifier looks the name up among this package's drawables and returns the resource
        // id that is decoded next.
        int resID = getResources().getIdentifier(mDrawableName, "drawable", getActivity().getPackageName());

        Bitmap profileBitmap =
                BitmapFactory.decodeResource(getResources(), resID);

        RoundedBitmapDrawable roundProfileImg =
                RoundedBitmapDrawableFactory.create(getResources(), profileBitmap);
        // Half the longer side: a 200 by 200 bitmap gets radius 100 and shows as a circle, while a
        // 200 by 300 one gets 150, which gives rounded ends.
        roundProfileImg.setCornerRadius(Math.max(profileBitmap.getWidth(), profileBitmap.getHeight()) / 2.0f);
        roundProfileImg.setAntiAlias(true);

        mArtistImage.setImageDrawable(roundProfileImg);
        mName = (TextView)view.findViewById(R.id.artist_name);
        mBirthDeath = (TextView)view.findViewById(R.id.birth_death);
        mMedia = (TextView)view.findViewById(R.id.media);
        mBiography = (TextView)view.findViewById(R.id.biography);
        mName.setText(mArtist.getName());
        mBirthDeath.setText(mArtist.getBirthDeath());
        mMedia.setText(mArtist.getMedia());
        mBiography.setText(mArtist.getBiography());

        //set click listener to see more button
        mSeeMoreBtn = (RelativeLayout)view.findViewById(R.id.see_more_btn);
        mSeeMoreBtn.setOnClickListener(this);
        mCapacityTV = (TextView)view.findViewById(R.id.capacity_tv);
        //add fragment to container
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager restores the grid itself, so a grid is added only
        // when none is found; without this check a second grid would stack in the container.
        mArtworkFragment = fm.findFragmentById(R.id.artist_artwork_prev_container);
        if (mArtworkFragment == null) {
            mArtworkFragment = ArtworksGridFragment.newInstance(mArtist.getId());
            fm.beginTransaction().add(R.id.artist_artwork_prev_container, mArtworkFragment).commit();
        }
        mFooter = (FrameLayout) view.findViewById(R.id.footer_layout);
        mFooter.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Relies on mArtworkFragment being the ArtworksGridFragment placed in onCreateView;
            // the grid then adds more artworks to its list.
            case R.id.see_more_btn:
                ((ArtworksGridFragment)mArtworkFragment).addArtworksToList();
                break;
            case R.id.footer_layout:
                // Opens a fixed web address in whichever app handles it.
                Intent fIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/"));
                startActivity(fIntent);
                break;
        }
    }

    /**
     * Both getters return views found in onCreateView and are null before it runs.
     */
    public RelativeLayout getSeeMoreBtn() {
        return mSeeMoreBtn;
    }

    public TextView getCapacityTV() {
        return mCapacityTV;
    }
}
