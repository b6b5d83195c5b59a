/*
 * Shows a fixed placeholder screen titled KEYPAD FOR TOURS with the drawer from the base activity;
 * the back button finishes it and the home button returns to MainActivity.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;

public class KeypadUnderConstActivity extends DrawerBaseActivity implements View.OnClickListener{
    private TextView mAppTitleTV;
    private RelativeLayout mHomeBtn;
    private RelativeLayout mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_under_const);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("KEYPAD FOR TOURS");

        initDrawer();

        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);
        mBackBtn = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.icon_back:
                // finish returns to whichever activity launched this one, such as the host of
                // KeypadTourPayFragment.
                finish();
                break;
            case R.id.home_btn:
                Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP closes every activity above an existing MainActivity in the task;
                // without SINGLE_TOP, a standard-mode MainActivity is finished and recreated
                // rather than reused.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            default:
                break;
        }
    }
}
