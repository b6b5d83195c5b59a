package com.dranoria.art1museum.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.keypadfortours.AudioGuideActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadTourActivity;

/**
 * Launcher screen: the title bar and the drawer, from which every other screen is reached.
 */
public class MainActivity extends DrawerBaseActivity implements View.OnClickListener{
    private TextView mAppTitleTV;
    private RelativeLayout mIconAudio;
    private RelativeLayout mHomeBtn;
    private RelativeLayout mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("ART1 MUSEUM");

        initDrawer();

        mIconAudio = (RelativeLayout) findViewById(R.id.icon_audio);
        mIconAudio.setOnClickListener(this);

        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);

        mBackBtn = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.icon_back:
                finish();
                break;
            case R.id.home_btn:
                Intent i = new Intent(this, MainActivity.class);
                // Already home: SINGLE_TOP keeps this instance instead of recreating it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                break;
            case R.id.icon_audio:
                Intent intentAudio;
                // The audio guide while audio plays, otherwise the keypad tour.
                if (isAudioPlaying) {
                    intentAudio = new Intent(this, AudioGuideActivity.class);
                } else {
                    intentAudio = new Intent(this, KeypadTourActivity.class);
                }
                intentAudio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentAudio);
                break;
            default:
                break;
        }
    }
}
