/*
 * Base activity that reflects audio playback in the toolbar and offers small view helpers to its
 * subclasses. A receiver for ACTION_PLAY_AUDIO is registered in onCreate and unregistered in
 * onDestroy. setImageSwitcher fills the icon fields that this receiver uses. While audio plays,
 * the receiver swaps the audio icon to its playing form and flips the menu switcher between the
 * menu icon and the audio icon on every sixth broadcast. A broadcast saying playback stopped
 * restores both icons. It also records playback in isAudioPlaying, which subclasses read.
 */
package com.dranoria.art1museum.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.controller.keypadfortours.AudioService;
import com.dranoria.art1museum.util.TicketCount;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Copied from the "isPlaying" extra of each received broadcast, so it holds the state from the
     * latest broadcast only.
     */
    public boolean isAudioPlaying;

    /**
     * Raw SVG resource ids, indexed by the receiver: 0 is the idle audio icon and 1 is the playing
     * one.
     */
    private int[] ICON_AUDIO;
    /**
     * The two drawables the menu switcher alternates between: 0 is the rendered menu icon and 1 is
     * the rendered playing-audio icon.
     */
    private Drawable[] ICON_MENU2;
    /**
     * Action the receiver below listens for; it reads the "getCurrentPosition" and "isPlaying"
     * extras from these broadcasts.
     */
    public static final String ACTION_PLAY_AUDIO = "android.intent.action.PLAY_AUDIO_ART1";
    private BroadcastReceiver mBroadcastReceiver;

    private ImageSwitcher mImageSwitcherMenu;

    private ImageView mAudioIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets TicketCount's static changed flag each time any subclass is created.
        TicketCount.isTicketCntChanged = true;

        // Registering here pairs with the unregister in onDestroy, so broadcasts may arrive before
        // a subclass has set up its toolbar.
        setBroadcastReceiver();
        Log.i("SetBroadcast","Braodcast set");    }

    @Override
    public void onClick(View v) {

        // The drawer menu view is left without the click animation; subclasses reach this code by
        // calling super.onClick.
        if (v.getId() != R.id.drawer_menu) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_card_click));
        }
        Log.i("BaseActivityOn","onClick");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void showSoftkeyboard(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // This uses the logical density that dp is defined by. For example, with density 2.0
        // (320 dpi), 60 dp becomes round(60 * 2.0) = 120 px.
        return Math.round(dp * displayMetrics.density);
    }


    /**
     * Fills ICON_AUDIO and ICON_MENU2 and sets up the toolbar's menu ImageSwitcher, starting on
     * the menu icon with 500 ms fades; for any other toolbar only the empty ICON_AUDIO array is
     * made.
     */
    protected void setImageSwitcher(Toolbar toolbar) {
        ICON_AUDIO = new int[2];
        Log.i("ImageSwitcher","set imageswitcher1");

        if (toolbar != null && toolbar.getId() == R.id.toolbar) {

            ICON_AUDIO[0] = R.raw.icon_audio;
            ICON_AUDIO[1] = R.raw.icon_audio_playing;
            Log.i("ImageSwitcher" , "set imageswitcher2");
            mAudioIcon = (ImageView) toolbar.findViewById(R.id.icon_audio_image);
            Bitmap icon_menu = null;
            SVG svg = null;
            try {
                svg = SVG.getFromResource(this, R.raw.icon_menulist);
                // Sizing the SVG document to the bitmap's pixel size makes it fill the 60 dp
                // square canvas created next.
                svg.setDocumentWidth(dpToPx(60));
                svg.setDocumentHeight(dpToPx(60));
                icon_menu = Bitmap.createBitmap(dpToPx(60), dpToPx(60), Bitmap.Config.ARGB_8888);
                Canvas bmcanvas = new Canvas(icon_menu);
                svg.renderToCanvas(bmcanvas);
            } catch (SVGParseException e) {
                e.printStackTrace();
            }

            Bitmap icon_audio = null;
            try {
                svg = SVG.getFromResource(this, R.raw.icon_audio_playing);
                svg.setDocumentWidth(dpToPx(60));
                svg.setDocumentHeight(dpToPx(60));
                icon_audio = Bitmap.createBitmap(dpToPx(60), dpToPx(60), Bitmap.Config.ARGB_8888);
                Canvas bmcanvas = new Canvas(icon_audio);
                svg.renderToCanvas(bmcanvas);
            } catch (SVGParseException e) {
                e.printStackTrace();
            }

            Drawable menuDrawable = new BitmapDrawable(getResources(), icon_menu);
            Drawable audioDrawable = new BitmapDrawable(getResources(), icon_audio);

            // The order is fixed by the receiver, which treats index 0 as the menu icon it
            // restores when playback stops.
            ICON_MENU2 = new Drawable[]{menuDrawable, audioDrawable};

            // imageswitcher

            Animation aniIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            Animation aniOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            aniIn.setDuration(500);
            aniOut.setDuration(500);

            mImageSwitcherMenu = (ImageSwitcher) toolbar.findViewById(R.id.icon_menulist);
            mImageSwitcherMenu.setInAnimation(aniIn);
            mImageSwitcherMenu.setOutAnimation(aniOut);

            // The factory supplies the two ImageViews the switcher alternates between, and it has
            // to be set before setImageDrawable can show anything.
            mImageSwitcherMenu.setFactory(new ViewSwitcher.ViewFactory() {

                @Override
                public View makeView() {
                    return new ImageView(getBaseContext());
                }
            });

            // index starts at 0, so the first playing broadcast re-shows this same menu icon, and
            // the audio icon first appears on the seventh.
            mImageSwitcherMenu.setImageDrawable(ICON_MENU2[0]);
        }
    }

    protected void setBroadcastReceiver(){
        IntentFilter intentFilter = new IntentFilter(ACTION_PLAY_AUDIO);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing position reads as 0, and position 0 counts as not yet playing, so the
                // icons are left unchanged.
                int currentPosition = intent.getIntExtra("getCurrentPosition", 0);
                // A broadcast without "isPlaying" counts as playing.
                boolean isPlaying = intent.getBooleanExtra("isPlaying",true);
                isAudioPlaying = isPlaying;
                Log.i("ImageSwitcher","imageSwitch1");
                try {
                    if (currentPosition != 0 && isPlaying) {

                        if (mAudioIcon != null)
                            ((SVGImageView) mAudioIcon).setSVG(SVG.getFromResource(getApplicationContext(), ICON_AUDIO[1]));
                        // count is compared before it is incremented, so the switch happens on the
                        // broadcasts seen while count is 0, 6, 12 and so on. For example,
                        // broadcasts 1, 7 and 13 show drawables 0, 1 and 0.
                        if( count++ % 6 == 0 ) {
                            mImageSwitcherMenu.setImageDrawable(ICON_MENU2[index]);
                            if( index == 0 )
                                index = 1;
                            else
                                index = 0;
                            Log.i("ImageSwitcherOver","Audio not over count: " + count);
                        }
                        Log.i("ImageSwitcher","imageSwitch2");

                    }
                    // Stopping shows the menu icon again and restarts the six-broadcast cycle from
                    // count 0.
                    if (!isPlaying) {
                         mImageSwitcherMenu.setImageDrawable(ICON_MENU2[0]);
                        count = 0;
                        if (mAudioIcon != null){
                            ((SVGImageView) mAudioIcon).setSVG(SVG.getFromResource(getApplicationContext(), ICON_AUDIO[0]));
                            Log.i("ImageSwitcherOver","Audio over");
                        }}
                } catch (SVGParseException e) {
                    e.printStackTrace();
                }
            }
        };
        registerReceiver(mBroadcastReceiver, intentFilter);
    }
    /**
     * This broadcasts the PAUSE control under the key AudioService.AUDIO_CONTROL.
     */
    private void pauseAudio(){
        Bundle msg = new Bundle();
        msg.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.PAUSE);
        sendAudioControllMassage(msg);
    }
    /**
     * Builds an AudioService.ACTION_AUDIO_CONTROL intent that carries the bundle's entries as
     * extras and sends it as a broadcast.
     */
    private void sendAudioControllMassage(Bundle bundle) {
        // create and send intent
        Intent intent = new Intent(AudioService.ACTION_AUDIO_CONTROL).putExtras(bundle);
        Log.i("sendAudioControl","send audio control");
        sendBroadcast(intent);
    }

    /**
     * count is the number of playing broadcasts since the last stop, and index is the ICON_MENU2
     * entry to show at the next switch.
     */
    int count = 0 ;
    int index = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; it is caught so that onDestroy always finishes.
            unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {

        }
    }
}
