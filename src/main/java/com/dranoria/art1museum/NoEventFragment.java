/*
 * Shows a static screen inflated from fragment_no_event with two tappable areas, and both taps are
 * routed through onClick. Tapping the visit-us area opens AboutUsActivity with INITIAL_TAB set to
 * 1. Tapping the footer sends a fixed web address to whichever app handles ACTION_VIEW.
 */
package com.dranoria.art1museum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.controller.about.AboutUsActivity;

public class NoEventFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mVisitUs;
    private FrameLayout mFooter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_no_event, container, false);


        mVisitUs = (RelativeLayout) root.findViewById(R.id.visit_us);
        mVisitUs.setOnClickListener(this);

        mFooter = (FrameLayout) root.findViewById(R.id.footer_layout);
        mFooter.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        // Passes the click to BaseFragment first; the switch then handles this screen's two views.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.visit_us: {
                Intent intent_visit_us = new Intent(getActivity(), AboutUsActivity.class);
                intent_visit_us.putExtra("INITIAL_TAB", 1);
                // If an AboutUsActivity is already in the task, it is brought to the front instead
                // of a new one being created.
                intent_visit_us.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent_visit_us);
                break;
            }
            case R.id.footer_layout: {
                Intent fIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor-site.example/"));
                startActivity(fIntent);
                break;
            }
        }
    }
}
