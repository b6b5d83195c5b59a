package com.dranoria.art1museum.controller.programs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;

/**
 * Program tabs: All, Seminar and Workshop. The int extra INITIAL_TAB picks the tab.
 */
public class ProgramsActivity extends DrawerBaseActivity implements View.OnClickListener{
    private static final String INITIAL_TAB = "INITIAL_TAB";

    private static final String[] TABS = {"All", "Seminar", "Workshop"};

    private TextView mAppTitleTV;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programs);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("PROGRAMS");

        initDrawer();

        initTitleBar();

        mViewPager = initTabs(new ProgramsPagerAdapter(getSupportFragmentManager(), TABS.length), TABS);
        mViewPager.setCurrentItem(getIntent().getIntExtra(INITIAL_TAB, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The drawer's Seminar and Workshop rows reuse this screen; the detail's back button
        // brings it forward without an extra and keeps the current tab.
        if (intent.hasExtra(INITIAL_TAB)) {
            mViewPager.setCurrentItem(intent.getIntExtra(INITIAL_TAB, 0));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onTitleBarClick(v);
    }
}
