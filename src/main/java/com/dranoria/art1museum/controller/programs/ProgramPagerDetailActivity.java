/*
 * Pages through the programs of one category, one ProgramDetailFragment per program, starting at
 * the program the caller asked for. newIntent packs a program id and a tab position. onCreate
 * loads the category's list with the tab position, gives the pager an adapter that turns each list
 * position into a fragment by id, and then moves to the page that holds the requested id. The same
 * list later maps the current page to a program for sharing, so the pager and the list must stay
 * in step. Header buttons go back, go home, open the audio screen or share.
 */
package com.dranoria.art1museum.controller.programs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadUnderConstActivity;
import com.dranoria.art1museum.model.Program;

import java.util.List;

public class ProgramPagerDetailActivity extends DrawerBaseActivity implements View.OnClickListener {
    public static final String EXTRA_PROGRAM_ID = "com.dranoria.art1museum.programs.program_id";
    public static final String EXTRA_TAB_POSITION = "com.dranoria.art1museum.programs.tab_position";

    private ViewPager mViewPager;
    private RelativeLayout mHomeBtn, mBackBtn, mIconAudio, mShareBtn;
    private List<Program> mProgramList;
    private TextView mAppTitleTV;


    /**
     * The tab position is passed on as the category for selectAllProgram, so callers must send the
     * category whose list they show.
     */
    public static Intent newIntent(Context packageContext, int programId, int tabPosition){
        Intent intent = new Intent(packageContext, ProgramPagerDetailActivity.class);
        intent.putExtra(EXTRA_PROGRAM_ID, programId);
        intent.putExtra(EXTRA_TAB_POSITION, tabPosition);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_detail);
        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("PROGRAMS");
        initDrawer();

        // If the extra is missing, this falls back to id 1. The id chooses the starting page.
        int programId = getIntent().getIntExtra(EXTRA_PROGRAM_ID, 1);
        mIconAudio = (RelativeLayout) findViewById(R.id.icon_audio);
        mIconAudio.setOnClickListener(this);

        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);

        mBackBtn = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);

        mShareBtn = (RelativeLayout) findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(this);

        int tabPosition = getIntent().getIntExtra(EXTRA_TAB_POSITION, 0);
        // The list is read once here. Both the adapter and the share button index into it, so it
        // must not change while the pager uses it.
        mProgramList = ((BaseApplication)getApplicationContext()).getDbManagerR()
                .selectAllProgram(tabPosition);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // FragmentStatePagerAdapter calls getItem for each page it needs and may destroy
        // off-screen fragments, keeping only their saved state. Each fragment gets just an id and
        // reloads its program from the database.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                Program program = mProgramList.get(position);
                return ProgramDetailFragment.newInstance(program.getId());

            }

            @Override
            public int getCount() {
                return mProgramList.size();
            }
        });

        // This runs after setAdapter so the pager knows its page count. Example: list ids 7, 12,
        // 15 with programId 12 opens page 1; if no id matches, the pager stays on page 0.
        for(int i = 0; i < mProgramList.size(); i++){
            if(mProgramList.get(i).getId() == programId){
                mViewPager.setCurrentItem(i);
                break;
            }
        }


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.icon_back:
                // REORDER_TO_FRONT brings an existing ProgramsActivity forward instead of stacking
                // a new one, and finish drops this screen so back does not return here.
                Intent intent = new Intent(this, ProgramsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            case R.id.home_btn:
                Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP closes every activity above an existing MainActivity in the task
                // before showing it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;

            case R.id.share_btn:
                // This shares the program on screen. The shared text is its image URL.
                shareTextUrl(mProgramList.get(mViewPager.getCurrentItem()).getImageUrl());
                break;

            case R.id.icon_audio:

                // CLEAR_TOP together with SINGLE_TOP reuses an instance already on top and hands
                // the intent to it instead of recreating it.
                Intent intent1 = new Intent(this, KeypadUnderConstActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                break;

            default:
                break;

        }

    }

    private void shareTextUrl(String url) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        share.putExtra(Intent.EXTRA_SUBJECT, "Check out this Program!");
        share.putExtra(Intent.EXTRA_TEXT, url);

        // The chooser wraps the share intent and lets the user pick the app that receives the
        // plain-text URL.
        startActivity(Intent.createChooser(share, "Share link!"));
    }
}
