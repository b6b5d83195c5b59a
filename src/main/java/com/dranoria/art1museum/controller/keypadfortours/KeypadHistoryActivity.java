/*
 * Hosts the audio history list with its toolbar: home, back, a trash icon that toggles delete
 * mode, and a delete-all button. Delete mode lives in the static mIsDeleteOn flag, which
 * KeypadHistoryFragment reads when it draws rows and handles taps. For that reason each change to
 * the flag here is followed by notifying that fragment's adapter. The activity keeps its own Realm
 * query over all history items to decide what to show, and closes that Realm in onDestroy.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.model.AudioGuideHistoryItem;

import io.realm.Realm;
import io.realm.RealmResults;

public class KeypadHistoryActivity extends DrawerBaseActivity implements View.OnClickListener {

    private TextView mAppTitleTV;
    private RelativeLayout mHomeBtn;
    private RelativeLayout mBackBtn;
    private SVGImageView svg_iv_delete_history;
    /**
     * Static so the fragment and its adapter can read it without a reference to this activity.
     */
    public static boolean mIsDeleteOn;

    private Realm mRealm;
    private RealmResults<AudioGuideHistoryItem> results;

    private RelativeLayout mDeleteAllBtn;

    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_history);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("AUDIO HISTORY");

        initDrawer();

        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);

        mBackBtn = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);

        mDeleteAllBtn = (RelativeLayout) findViewById(R.id.delete_all_button);
        mDeleteAllBtn.setOnClickListener(this);

        // Every new activity starts outside delete mode, even if an earlier instance left the
        // static flag on.
        mIsDeleteOn = false;

        svg_iv_delete_history = (SVGImageView) findViewById(R.id.svg_iv_delete_history);
        svg_iv_delete_history.setOnClickListener(this);

        mRealm = Realm.getInstance(getApplicationContext());
        // All history rows, used here only for size checks and the delete-all clear.
        results = mRealm.where(AudioGuideHistoryItem.class).findAll();

        // Must run after svg_iv_delete_history and mDeleteAllBtn are assigned, since it changes
        // their visibility.
        updateVisibleUI();

        builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete the entire history?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mRealm.beginTransaction();
                        // Removes every history row in one write transaction; the fragment's
                        // adapter does not update itself, hence the notify below.
                        results.clear();
                        mRealm.commitTransaction();
                        updateVisibleUI();

                        // To update listview
                        KeypadHistoryFragment fragment = (KeypadHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.keypad_fragment);
                        fragment.getAdapter().notifyDataSetChanged();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mRealm != null) {
            mRealm.close();
        }

        super.onDestroy();
    }

    /**
     * Called after any deletion. A non-empty history shows the trash icon; an empty one shows the
     * empty-history info, hides delete-all and leaves delete mode.
     */
    public void updateVisibleUI() {
        if (results.size() != 0) {
            svg_iv_delete_history.setVisibility(View.VISIBLE);
        }
        else {
            // Show the empty-history info
            findViewById(R.id.ll_history_info).setVisibility(View.VISIBLE);
            mDeleteAllBtn.setVisibility(View.GONE);

            KeypadHistoryActivity.mIsDeleteOn = false;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.svg_iv_delete_history) {
            // Delete mode can always be switched off, but is switched on only while at least one
            // history row exists.
            if (mIsDeleteOn) {
                mIsDeleteOn = false;
                mDeleteAllBtn.setVisibility(View.GONE);
            }
            else {
                if (results.size() != 0) {
                    mIsDeleteOn = true;
                    mDeleteAllBtn.setVisibility(View.VISIBLE);
                }
            }

            // Rows show the audio icon or the delete icon according to mIsDeleteOn, so the list is
            // redrawn after every toggle.
            KeypadHistoryFragment fragment = (KeypadHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.keypad_fragment);
            fragment.getAdapter().notifyDataSetChanged();
        }
        else if (v.getId() == R.id.home_btn) {
            Intent i = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses a MainActivity already in the task and finishes the activities
            // above it.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        else if (v.getId() == R.id.icon_back) {
            finish();
        }
        else if (v.getId() == R.id.delete_all_button) {
            AlertDialog alert = builder.create();
            alert.setTitle("Delete all history");
            alert.show();
        }
    }
}
