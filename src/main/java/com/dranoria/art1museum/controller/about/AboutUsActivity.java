package com.dranoria.art1museum.controller.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;

/**
 * About-us tabs: Overview, Visit us and Admission fees. The int extra INITIAL_TAB picks the tab.
 */
public class AboutUsActivity extends DrawerBaseActivity implements View.OnClickListener{
    private static final String INITIAL_TAB = "INITIAL_TAB";

    private static final String[] TABS = {"Overview", "Visit us", "Admission fees"};

    private TextView mAppTitleTV;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("ABOUT US");

        initDrawer();

        initTitleBar();

        mViewPager = initTabs(new AboutUsPagerAdapter(getSupportFragmentManager(), TABS.length), TABS);
        mViewPager.setCurrentItem(getIntent().getIntExtra(INITIAL_TAB, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Brought to the front again: a tab extra moves to that tab, none keeps the current one.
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
