/*
 * Pages sideways through every artist, one ArtistDetailFragment per page, starting on the artist
 * whose id came in the launching intent. onCreate loads the full artist list once. The pager
 * adapter reads that list by position, and each page fragment loads its own artist again by id.
 * Toolbar clicks go back to the artist list, go home, share the current page's artist or open an
 * audio screen, with the audio screen chosen from isAudioPlaying.
 */
package com.dranoria.art1museum.controller.artists;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.controller.keypadfortours.AudioGuideActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadTourActivity;
import com.dranoria.art1museum.model.Artist;

import java.util.List;

public class ArtistPagerDetailActivity extends DrawerBaseActivity implements View.OnClickListener{
    public static final String EXTRA_ARTIST_ID =
            "com.dranoria.art1museum.artists.artist_id";

    private ViewPager mViewPager;
    private TextView mAppTitleTV;
    private RelativeLayout mIconAudio;
    private RelativeLayout mHomeBtn;
    private RelativeLayout mBackBtn;
    private RelativeLayout mShareBtn;
    private List<Artist> mArtistList;

    /**
     * Callers should start this activity through this method so the id sits under EXTRA_ARTIST_ID.
     */
    public static Intent newIntent(Context packageContext, int artistId) {
        Intent intent = new Intent(packageContext, ArtistPagerDetailActivity.class);
        intent.putExtra(EXTRA_ARTIST_ID, artistId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_detail);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("ARTISTS");

        initDrawer();

        // A missing extra falls back to id 1.
        int artistId = getIntent().getIntExtra(EXTRA_ARTIST_ID, 1);
        Log.i("exhibitionId", ""+artistId);

        mIconAudio = (RelativeLayout) findViewById(R.id.icon_audio);
        mIconAudio.setOnClickListener(this);

        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);

        mBackBtn = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);

        mShareBtn = (RelativeLayout) findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(this);

        mArtistList = ((BaseApplication)getApplicationContext()).getDbManagerR().selectAllArtists();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // FragmentStatePagerAdapter keeps saved state rather than live fragments for pages that
        // leave the view, so artist fragments are rebuilt from their id arguments when the user
        // pages back.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager){
            @Override
            public Fragment getItem(int position) {
                Artist artist = mArtistList.get(position);
                return ArtistDetailFragment.newInstance(artist.getId());
            }

            @Override
            public int getCount() {
                return mArtistList.size();
            }
        });

        // Searches the list for the requested id and opens on that page; if no artist matches, the
        // pager stays on position 0. Example: with ids 3, 7 and 9 and artistId 7, index 1 becomes
        // the current item.
        for (int index = 0; index < mArtistList.size(); index ++)
            if (mArtistList.get(index).getId() == artistId) {
                mViewPager.setCurrentItem(index);
                break;
            }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.icon_back:
                Intent intent = new Intent(this, ArtistsActivity.class);
                // REORDER_TO_FRONT brings an existing ArtistsActivity forward instead of stacking
                // a new one, and finish then removes this pager.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            case R.id.home_btn:
                Intent i = new Intent(this,  MainActivity.class);
                // CLEAR_TOP finishes the activities above MainActivity when it is already in the
                // task.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.share_btn:

                // Shares the current page's getImageUrl value, which ArtistDetailFragment resolves
                // as a drawable name.
                shareTextUrl(mArtistList.get(mViewPager.getCurrentItem()).getImageUrl());
                break;
            case R.id.icon_audio:
                Intent intentAudio;
                // isAudioPlaying comes from DrawerBaseActivity: playing audio leads to the guide
                // screen, otherwise to the keypad. CLEAR_TOP with SINGLE_TOP reuses an existing
                // instance of the target rather than starting another.
                if (isAudioPlaying) {
                    intentAudio = new Intent(this, AudioGuideActivity.class);
                    intentAudio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intentAudio = new Intent(this, KeypadTourActivity.class);
                    intentAudio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(intentAudio);
                break;
        }
    }

    private void shareTextUrl(String url) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Marks the receiving activity to be cleared from the task when the task is reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "This Artist is Great!");
        share.putExtra(Intent.EXTRA_TEXT, url);

        // createChooser shows the app picker on every share instead of going to a default app.
        startActivity(Intent.createChooser(share, "Share link!"));
    }
}
