package com.dranoria.art1museum.controller.collections;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;

/**
 * Permanent collection screen for signed-in users who are not class-1 members, with back and home buttons.
 */
public class CollectionsActivity extends DrawerBaseActivity implements View.OnClickListener{
    private TextView mAppTitleTV;
    private RelativeLayout mHomeBtn;
    private RelativeLayout mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("COLLECTION");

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
                finish();
                break;
            case R.id.home_btn:
                Intent i = new Intent(this, MainActivity.class);
                // Clears any screens above an existing MainActivity in the task.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            default:
                break;
        }
    }
}
