/*
 * Audio guide list screen built on the drawer base activity. onCreate sets the title and wires the
 * home, back and delete-all buttons to onClick. It also resets the static delete flag and opens a
 * Realm to query AudioGuideItem rows whose guideType is 1. The Realm stays open for the screen's
 * life and is closed in onDestroy. Home returns to MainActivity, and back finishes this screen.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.model.AudioGuideItem;

import io.realm.Realm;
import io.realm.RealmResults;

public class KeypadAudioListActivity extends DrawerBaseActivity implements View.OnClickListener{

    private TextView mAppTitleTV;
    private RelativeLayout mHomeBtn;
    private RelativeLayout mBackBtn;
    private AlertDialog.Builder builder;
    private RelativeLayout mDeleteAllBtn;

    public static final int INDO_CHILD = 1;
    public static final int INDO_ADULT = 2;
    public static final int ENG_CHILD = 3;
    public static final int ENG_ADULT = 4;
    public static final int SAMPLE_AUDIO = 0;
    public static final String AUDIO_GUIDE_TYPE = "AUDIO_GUIDE_TYPE";

    private Realm mRealm;
    private RealmResults<AudioGuideItem> results;
    /**
     * Static, so other classes can read it. Each onCreate resets it to false.
     */
    public static boolean mIsDeleteOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_keypad_audio_list);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("AUDIO GUIDE LIST");

        initDrawer();
        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);

        mBackBtn = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);

        mDeleteAllBtn = (RelativeLayout) findViewById(R.id.delete_all_button);
        mDeleteAllBtn.setOnClickListener(this);

        mIsDeleteOn = false;

        mRealm = Realm.getInstance(getApplicationContext());

        // Query results bound to mRealm, usable only until onDestroy closes that Realm.
        results = mRealm.where(AudioGuideItem.class).equalTo("guideType",1).findAll();

    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy so the Realm instance opened in onCreate is released with
        // this screen.
        if(mRealm!=null){
            mRealm.close();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The drawer base handles its own clicks first; this method then acts only on home and
        // back.
        super.onClick(v);
        if(v.getId() == R.id.home_btn){
            Intent i = new Intent(this, MainActivity.class);
            // CLEAR_TOP finishes the activities above an existing MainActivity instead of stacking
            // a new one.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }else if(v.getId() == R.id.icon_back){
            finish();
        }
    }
}
