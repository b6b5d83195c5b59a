package com.dranoria.art1museum.controller.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;

/**
 * Hosts the signed-in user's ticket list, with back, home and audio buttons in the title bar.
 */
public class MypageActivity extends DrawerBaseActivity implements View.OnClickListener{
    private TextView mAppTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("MY PAGE");

        initDrawer();

        initTitleBar();

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_mypage);
        // A restored list fragment is kept, so there is only ever one.
        if (fragment == null) {
            fragment = new MypageTicketListFragment();
            fm.beginTransaction().add(R.id.fragment_mypage, fragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The list reads TICKET_CHANGED_ID from getIntent() in its onResume, so the detail
        // screen's intent must replace the old one.
        setIntent(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onTitleBarClick(v);
    }
}
