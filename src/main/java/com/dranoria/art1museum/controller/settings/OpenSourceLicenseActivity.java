/*
 * Shows a fixed open-source licenses screen inside the drawer layout, where the back control
 * closes the screen and the home control returns to MainActivity.
 */
package com.dranoria.art1museum.controller.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;

public class OpenSourceLicenseActivity extends DrawerBaseActivity implements View.OnClickListener{

    private TextView mAppTitleTV;
    private RelativeLayout mHomeBtn, mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source_license);
        mAppTitleTV = (TextView)findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("Open source licenses");

        initDrawer();

        mHomeBtn = (RelativeLayout)findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);
        mBackBtn = (RelativeLayout)findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){

        // The base activity gets every click first, so any view it handles is handled there as
        // well as by the switch below.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.icon_back: {
                // Finishing returns to whatever activity is under this one, usually the settings
                // screen that opened it.
                finish();
            } break;

            case R.id.home_btn: {
                Intent mIntent = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, if a MainActivity is already in the task, every activity above
                // it, this one included, is finished rather than another MainActivity being
                // stacked on top.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
            } break;
        }
    }
}
