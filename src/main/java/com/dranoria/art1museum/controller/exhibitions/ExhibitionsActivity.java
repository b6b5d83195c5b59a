package com.dranoria.art1museum.controller.exhibitions;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;

/**
 * Exhibition tabs: All, Current, Upcoming and Past, in the order ExhibitionsPagerAdapter pages them.
 */
public class ExhibitionsActivity extends DrawerBaseActivity implements View.OnClickListener{
    private TextView mAppTitleTV;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitions);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("EXHIBITIONS");

        initDrawer();

        initTitleBar();

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabLayout.addTab(mTabLayout.newTab().setText("All"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Current"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Upcoming"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Past"));

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter reads the database through this activity's application.
        mViewPager.setAdapter(new ExhibitionsPagerAdapter(getSupportFragmentManager(), mTabLayout.getTabCount(), this));
        // Swiping selects the tab, and tapping a tab turns the page.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onTitleBarClick(v);
    }
}
