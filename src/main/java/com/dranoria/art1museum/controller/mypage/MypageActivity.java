package com.dranoria.art1museum.controller.mypage;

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

/**
 * Hosts the signed-in user's ticket list, with back, home and audio buttons in the title bar.
 */
public class MypageActivity extends DrawerBaseActivity implements View.OnClickListener{
    private TextView mAppTitleTV;
    private RelativeLayout mIconAudio;
    private RelativeLayout mHomeBtn;
    private RelativeLayout mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("MY PAGE");

        initDrawer();

        mIconAudio = (RelativeLayout) findViewById(R.id.icon_audio);
        mIconAudio.setOnClickListener(this);

        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);

        mBackBtn = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);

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
        switch (v.getId()){
            case R.id.icon_back:
                finish();
                break;
            case R.id.home_btn:
                Intent i = new Intent(this, MainActivity.class);
                // Clears any screens above an existing MainActivity in the task.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
