package com.dranoria.art1museum.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;

/**
 * Launcher screen: the title bar and the drawer, from which every other screen is reached.
 */
public class MainActivity extends DrawerBaseActivity implements View.OnClickListener{
    private TextView mAppTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("ART1 MUSEUM");

        initDrawer();

        initTitleBar();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.home_btn) {
            Intent i = new Intent(this, MainActivity.class);
            // Already home: SINGLE_TOP keeps this instance instead of recreating it.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else {
            onTitleBarClick(v);
        }
    }
}
