/*
 * Shows one exhibition at a time in a swipeable pager, starting on the exhibition that was tapped.
 * newIntent packs the exhibition id and tab position. onCreate reads them back, picks the
 * exhibition list by tab position, and installs a FragmentStatePagerAdapter that makes an
 * ExhibitionsDetailFragment for each list entry. It then moves to the entry whose id matches. The
 * list field is shared by the adapter and by the share button, which reads the entry at the
 * pager's current item.
 */
package com.dranoria.art1museum.controller.exhibitions;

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
import com.dranoria.art1museum.model.Exhibition;

import java.util.List;

public class ExhibitionPagerDetailActivity extends DrawerBaseActivity implements View.OnClickListener{
    /**
     * The tab position extra selects which exhibition query fills the pager, so it has to match
     * the tab the caller's list came from for the tapped id to be found.
     */
    public static final String EXTRA_EXHIBITION_ID = "com.dranoria.art1museum.exhibitions.exhibition_id";
    public static final String EXTRA_TAB_POSITION = "com.dranoria.art1museum.exhibitions.tab_position";

    private ViewPager mViewPager;

    private List<Exhibition> mExhibitionList;

    /**
     * ExhibitionsAllGridFragment passes the tapped exhibition's id and its own tab position, so
     * the pager pages through the same subset the grid showed.
     */
    public static Intent newIntent(Context packageContext, int exhibitionId, int tabPosition) {
        Intent intent = new Intent(packageContext, ExhibitionPagerDetailActivity.class);
        intent.putExtra(EXTRA_EXHIBITION_ID, exhibitionId);
        intent.putExtra(EXTRA_TAB_POSITION, tabPosition);
        return intent;
    }

    private TextView mAppTitleTV;
    private RelativeLayout mIconAudio;
    private RelativeLayout mHomeBtn;
    private RelativeLayout mShareBtn;
    private RelativeLayout mBackBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_detail);
        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("TEMPORARY COLLECTIONS");
        initDrawer();

       // Both extras default to 1 when absent, so a launch without them uses the
       // current-exhibition query and looks for id 1.
       int exhibitionId = getIntent().getIntExtra(EXTRA_EXHIBITION_ID, 1);
        int tabPosition = getIntent().getIntExtra(EXTRA_TAB_POSITION, 1);
        Log.i("exhibitionId", ""+exhibitionId);


        mIconAudio = (RelativeLayout) findViewById(R.id.icon_audio);
        mIconAudio.setOnClickListener(this);

        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);


        mBackBtn  = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);

        mShareBtn = (RelativeLayout) findViewById (R.id.share_btn);
        mShareBtn.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Tab positions 0 to 3 map to the all, current, upcoming and past queries, the same
        // mapping as ExhibitionsAllGridFragment.updateUI; any other value falls back to all
        // exhibitions.
        if(tabPosition == 0) {
            Log.i("mTabPosition","mTabPosition: 0");

            mExhibitionList = ((BaseApplication) getApplicationContext()).getDbManagerR().selectAllExhibition();
        } else if (tabPosition == 1) {
            Log.i("mTabPosition","mTabPosition: 1");
            mExhibitionList = ((BaseApplication) getApplicationContext()).getDbManagerR().selectAllCurrentExhibition();
        } else if (tabPosition == 2) {
            Log.i("mTabPosition", "mTabPosition: 2");
            mExhibitionList = ((BaseApplication) getApplicationContext()).getDbManagerR().selectAllUpcomingExhibition();
        } else if (tabPosition == 3) {
            Log.i("mTabPosition", "mTabPosition: 3");
            mExhibitionList = ((BaseApplication) getApplicationContext()).getDbManagerR().selectAllPastExhibition();
        } else {
            Log.i("mTabPosition","mTabPosition: rest");
            mExhibitionList = ((BaseApplication) getApplicationContext()).getDbManagerR().selectAllExhibition();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each page gets a new fragment carrying only the exhibition id, and the fragment loads
        // the record itself; FragmentStatePagerAdapter destroys fragments for pages out of reach
        // and keeps their saved state.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                Exhibition exhibition = mExhibitionList.get(position);
                return ExhibitionsDetailFragment.newInstance(exhibition.getId());
            }

            @Override
            public int getCount() {
                return mExhibitionList.size();
            }
        });

        // A linear search for the tapped id, run after the adapter is set so setCurrentItem has
        // pages to move to. Example: list ids [7, 3, 9] with exhibitionId 9 selects page 2. If no
        // id matches, the pager stays on page 0.
        for(int i=0; i<mExhibitionList.size(); i++){
            if(mExhibitionList.get(i).getId() == exhibitionId){
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then this switch handles only the four toolbar ids below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.icon_back:
                // REORDER_TO_FRONT brings an existing ExhibitionsActivity in the task forward
                // instead of creating a new one, and finish removes this screen so Back does not
                // return here.
                Intent intent = new Intent(ExhibitionPagerDetailActivity.this, ExhibitionsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            case R.id.share_btn:

                // The shared text is the image URL of the exhibition on the visible page, looked
                // up in the shared list by the pager's current index.
                shareTextUrl(mExhibitionList.get(mViewPager.getCurrentItem()).getImageUrl());

                break;
            case R.id.home_btn:
                // CLEAR_TOP removes the activities above an existing MainActivity in the task,
                // this one included, so Home does not stack another main screen.
                Intent i = new Intent(ExhibitionPagerDetailActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.icon_audio:
                // isAudioPlaying is inherited from the base activity. For either target, CLEAR_TOP
                // with SINGLE_TOP hands the intent to an existing instance through onNewIntent
                // instead of recreating it.
                if (isAudioPlaying) {
                    Intent mIntent = new Intent(this, AudioGuideActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mIntent);

                } else {
                    Intent mIntent = new Intent(this, KeypadTourActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mIntent);
                }
                break;
            default:
                break;
        }

    }
    /**
     * The URL goes out as plain text through the system chooser. CLEAR_WHEN_TASK_RESET keeps the
     * chosen app's activity from staying in this task after the task is reset from the launcher.
     */
    private void shareTextUrl(String url) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Check out this Exhibition!");
        share.putExtra(Intent.EXTRA_TEXT, url);

        startActivity(Intent.createChooser(share, "Share link!"));
    }
}
