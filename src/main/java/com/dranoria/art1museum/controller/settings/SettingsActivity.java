/*
 * Settings screen in the drawer layout that puts SettingsFragment into its fl_fragment container
 * and wires the shared home and back controls. The preferences themselves are built and handled by
 * that fragment, so this activity only owns the frame, the title and navigation.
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

public class SettingsActivity extends DrawerBaseActivity implements View.OnClickListener {

    private TextView mAppTitleTV;
    private RelativeLayout mHomeBtn, mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mAppTitleTV = (TextView)findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("SETTING");



        // The drawer is set up after setContentView, since the base class can only find drawer
        // views once the layout is inflated.
        initDrawer();


        mHomeBtn = (RelativeLayout)findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);

        mBackBtn = (RelativeLayout)findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);

        // The fragment is placed into fl_fragment, which must exist in activity_setting. A recreated
        // activity gets its fragment back from the saved state, so it is added only the first time.
        if (savedInstanceState == null) {
            // The framework FragmentManager is needed here because SettingsFragment extends the
            // framework PreferenceFragment, not a support-library fragment.
            getFragmentManager().beginTransaction().add(R.id.fl_fragment, new SettingsFragment()).commit();
        }


    }

    @Override
    public void onClick(View v){
        // The base activity handles the click before the switch sees it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_btn: {
                Intent mIntent = new Intent(this, MainActivity.class);
                // CLEAR_TOP finishes this screen and anything above an existing MainActivity
                // instead of stacking a new one.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
            } break;

            case R.id.icon_back : {
                finish();
            } break;
        }
    }
}
