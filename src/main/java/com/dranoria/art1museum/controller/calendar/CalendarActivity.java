/*
 * Sets up the calendar screen's title, drawer and title bar, then puts a CurrentExListFragment
 * into the fragment_calendar container. Clicks go to the base class first and then to the
 * title-bar handling.
 */
package com.dranoria.art1museum.controller.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.about.CurrentExListFragment;

/**
 * Calendar screen: the list of current exhibitions, with back, home and audio buttons.
 */
public class CalendarActivity extends DrawerBaseActivity implements View.OnClickListener{
    private TextView mAppTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("CALENDAR");

        initDrawer();

        initTitleBar();

        FragmentManager fm = getSupportFragmentManager();
        // After a rotation the fragment manager has already recreated the fragment in this
        // container, so this lookup finds it.
        Fragment fragment = fm.findFragmentById(R.id.fragment_calendar);
        // A restored list fragment is kept, so there is only ever one.
        if (fragment == null) {
            fragment = new CurrentExListFragment();
            // commit is asynchronous: the fragment is attached when the transaction runs, not on
            // this line.
            fm.beginTransaction().add(R.id.fragment_calendar, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onTitleBarClick(v);
    }
}
