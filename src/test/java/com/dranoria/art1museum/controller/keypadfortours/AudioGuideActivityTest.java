/*
 * Drives the audio guide screen together with AudioService under Robolectric, faking each audio
 * resource's duration. The tests cover the playback display and controls, the foreground
 * notification's buttons, control broadcasts, and the buy popup after the sample. open() builds
 * the activity, takes the service-start intent it sent and feeds it to one ServiceController kept
 * for the whole test; deliver() hands back the intent that a notification action starts. Time
 * moves only when the main looper is idled, so each expected play time follows from the idle
 * amounts before it.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranoria.art1museum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioGuideActivityTest {

    /**
     * Application context used to build intents, read strings and reach system services.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final NotificationManager mNotifications =
            (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The guide screen from the latest open() call; a second open() replaces it.
     */
    private AudioGuideActivity mActivity;
    /**
     * Null until the first open(); after that every start intent goes to this same service
     * instance.
     */
    private ServiceController<AudioService> mService;

    @Before
    public void setUp() {
        // Empties the stored tables, so guide and history rows from earlier tests don't carry
        // over.
        Store.clear();
        // the keypad tours screen fills the guide table
        Robolectric.buildActivity(KeypadTourActivity.class).setup();
    }

    // opens the guide screen and starts (the first time) the service on the intent it sent
    private void open(Intent intent, int audio, int duration) {
        // MediaPlayer.create(context, resId) plays the resource's android.resource:// URI
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + mApp.getPackageName() + "/" + audio),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
        // Building the activity makes it start the service; the service-start intent is read back
        // next.
        mActivity = Robolectric.buildActivity(AudioGuideActivity.class, intent).setup().get();
        Intent start = shadowOf(mApp).getNextStartedService();
        // The start intent must carry the same raw resource id that the fake media info was
        // registered for.
        assertEquals(audio, start.getIntExtra("audio", 0));
        // The first call creates the service. Later calls start the existing instance again with
        // the new intent, as a second startService would.
        mService = mService == null ? Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1)
                : mService.withIntent(start).startCommand(0, 1);
    }

    private static void idle(int millis) {
        // Advances the main looper's clock by millis and runs every task that falls due, including
        // the service's progress updates.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private View guideView(int id) {
        // These views live inside the guide fragment, so they are looked up through the fragment's
        // own view.
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.audio_guide_fragment).getView().findViewById(id);
    }

    private Notification notification() {
        // The notification posted under the foreground service id.
        return shadowOf(mNotifications).getNotification(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE);
    }

    // hands the service the intent that a notification action sent
    private void deliver() {
        // Start id 2 marks this as a later start of the running service. The one-second idle lets
        // the service act and the screen follow.
        mService.withIntent(shadowOf(mApp).getNextStartedService()).startCommand(0, 2);
        idle(1000);
    }

    private View notificationView(int id) {
        // The notification's RemoteViews are inflated into a fresh throwaway layout on each call,
        // so clicks and drawables can be read as real views.
        return notification().contentView.apply(mApp, new FrameLayout(mApp)).findViewById(id);
    }

    private Bitmap playButtonIcon() {
        // The bitmap is compared by identity to tell the play and pause icons apart.
        return ((BitmapDrawable) ((ImageView) notificationView(R.id.status_bar_play)).getDrawable()).getBitmap();
    }

    @Test
    public void guideScreenPlaysThroughTheServiceAndFollowsIt() {
        // Guide 3002 with a faked length of 65000 ms, which should show as "01:05".
        open(new Intent(mApp, AudioGuideActivity.class).putExtra("id", 3002), R.raw.audio_guide_mp3_sample, 65000);
        assertEquals(mApp.getString(R.string.title6), text(R.id.cttv_title));
        assertEquals(mApp.getString(R.string.collection_origin2), text(R.id.cttv_artist));
        assertEquals(mApp.getString(R.string.desc2), text(R.id.tv_desc));
        Drawable art = ((ImageView) guideView(R.id.iv_audio_collection)).getDrawable();
        assertEquals(R.drawable.img_exhibit_6, shadowOf(art).getCreatedFromResId());
        ImageView toolbarIcon = (ImageView) mActivity.findViewById(R.id.icon_audio_image);
        Drawable stillIcon = toolbarIcon.getDrawable();

        // After 2600 ms of playback, 2.6 s is shown as "00:02".
        idle(2600);
        assertEquals("00:02", text(R.id.tv_audio_current_play_time));
        assertEquals("01:05", text(R.id.tv_audio_total_play_time));
        assertTrue(mActivity.isAudioPlaying);
        // While playing, the toolbar icon must be a different drawable from the one shown before
        // playback.
        assertNotSame(stillIcon, toolbarIcon.getDrawable());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ll_drawer_audio).getVisibility());
        ProgressBar drawerBar = (ProgressBar) mActivity.findViewById(R.id.pb_drawer_play_progress);
        SeekBar bar = (SeekBar) guideView(R.id.pb_audio_progress_bar);
        // The drawer's progress bar must mirror the guide's seek bar.
        assertEquals(bar.getProgress(), drawerBar.getProgress());

        guideView(R.id.rl_audio_play_button).performClick();
        // Three more seconds pass while paused, but the time must stay at "00:02".
        idle(3000);
        assertFalse(mActivity.isAudioPlaying);
        assertEquals("00:02", text(R.id.tv_audio_current_play_time));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.iv_drawer_play_state).getVisibility());

        guideView(R.id.rl_audio_volumn_button).performClick();
        // A zero idle runs pending tasks without moving the clock.
        idle(0);
        assertTrue(((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC));

        // the user drags the bar to its middle, then plays on
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
        // Half the bar's width is about 32500 of 65000 ms. Checking for more than 20000 leaves
        // room for thumb and padding offsets.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 1, 0));
        guideView(R.id.rl_audio_play_button).performClick();
        idle(100);
        assertTrue(mActivity.isAudioPlaying);
        // The displayed play time is the failure message, to show where playback ended up.
        assertTrue(text(R.id.tv_audio_current_play_time), bar.getProgress() > 20000);
        assertEquals(bar.getProgress(), drawerBar.getProgress());
    }

    @Test
    public void notificationFollowsPlaybackAndItsActionsWork() throws Exception {
        open(new Intent(mApp, AudioGuideActivity.class).putExtra("id", 3001), R.raw.audio_guide_mp3_sample, 65000);
        // 1600 ms shows "00:01".
        idle(1600);
        Bitmap pauseIcon = playButtonIcon();

        notificationView(R.id.status_bar_play).performClick();
        // deliver() idles 1000 ms, but playback is paused now, so the time stays at 1.6 s, shown
        // as "00:01".
        deliver();
        assertFalse(mActivity.isAudioPlaying);
        assertNotSame(pauseIcon, playButtonIcon());
        assertEquals("00:01", text(R.id.tv_audio_current_play_time));
        notificationView(R.id.status_bar_play).performClick();
        // Resuming plus the one-second idle brings 1.6 s to 2.6 s, shown as "00:02", and the pause
        // icon comes back as the same bitmap.
        deliver();
        assertTrue(mActivity.isAudioPlaying);
        assertSame(pauseIcon, playButtonIcon());
        assertEquals("00:02", text(R.id.tv_audio_current_play_time));

        // The content intent goes to the service first (deliver() picks up its started-service
        // intent), and what it then starts is the guide screen.
        notification().contentIntent.send();
        deliver();
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AudioGuideActivity.class.getName(), opened.getComponent().getClassName());

        notificationView(R.id.status_bar_collapse).performClick();
        deliver();
        // Collapse removes the notification and stops playback.
        assertEquals(0, shadowOf(mNotifications).size());
        assertFalse(mActivity.isAudioPlaying);
    }

    /**
     * A control broadcast: the audio-control action carrying one AudioControl command as an extra.
     */
    private static Intent control(AudioService.AudioControl command) {
        return new Intent(AudioService.ACTION_AUDIO_CONTROL).putExtra(AudioService.AUDIO_CONTROL, command);
    }

    @Test
    public void stopThenPlayPlaysAgainAndOtherAppsCannotControlIt() throws Exception {
        open(new Intent(mApp, AudioGuideActivity.class).putExtra("id", 3001), R.raw.audio_guide_mp3_sample, 65000);
        idle(1600);
        // the player acts on calls in a wrong state as a device's does
        MediaPlayer player = ReflectionHelpers.getField(mService.get(), "mMediaPlayer");
        // With emulated invalid-state behaviour, the PLAY after STOP below only passes if the
        // service brings the player back to a playable state.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // another installed app sends the same action
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        shadowOf(mApp.getPackageManager()).installPackage(other);
        // The PAUSE is sent from another package's context. Playback must continue: 1.6 s plus 1 s
        // gives "00:02".
        mApp.createPackageContext(other.packageName, 0).sendBroadcast(control(AudioService.AudioControl.PAUSE));
        idle(1000);
        assertTrue(mActivity.isAudioPlaying);
        assertEquals("00:02", text(R.id.tv_audio_current_play_time));

        // The same commands sent from the app's own context are obeyed.
        mApp.sendBroadcast(control(AudioService.AudioControl.STOP));
        idle(1000);
        mApp.sendBroadcast(control(AudioService.AudioControl.PLAY));
        idle(1600);
        assertTrue(mActivity.isAudioPlaying);
    }

    // real text widths, on a 540 px screen that is wider than the popup's 300 dp
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void finishedSampleOffersToBuy() {
        // a guide played before, then the sample
        open(new Intent(mApp, AudioGuideActivity.class).putExtra("id", 3001), R.raw.audio_guide_mp3_sample, 65000);
        // A guide is already playing when the sample opens, so the sample reaches the service as a
        // second start of the same instance.
        idle(1000);
        open(new Intent(mApp, AudioGuideActivity.class).putExtra(AudioGuideActivity.AUDIO_TYPE, AudioGuideActivity.SAMPLE_AUDIO),
                R.raw.sample_audio, 3000);
        // The sample is faked at 3000 ms, so 4000 ms of idling runs past its end and brings up the
        // buy popup.
        idle(4000);

        DialogFragment dialog = (DialogFragment) mActivity.getFragmentManager().findFragmentByTag("dialog");
        // wide enough for both buttons' words
        for (int id : new int[] {R.id.cancel_btn, R.id.buy_now_btn}) {
            TextView button = (TextView) dialog.getView().findViewById(id);
            // Each button's width must fit its measured text plus padding; the failure message
            // gives the width in pixels.
            assertTrue(button.getWidth() + "px", button.getWidth() >= button.getPaint().measureText(button.getText().toString())
                    + button.getTotalPaddingLeft() + button.getTotalPaddingRight());
        }
        // and tall enough for all the message's lines
        TextView message = (TextView) ((ViewGroup) dialog.getView()).getChildAt(1);
        // The message's laid-out text must fit inside its height minus padding, so no line is cut
        // off.
        assertTrue(message.getLineCount() + " lines in " + message.getHeight() + "px", message.getLayout().getHeight()
                <= message.getHeight() - message.getTotalPaddingTop() - message.getTotalPaddingBottom());
        // Buy now must lead to the keypad tours screen showing its purchase layout, with the
        // keypad_for_tours entry visible.
        dialog.getDialog().findViewById(R.id.buy_now_btn).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(KeypadTourActivity.class.getName(), next.getComponent().getClassName());
        KeypadTourActivity keypadTours = Robolectric.buildActivity(KeypadTourActivity.class, next).setup().get();
        assertTrue(keypadTours.findViewById(R.id.keypad_for_tours).isShown());
    }
}
