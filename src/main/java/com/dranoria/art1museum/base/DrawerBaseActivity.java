/*
 * Adds a right-side navigation drawer to BaseActivity. initDrawer finds the views, gives the
 * toolbar to setImageSwitcher and installs SmoothActionBarDrawerToggle, which shifts
 * drawer_anim_layout left as the drawer opens. The icon_menu button opens and closes the drawer,
 * and back closes an open drawer before leaving the screen. Helpers also wire title bar buttons
 * and tab/page pairs for subclasses. runWhenIdle lets callers postpone work until the drawer stops
 * moving.
 */
package com.dranoria.art1museum.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.controller.drawer.NavigationDrawerFragment;
import com.dranoria.art1museum.controller.keypadfortours.AudioGuideActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadTourActivity;

public class DrawerBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for onClick's startOption: only a value other than NO_START_ACTIVITY leads to
     * startActivity.
     */
    public static final int NO_START_ACTIVITY = 0;
    public static final int START_ACTIVITY = 1;
    public static final int START_ACTIVITY_FOR_RESULT = 2;

    protected DrawerLayout mDrawerLayout;
    DrawerLayout dlDrawer;

    Fragment navigationDrawer;
    protected SmoothActionBarDrawerToggle mDrawerToggle;
    View mDrawerAnimView;
    protected DrawerLayout.DrawerListener drawerListener;
    protected View drawer_anim_layout;
    /**
     * The largest left shift of the content in pixels, reached when the drawer is fully open.
     */
    protected float px;
    Toolbar toolbar;
    private RelativeLayout topMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initDrawer() {
        // 290 dp converted at the display density; at density 2.0 this gives 580 px.
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 290, getApplicationContext().getResources()
                .getDisplayMetrics());

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setMenu assigns the toolbar field, which the toggle built below needs, so it has to run
        // first.
        setMenu(R.id.toolbar , mDrawerLayout);

        topMenu = (RelativeLayout) findViewById(R.id.icon_menu);

        topMenu.setOnClickListener(this);

        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);
        // BaseActivity's onClick leaves the drawer_menu view without the click animation.
        findViewById(R.id.drawer_menu).setOnClickListener(this);
        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer_menu);

        mDrawerToggle = new SmoothActionBarDrawerToggle(this, mDrawerLayout, toolbar, 0, 0);
        Log.i("mDrawerToggle!!","!!! " + mDrawerToggle.toString());

        // Through this listener, drawer slides, opens, closes and state changes reach the toggle's
        // overrides.
        mDrawerLayout.addDrawerListener(mDrawerToggle);

    }

    @Override
    public void onClick(View v) {
        // Plays BaseActivity's click animation before the switch on the view id.
        super.onClick(v);
        Log.i("DrawerBaseAct" , "onClick: " + v.getId());
        Intent intent = null;
        int startOption = NO_START_ACTIVITY;
        switch (v.getId()) {
            case R.id.icon_menu:
                doMenu(v);
                startOption = NO_START_ACTIVITY;
                break;
        }
        if (startOption != NO_START_ACTIVITY) {
            startActivity(intent);
        }

    }


    /**
     * Makes this activity the listener of the title bar's audio, home and back buttons, for
     * subclasses whose onClick hands them to onTitleBarClick.
     */
    protected void initTitleBar() {
        findViewById(R.id.icon_audio).setOnClickListener(this);
        findViewById(R.id.home_btn).setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);
    }

    /**
     * Adds the named tabs to tab_layout and pages view_pager with the adapter. Swiping selects the
     * tab, and tapping a tab turns the page.
     */
    protected ViewPager initTabs(PagerAdapter adapter, String... tabNames) {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String tabName : tabNames) {
            tabLayout.addTab(tabLayout.newTab().setText(tabName));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return viewPager;
    }

    /** Back closes the screen, home goes back to MainActivity, audio opens the guide or the tours. */
    protected void onTitleBarClick(View v) {
        switch (v.getId()){
            case R.id.icon_back:
                finish();
                break;
            case R.id.home_btn:
                Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity so that it
                // comes to the front.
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
                // With SINGLE_TOP added, an existing target at the top of the task gets the intent
                // through onNewIntent rather than being created again.
                intentAudio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentAudio);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open right-side drawer is closed instead of leaving the screen.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
            ((NavigationDrawerFragment) navigationDrawer).count = 0;
        }

    }

    protected void setDrawerAnim(View view) {
        mDrawerAnimView = view;
    }

    /**
     * Keeps the toolbar and drawer for later use by doMenu and closeMenuDrawer, and gives the
     * toolbar to BaseActivity for its icon switcher.
     */
    protected void setMenu(int toolbarId , DrawerLayout dl) {
        toolbar = (Toolbar) findViewById(toolbarId);
        dlDrawer = dl;

        Log.i("BaseActivity" , "menu: " + toolbar);

        setImageSwitcher(toolbar);


    }

    /**
     * Toggles the right-side drawer: it closes if open and opens if closed.
     */
    public void doMenu(View v) {
        if (dlDrawer.isDrawerOpen(Gravity.RIGHT)) {
            dlDrawer.closeDrawer(Gravity.RIGHT);
        } else {
            dlDrawer.openDrawer(Gravity.RIGHT);
        }
    }

    public void closeMenuDrawer(){
        if(dlDrawer.isDrawerOpen(Gravity.RIGHT))
            dlDrawer.closeDrawer(Gravity.RIGHT);
    }

    public Fragment getNavigationDrawer() {
        return navigationDrawer;
    }

    /**
     * Drawer toggle that slides the content sideways, hides the keyboard when the drawer finishes
     * opening or closing, and runs one pending task when the drawer comes to rest.
     */
    public class SmoothActionBarDrawerToggle extends ActionBarDrawerToggle {
        private Runnable runnable;

        public SmoothActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar ,
                                           int openDrawerContentDescRes , int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerSlide(View drawerView , float slideOffset) {
            // move the content aside as the drawer slides in
            if ( drawerView == findViewById(R.id.drawer_menu)) {
                // slideOffset runs from 0 (closed) to 1 (open). With px of 580, an offset of 0.5
                // moves the content 290 px to the left.
                float transValue = -(px * slideOffset);
                drawer_anim_layout.setTranslationX(transValue);
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            hideSoftKeyboard(drawerView);
        }



        @Override
        public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);

            hideSoftKeyboard(view);


        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // The pending task runs once when the drawer reaches STATE_IDLE and is then cleared.
            if (runnable != null && newState == DrawerLayout.STATE_IDLE) {
                runnable.run();
                runnable = null;
            }
        }

        /**
         * Only one task is held, so a second call before the drawer goes idle replaces the first.
         */
        public void runWhenIdle(Runnable runnable) {
            this.runnable = runnable;
        }
    }

    public SmoothActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }


}
