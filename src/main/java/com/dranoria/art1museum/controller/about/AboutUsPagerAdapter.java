/*
 * Feeds the About Us pager its tab pages by position: 0 gives the overview, 1 the visit page and 2
 * the admission fees. getCount reports the tab count the caller passed in.
 */
package com.dranoria.art1museum.controller.about;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class AboutUsPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs; //The number of tabs

    public AboutUsPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, 1 or 2 falls through the switch and returns null.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new OverviewFragment();
                break;
            case 1:
                fragment = new VisitUsFragment();
                break;
            case 2:
                fragment = new AdmissionFeesFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
