/*
 * Hosts the artist list screen. It sets the toolbar title, wires the back, home and audio buttons,
 * and puts an ArtistsListFragment into its container. The audio button picks its target screen
 * from isAudioPlaying, the same way the artist pager does.
 */
package com.dranoria.art1museum.controller.artists;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.controller.keypadfortours.AudioGuideActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadTourActivity;

public class ArtistsActivity extends DrawerBaseActivity implements View.OnClickListener{
    private TextView mAppTitleTV;
    private RelativeLayout mIconAudio;
    private RelativeLayout mHomeBtn;
    private RelativeLayout mBackBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artists);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("ARTISTS");

        initDrawer();

        mIconAudio = (RelativeLayout) findViewById(R.id.icon_audio);
        mIconAudio.setOnClickListener(this);

        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);

        mBackBtn = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_artists);
        // After recreation the fragment manager restores the list fragment itself, so one is added
        // only when none is found.
        if (fragment == null) {
            fragment = new ArtistsListFragment();
            fm.beginTransaction().add(R.id.fragment_artists, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.icon_back:
                // Back closes this screen and returns to whatever activity is below it.
                finish();
                break;
            case R.id.home_btn:
                Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity instead of
                // stacking a new one.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.icon_audio:
                Intent intentAudio;
                // Playing audio leads to the guide screen, otherwise to the keypad; CLEAR_TOP with
                // SINGLE_TOP reuses an existing instance of either.
                if (isAudioPlaying) {
                    intentAudio = new Intent(this, AudioGuideActivity.class);
                    intentAudio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intentAudio = new Intent(this, KeypadTourActivity.class);
                    intentAudio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(intentAudio);
                break;
        }
    }
}
