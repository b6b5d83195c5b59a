package com.dranoria.art1museum.controller.exhibitions;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;

/**
 * Exhibition tabs: All, Current, Upcoming and Past, in the order ExhibitionsPagerAdapter pages them.
 */
public class ExhibitionsActivity extends DrawerBaseActivity implements View.OnClickListener{
    private static final String[] TABS = {"All", "Current", "Upcoming", "Past"};

    private TextView mAppTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitions);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("EXHIBITIONS");

        initDrawer();

        initTitleBar();

        // The adapter reads the database through this activity's application.
        initTabs(new ExhibitionsPagerAdapter(getSupportFragmentManager(), TABS.length, this), TABS);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onTitleBarClick(v);
    }
}
