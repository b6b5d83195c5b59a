/*
 * Runs audio guide playback as a foreground service whose custom notification mirrors the play or
 * pause state. onCreate renders the notification icons and registers the control receiver.
 * onStartCommand first handles the notification action, then creates the MediaPlayer, or replaces
 * it when the requested track differs from currentAudioFile. The flags bPlay, bShown and bStopped
 * are shared by the receiver, the player listeners and run(). Progress ticks reschedule only while
 * bPlay and bShown are both true, and bStopped makes playAudio prepare the player again instead of
 * starting it.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseActivity;

/**
 * Plays one raw audio resource at a time in a started service. Commands come from start intents
 * (notification actions) and from ACTION_AUDIO_CONTROL broadcasts. Progress goes out as
 * BaseActivity.ACTION_PLAY_AUDIO broadcasts. The service itself is the Runnable posted on
 * mHandler as the progress tick.
 */
public class AudioService extends Service implements Runnable{

    private final String LOG_TAG = "NotificationService";
    private static final String TAG = "AudioService";
    /**
     * Action the receiver registered in onCreate listens for. The command travels in the
     * AUDIO_CONTROL extra as an AudioControl value.
     */
    public static final String ACTION_AUDIO_CONTROL = "android.intent.action.AUDIO_CONTROL_ART1";
    // Signature permission (manifest) a sender of ACTION_AUDIO_CONTROL must hold: this app's own.
    public static final String PERMISSION_AUDIO_CONTROL = "com.dranoria.art1museum.permission.AUDIO_CONTROL";

    /**
     * Static so that getmAudioType can read it without a service instance.
     */
    private static int mAudioType;
    private static boolean bServiceRunnning = false;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    /**
     * Created when the service object is constructed, so it posts to that thread's looper (the
     * main thread for a service). run() and the ticks execute there.
     */
    private Handler mHandler = new Handler();
    /**
     * True while playback is meant to run. Play sets it; pause, stop and completion clear it.
     * PLAY_ACTION uses it to choose between play and pause.
     */
    private boolean bPlay = false;
    /**
     * Whether a screen wants progress updates; the UI update commands toggle it.
     */
    private boolean bShown = false;
    /**
     * Set by stopAudio, because a stopped player cannot be started directly. playAudio and a track
     * switch clear it.
     */
    private boolean bStopped = false;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Raw resource id of the track loaded in mMediaPlayer, compared against each start request.
     */
    private int currentAudioFile;

    Notification status;

    /**
     * Rendered once in onCreate and reused by every showNotification call. Each one is null if its
     * SVG failed to parse.
     */
    private Bitmap mPlayBitmap;
    private Bitmap mPauseBitmap;
    private Bitmap mCloseBitmap;

    /**
     * Extra key under which a broadcast carries its AudioControl command.
     */
    public static final String AUDIO_CONTROL = "AudioControl2";

    public static final String AUDIO_TYPE="AUDIO_TYPE";

    public static final int SAMPLE_AUDIO = 1;

    public AudioService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null means clients cannot bind to it.
        return null;
    }

    public static int getmAudioType() {
        return mAudioType;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, toString());

        // 48 dp for the play and pause button, 15 dp for the close icon.
        mPlayBitmap = getBitmapFromSVG(R.raw.icon_audio_play_notif, 48);
        mPauseBitmap = getBitmapFromSVG(R.raw.icon_audio_pause_notif, 48);
        mCloseBitmap = getBitmapFromSVG(R.raw.icon_close_small_notif, 15);

        IntentFilter intentFilter = new IntentFilter(ACTION_AUDIO_CONTROL);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Commands that arrive before the first onStartCommand has created the player are
                // ignored.
                if(mMediaPlayer!=null && mAudioManager!=null) {
                    AudioControl audioControl = (AudioControl) intent.getSerializableExtra(AUDIO_CONTROL);
                    switch (audioControl) {
                        case PLAY:
                            playAudio();
                            break;
                        case PAUSE:
                            pauseAudio();
                            break;
                        case STOP:
                            stopAudio();
                            break;
                        case MUTE:
                            muteAudio(true);
                            break;
                        case NOT_MUTE:
                            muteAudio(false);
                            break;
                        case SEEK_TO:
                            // Position in milliseconds, as MediaPlayer.seekTo takes it. A missing
                            // extra seeks to 0, the start.
                            int progress = intent.getIntExtra("progress", 0);
                            mMediaPlayer.seekTo(progress);
                            break;
                        case RESUME_UI_UPDATE:
                            resumeUiUpdate();
                            break;
                        case PAUSE_UI_UPDATE:
                            pauseUiUpdate();
                            break;
                    }
                }
            }
        };
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Only broadcasts from senders holding PERMISSION_AUDIO_CONTROL are delivered. With a null
        // scheduler, onReceive runs on the main thread.
        registerReceiver(mBroadcastReceiver,intentFilter, PERMISSION_AUDIO_CONTROL, null);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Overwritten on every start. Notification actions carry no AUDIO_TYPE extra, so a button
        // press resets it to 0.
        mAudioType = intent.getIntExtra(AUDIO_TYPE,0);

        Log.i("onStartCommand", "onStartCommand");

        if(!bServiceRunnning){
        }

            // The notification's body tap sends MAIN_ACTION and its buttons send PREV_ACTION,
            // PLAY_ACTION, NEXT_ACTION and STOPFOREGROUND_ACTION. After this dispatch, the track
            // check below still runs for every action.
            if (intent.getAction().equals(Constants.ACTION.STARTFOREGROUND_ACTION)) {
                // nothing to do
            } else if (intent.getAction().equals(Constants.ACTION.MAIN_ACTION)) {
                // bring the audio guide screen back to the front
                Intent activityIntent = new Intent(getApplicationContext(), AudioGuideActivity.class);
                // SINGLE_TOP with REORDER_TO_FRONT brings an existing AudioGuideActivity forward
                // instead of stacking a new one. NEW_TASK is needed because the start comes from a
                // service context.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(activityIntent);
            } else if (intent.getAction().equals(
                    Constants.ACTION.PREV_ACTION)) {
                // nothing to do
            } else if (intent.getAction().equals(Constants.ACTION.PLAY_ACTION)) {
                // Toggle: the same notification button plays when paused and pauses when playing.
                if(!bPlay){
                    playAudio();
                }else{
                    pauseAudio();
                }
            } else if (intent.getAction().equals(
                    Constants.ACTION.NEXT_ACTION)) {
                // nothing to do
            } else if (intent.getAction().equals(
                    Constants.ACTION.STOPFOREGROUND_ACTION)) {
                // Closing the notification pauses playback first. stopForeground(true) then
                // removes the notification while the service itself stays started.
                if(bPlay){
                    pauseAudio();
                }
                stopForeground(true);
            }


        // Without an "audio" extra (the notification's actions) the current track stays; the first
        // start falls back to R.raw.sample_audio.
        int guideAudioFile = intent.getIntExtra("audio", mMediaPlayer == null ? R.raw.sample_audio : currentAudioFile);

        // First start only. guideAudioFile is copied into currentAudioFile here, so the
        // track-switch branch below is skipped on this call.
        if(mMediaPlayer==null) {
            currentAudioFile = guideAudioFile;
            // create() prepares synchronously, so the OnPreparedListener set below does not fire
            // for this preparation. It runs only after a later prepareAsync from playAudio.
            mMediaPlayer = MediaPlayer.create(this, currentAudioFile);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    bPlay=true;
                    bShown=true;
                    mMediaPlayer.start();
                    showNotification(true);
                    // First progress tick comes half a second after start; run() then reschedules
                    // itself every second.
                    mHandler.postDelayed(AudioService.this,500);
                    Log.i("sendingMsg", "post delayed");
                }
            });

            // Report the finished playback to the UI
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Rewinds so the next play starts from the beginning. Clearing bPlay ends the
                    // tick chain after its next run.
                    mp.seekTo(0);
                    bPlay=false;

                    Bundle bundle = new Bundle();
                    bundle.putInt("getCurrentPosition", mp.getCurrentPosition());
                    bundle.putInt("getDuration", mp.getDuration());
                    bundle.putBoolean("isPlaying", mp.isPlaying());
                    // Marks this broadcast as the end of the track, as opposed to the periodic
                    // progress snapshots from run().
                    bundle.putBoolean("isSampleFinish", true);

                    Log.i("setOnCompeletion", "setOnCompeletionListener");

                    sendAudioControllMassage(bundle);

                }
            });
        }

        // A request naming a different resource replaces the player. Example: the current track is
        // sample_audio and an intent carries audio=X, so the old player is stopped and released,
        // and X is created.
        if(mMediaPlayer!=null && guideAudioFile!= currentAudioFile){
            // stopAudio clears bPlay, so any pending tick stops rescheduling before the old player
            // is released.
            stopAudio();
            mMediaPlayer.release();
            currentAudioFile = guideAudioFile;
            mMediaPlayer = MediaPlayer.create(this, currentAudioFile);
            // the new player comes prepared
            bStopped=false;
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    bPlay=true;
                    bShown=true;
                    mMediaPlayer.start();
                    showNotification(true);
                    mHandler.postDelayed(AudioService.this,500);
                    Log.i("sendingMsg", "post delayed2");
                }
            });

            // Report the finished playback to the UI
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                    bPlay=false;

                    Bundle bundle = new Bundle();
                    bundle.putInt("getCurrentPosition", mp.getCurrentPosition());
                    bundle.putInt("getDuration", mp.getDuration());
                    bundle.putBoolean("isPlaying", mp.isPlaying());
                    bundle.putBoolean("isSampleFinish", true);
                    Log.i("setOnCompeletion", "setOnCompeletionListener");
                    sendAudioControllMassage(bundle);
                }
            });
        }


        // If the process is killed, the system does not recreate the service, so there is no
        // restart with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Destroy","removeCallbacks");
        // Drops any pending progress tick so that run() cannot reach the player released below.
        mHandler.removeCallbacks(AudioService.this);
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBroadcastReceiver);

        if(mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    private void playAudio(){
        if(bStopped){
            // A stopped player is prepared again first; onPrepared then starts it as on creation.
            bStopped=false;
            mMediaPlayer.prepareAsync();
            return;
        }
        // Marks playback running and shown, switches the notification to the pause icon, and posts
        // one immediate tick that run() keeps repeating.
        bPlay=true;
        bShown=true;
        mMediaPlayer.start();
        showNotification(true);
        Log.i("AudioPlayer", "Play");
        mHandler.post(AudioService.this);
    }

    private void pauseAudio(){
        // Clearing bPlay lets the tick chain end after one more broadcast; the notification
        // switches to the play icon.
        bPlay=false;
        mMediaPlayer.pause();
        showNotification(false);
        Log.i("AudioPlayer", "Pause");
    }

    private void stopAudio(){
        bPlay=false;
        // After stop() the player must be prepared again before start() can be called on it:
        // playAudio does that.
        bStopped=true;
        mMediaPlayer.stop();
        Log.i("AudioPlayer", "Stop");
    }

    private void muteAudio(boolean mute){
        // Mutes the whole music stream through AudioManager, not only this player, so any other
        // audio on STREAM_MUSIC goes silent too.
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
    }

    private void resumeUiUpdate(){
        // Posts one tick at once; the chain continues only if bPlay is also true.
        bShown=true;
        mHandler.post(this);
    }

    private void pauseUiUpdate(){
        // Still posts one tick, so listeners get a final snapshot before the chain stops.
        bShown=false;
        mHandler.post(this);
    }

    @Override
    public void run() {

        // Snapshot in milliseconds. Example: 30 s into a 120 s track while playing, it sends
        // getCurrentPosition 30000, getDuration 120000 and isPlaying true.
        Bundle bundle = new Bundle();
        bundle.putInt("getCurrentPosition", mMediaPlayer.getCurrentPosition());
        bundle.putInt("getDuration",mMediaPlayer.getDuration());
        bundle.putBoolean("isPlaying",mMediaPlayer.isPlaying());
        sendAudioControllMassage(bundle);
        Log.i("sendingMsg", "sendMsg " + " bPlay: " + bPlay+ "    bShown: " + bShown);

        // Reschedules only while playing and shown. After a pause or pauseUiUpdate, the current
        // run is the last one.
        if(bPlay && bShown) {
            mHandler.postDelayed(this, 1000);
            Log.i("sendingMsg", "delay");
        }

    }

    private void sendAudioControllMassage(Bundle bundle){

        // Every progress and completion update leaves through here, and the bundle's keys become
        // the broadcast's extras.
        Intent intent = new Intent(BaseActivity.ACTION_PLAY_AUDIO);
        intent.putExtras(bundle);
        sendBroadcast(intent);

    }


    /**
     * Commands carried in the AUDIO_CONTROL extra; each value maps to one branch of the receiver
     * in onCreate.
     */
    public enum AudioControl {
        PLAY,
        PAUSE,
        STOP,
        MUTE,
        NOT_MUTE,
        SEEK_TO ,
        RESUME_UI_UPDATE,
        PAUSE_UI_UPDATE
    }



    /**
     * Builds the collapsed and expanded layouts with the same content and buttons. isPlay selects
     * the button icon: pause while playing, play while paused.
     */
    private void showNotification(boolean isPlay) {

        // Using RemoteViews to bind custom layouts into Notification

        RemoteViews views = new RemoteViews(getPackageName(),R.layout.status_bar);
        RemoteViews bigViews = new RemoteViews(getPackageName(),R.layout.status_bar_expanded);

        views.setImageViewBitmap(R.id.status_bar_album_art, Constants.getDefaultAlbumArt(AudioService.this));
        bigViews.setImageViewBitmap(R.id.status_bar_album_art, Constants.getDefaultAlbumArt(AudioService.this));

        Intent notificationIntent = new Intent(this, AudioService.class);
        notificationIntent.setAction(Constants.ACTION.MAIN_ACTION);
        // All five PendingIntents use request code 0 but differ by action. Intent matching
        // compares actions, so they stay distinct.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                notificationIntent, 0);

        Intent previousIntent = new Intent(this, AudioService.class);
        previousIntent.setAction(Constants.ACTION.PREV_ACTION);
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, AudioService.class);
        playIntent.setAction(Constants.ACTION.PLAY_ACTION);
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this, AudioService.class);
        nextIntent.setAction(Constants.ACTION.NEXT_ACTION);
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent closeIntent = new Intent(this, AudioService.class);
        closeIntent.setAction(Constants.ACTION.STOPFOREGROUND_ACTION);
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);

        views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

        views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);

        views.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);

        views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

        views.setImageViewBitmap(R.id.status_bar_collapse,  mCloseBitmap);
        bigViews.setImageViewBitmap(R.id.status_bar_collapse,  mCloseBitmap);

        if(isPlay) {
            views.setImageViewBitmap(R.id.status_bar_play,  mPauseBitmap);
            bigViews.setImageViewBitmap(R.id.status_bar_play,  mPauseBitmap);
        }else{
            views.setImageViewBitmap(R.id.status_bar_play,  mPlayBitmap);
            bigViews.setImageViewBitmap(R.id.status_bar_play,  mPlayBitmap);
        }

        // The title comes from the static value that screens set through Constants.setTitleArt.
        views.setTextViewText(R.id.status_bar_track_name, Constants.getTitleArt());
        bigViews.setTextViewText(R.id.status_bar_track_name, Constants.getTitleArt());

        // Built empty: the custom views, flags, icon and tap intent are then assigned directly on
        // the Notification's fields.
        status = new Notification.Builder(this).build();
        status.contentView = views;
        status.bigContentView = bigViews;

        // An ongoing notification cannot be swiped away by the user.
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.mipmap.ic_launcher_art1;
        status.contentIntent = pendingIntent;

        // The same id on every call replaces the shown notification, which is how play and pause
        // icon changes appear.
        startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE,
                status);

    }


    /**
     * Renders an SVG raw resource into a square ARGB_8888 bitmap sizeDP on a side, converted to
     * pixels. It returns null when parsing fails.
     */
    private Bitmap getBitmapFromSVG(int resourceId, int sizeDP) {

        Bitmap bitmap = null;

        try {
            SVG svg = SVG.getFromResource(AudioService.this.getApplicationContext(), resourceId);
            // Fixing the document size to the bitmap's pixel size scales the drawing to fill the
            // bitmap exactly.
            svg.setDocumentWidth(dpToPx(sizeDP));
            svg.setDocumentHeight(dpToPx(sizeDP));

            bitmap = Bitmap.createBitmap(dpToPx(sizeDP), dpToPx(sizeDP), Bitmap.Config.ARGB_8888);

            // Create a canvas to draw onto
            Canvas bmcanvas = new Canvas(bitmap);

            // Render the document onto the canvas
            svg.renderToCanvas(bmcanvas);

        } catch (SVGParseException e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;

    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by the logical density, as Android's dp unit does. Example: at density 2, 48 dp
        // gives 96 px and 15 dp gives 30 px.
        return Math.round(dp * displayMetrics.density);
    }
}
