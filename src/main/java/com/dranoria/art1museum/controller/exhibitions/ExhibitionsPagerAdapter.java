/*
 * Supplies the fragment for each exhibitions tab. Position 0 shows the all-exhibitions grid, while
 * positions 1 to 3 first run their query and show a NoEventFragment when it returns an empty list.
 * The tab count comes from the caller, not from the switch.
 */
package com.dranoria.art1museum.controller.exhibitions;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dranoria.art1museum.NoEventFragment;
import com.dranoria.art1museum.base.BaseApplication;

public class ExhibitionsPagerAdapter extends FragmentStatePagerAdapter{
    int mNumOfTabs;
    Context mContext;

    public ExhibitionsPagerAdapter (FragmentManager fm, int numOfTabs, Context context) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mContext = context;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position){
            case 0:
                fragment = ExhibitionsAllGridFragment.newInstance(0);
                break;
            case 1:
                // This query only chooses between the empty placeholder and the grid; the grid
                // runs the same query again in its own updateUI.
                if(((BaseApplication) mContext.getApplicationContext()).getDbManagerR().selectAllCurrentExhibition().isEmpty()){
                    fragment = new NoEventFragment();
                } else {
                    fragment = ExhibitionsAllGridFragment.newInstance(1);
                }
                break;
            case 2:
                if(((BaseApplication) mContext.getApplicationContext()).getDbManagerR().selectAllUpcomingExhibition().isEmpty()){
                    fragment = new NoEventFragment();
                } else {
                    fragment = ExhibitionsAllGridFragment.newInstance(2);
                }
                break;
            case 3:
                if(((BaseApplication) mContext.getApplicationContext()).getDbManagerR().selectAllPastExhibition().isEmpty()){
                    fragment = new NoEventFragment();
                } else {
                    fragment = ExhibitionsAllGridFragment.newInstance(3);
                }

                break;
            // getCount returns the constructor's numOfTabs, and only positions 0 to 3 produce a
            // fragment here.
            default:
                fragment = null;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
