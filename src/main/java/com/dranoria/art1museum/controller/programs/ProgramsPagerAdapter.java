/*
 * Supplies the tabs of the programs screen by creating a ProgramsGridFragment for each of the
 * first three positions, with the tab position used directly as the grid's category: 0 all, 1
 * seminars, 2 workshops. The tab count comes from the constructor.
 */
package com.dranoria.art1museum.controller.programs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ProgramsPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public ProgramsPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment tab;
        // Positions 0 to 2 map one-to-one onto categories 0 to 2; any other position returns null.
        switch (position) {
            case 0:
                tab = ProgramsGridFragment.newInstance(0);
                break;
            case 1:
                tab = ProgramsGridFragment.newInstance(1);
                break;
            case 2:
                tab = ProgramsGridFragment.newInstance(2);
                break;
            default:
                tab = null;
        }
        return tab;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
