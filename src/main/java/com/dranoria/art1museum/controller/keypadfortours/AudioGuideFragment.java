/*
 * Shows an audio guide's artwork, title, artist and description, with play/pause, mute, a seek bar
 * and elapsed and total times. It does not play audio itself. Each user action becomes an
 * AudioControl broadcast, and a receiver registered in onCreateView takes position, duration,
 * playing and sample-finished updates from BaseActivity.ACTION_PLAY_AUDIO and redraws the
 * controls. In sample mode a finished sample opens the buy dialog, or defers it to onResume while
 * the fragment is paused. onResume and onPause ask the service to resume or stop sending UI
 * updates, and onDestroy unregisters the receiver.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseActivity;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.model.AudioGuideItem;
import com.dranoria.culturelib.widget.CTTextView;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class AudioGuideFragment extends BaseFragment implements View.OnClickListener{

    //For check the sample audio duration
    public static final int SAMPLE_AUDIO_DURATION = 30 * 1000;


    private RelativeLayout mPlayLayout;
    private RelativeLayout mVolumeLayout;

    private ImageView iv_audio_collection;

    private SeekBar mProgressBar;

    private View mMuteButton;
    private View mVolumeButton;
    private View mPlayButton;
    private View mPauseButton;

    private TextView mCurrentPlayTimeTV;
    private TextView mTotalPlayTimeTV;

    private AudioManager mAudioManager;
    private MediaPlayer mMediaPlayer;

    /**
     * Starts true because the activity starts playback on open, so the first tap pauses; every
     * received broadcast overwrites it with the service's isPlaying value.
     */
    private boolean bPlay = true;
    /**
     * Tracked only locally; broadcasts never change it, so it reflects only this fragment's own
     * toggles.
     */
    private boolean bMute;

    /**
     * Set when the sample finishes while the fragment is paused, so onResume can show the buy
     * dialog then.
     */
    private boolean shouldShowSampleDialog;
    private boolean isPause;


    private Handler mHandler = new Handler();
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_audio_fragment, container, false);

        iv_audio_collection = (ImageView) view.findViewById(R.id.iv_audio_collection);

        mProgressBar = (SeekBar) view.findViewById(R.id.pb_audio_progress_bar);

        mPlayLayout = (RelativeLayout) view.findViewById(R.id.rl_audio_play_button);
        mPlayButton = mPlayLayout.findViewById(R.id.tv_audio_play_button);
        mPauseButton = mPlayLayout.findViewById(R.id.tv_audio_pause_button);

        mVolumeLayout = (RelativeLayout) view.findViewById(R.id.rl_audio_volumn_button);
        mVolumeButton = mVolumeLayout.findViewById(R.id.iv_audio_volume_button);
        mMuteButton = mVolumeLayout.findViewById(R.id.iv_audio_mute_button);

        mCurrentPlayTimeTV = (TextView) view.findViewById(R.id.tv_audio_current_play_time);
        mTotalPlayTimeTV = (TextView) view.findViewById(R.id.tv_audio_total_play_time);

        mPlayLayout.setOnClickListener(this);
        mVolumeLayout.setOnClickListener(this);

        mProgressBar.setProgress(0);

        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded; the receiver's own setProgress calls would
                // otherwise echo back as seeks.
                if (fromUser) {
                    // 샘플
                    if(getAudioType() == AudioGuideActivity.SAMPLE_AUDIO && progress==28){
                        Toast.makeText(getActivity(),"Buy Audio Guide!",Toast.LENGTH_SHORT).show();
                    }

                    // Because the receiver sets the bar's max to the track duration, progress is a
                    // position in milliseconds and is sent as-is under "progress" with SEEK_TO.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.SEEK_TO);
                    bundle.putInt("progress", progress);
                    sendAudioControllMassage(bundle);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Realm query
        int guideId = getActivity().getIntent().getIntExtra("id", 1);
        Realm realm = Realm.getInstance(getActivity().getApplicationContext());
        RealmQuery<AudioGuideItem> query = realm.where(AudioGuideItem.class);
        query.equalTo("id", guideId);
        RealmResults<AudioGuideItem> result = query.findAll();

        // Realm Data mapping
        if(result.size() != 0) {
            AudioGuideItem data = result.first();
            int title = data.getTitle();
            int artist = data.getArtist();
            int desc = data.getDesc();

            CTTextView artTitle = (CTTextView) view.findViewById(R.id.cttv_title);
            artTitle.setText(this.getString(title));

            CTTextView artArtist = (CTTextView) view.findViewById(R.id.cttv_artist);
            artArtist.setText(this.getString(artist));
            TextView artDesc = (TextView) view.findViewById(R.id.tv_desc);
            artDesc.setText(this.getString(desc));
        }
        realm.close();


        // Broadcast 수신부
        IntentFilter intentFilter = new IntentFilter(BaseActivity.ACTION_PLAY_AUDIO);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras fall back to position 0, duration 0, not finished and playing.
                int currentPosition = intent.getIntExtra("getCurrentPosition", 0);
                int duration = intent.getIntExtra("getDuration", 0);
                boolean isSampleFinish = intent.getBooleanExtra("isSampleFinish",false);
                boolean isPlay = intent.getBooleanExtra("isPlaying",true);
                // The service's state replaces the local flag, so togglePlayButton's next choice
                // follows what is actually playing.
                bPlay = isPlay;

                if(!isPlay){
                    mPlayButton.setVisibility(View.VISIBLE);
                    mPauseButton.setVisibility(View.GONE);

                }else {
                    mPlayButton.setVisibility(View.GONE);
                    mPauseButton.setVisibility(View.VISIBLE);
                }

                Log.i("durationvalue","duration: "+duration);
                Log.i("GetAudioType!!",""+getAudioType()+" ");
                // Both branches size the bar and total time from the reported duration; only
                // sample mode also watches for isSampleFinish.
                if(getAudioType() == AudioGuideActivity.SAMPLE_AUDIO){
                    mProgressBar.setMax(duration);
                    mTotalPlayTimeTV.setText(calcPlayTime(duration));
                    Log.i("whatisispause","isSampleFinish: "+isSampleFinish);
                    Log.i("whatisispause","isPause: "+isPause);
                    if (isSampleFinish) {
                        Log.i("whatisispause","WHERE IS THIS");
                        // A fragment transaction committed after the activity has saved its state
                        // throws, so while paused the dialog is only flagged for onResume.
                        if(!isPause){
                            Log.i("whatisispause","WHERE IS THIS TWO!!!");
                            // The old "dialog" fragment, if any, is removed in the same
                            // transaction that shows the new one, and isAdded stops the same
                            // instance from being shown twice.
                            FragmentManager fm = getActivity().getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            Fragment prev = fm.findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            BuyNowDialogFragment dialog = BuyNowDialogFragment.getAudioInstance();

                            if (!dialog.isAdded()) {
                                Log.i("DialogShow","hereDialog: "+currentPosition);
                                dialog.show(ft, "dialog");
                            }
                        }else{
                            shouldShowSampleDialog = true;
                        }

                    }
                }else{
                    mProgressBar.setMax(duration);
                    mTotalPlayTimeTV.setText(calcPlayTime(duration));
                }
                Log.i("currentposition","currentPosition: "+currentPosition);

                mProgressBar.setProgress(currentPosition);
                mCurrentPlayTimeTV.setText(calcPlayTime(currentPosition));
            }
        };

        Log.i(getClass().getName(), "onResume() : register Receiver");
        // Registered with the activity rather than the fragment, so it keeps receiving until
        // onDestroy, including while paused.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

        return view;
    }

    private  int getAudioType(){
        return getActivity().getIntent().getIntExtra(AudioGuideActivity.AUDIO_TYPE,0);
    }

    @Override
    public void onResume() {
        super.onResume();


        // Repeats the receiver's dialog steps once the fragment can commit transactions again,
        // then clears the flag so the dialog is shown only once.
        if(shouldShowSampleDialog) {
            FragmentManager fm = getActivity().getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            BuyNowDialogFragment dialog = BuyNowDialogFragment.getAudioInstance();

            if (!dialog.isAdded()) {
                dialog.show(ft, "dialog");
            }
            shouldShowSampleDialog = false;
        }
        // Cleared before resumeUiUpdate so broadcasts arriving after it can show the dialog
        // directly.
        isPause = false;

        Log.i("AudioGuideFrag","onResume");

        resumeUiUpdate();
    }

    @Override
    public void onPause() {
        Log.i("AudioGuideFrag","onPause");
        isPause = true;
        // The flag is set before the service is told to stop UI updates, so a late broadcast still
        // takes the deferred path.
        pauseUiUpdate();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Turns milliseconds into "mm:ss", dropping leftover milliseconds; for example 754321 gives
     * 754 s, then 12 min and 34 s, so "12:34".
     */
    private String calcPlayTime(int playTime) {
        int secTotal = playTime / 1000;
        int min = secTotal / 60;
        int sec = secTotal % 60;

        return padNumber(min) + ":" + padNumber(sec);
    }

    /**
     * Pads single digits only: 5 gives "05" and 12 gives "12"; 100 minutes or more print three
     * digits.
     */
    private String padNumber(int num) {
        String temp = "";

        if (num < 10) {
            temp = "0" + num;
        } else {
            temp = "" + num;
        }

        return temp;
    }


    /**
     * Each helper below wraps one AudioControl value in a bundle and hands it to
     * sendAudioControllMassage; none of them waits for the service to reply.
     */
    private void playAudio() {
        Bundle msg = new Bundle();
        msg.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.PLAY);
        sendAudioControllMassage(msg);
    }

    private void pauseAudio() {
        Bundle msg = new Bundle();
        msg.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.PAUSE);
        sendAudioControllMassage(msg);
    }

    private void stopAudio() {
        Bundle msg = new Bundle();
        msg.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.STOP);
        sendAudioControllMassage(msg);
    }
    private void resumeUiUpdate() {
        Bundle msg = new Bundle();
        msg.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.RESUME_UI_UPDATE);
        sendAudioControllMassage(msg);
    }
    private void pauseUiUpdate() {
        Bundle msg = new Bundle();
        msg.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.PAUSE_UI_UPDATE);
        sendAudioControllMassage(msg);
    }
    /**
     * Goes out through the host activity as an ACTION_AUDIO_CONTROL broadcast, so it needs the
     * fragment to be attached.
     */
    private void sendAudioControllMassage(Bundle bundle) {
        Intent intent = new Intent(AudioService.ACTION_AUDIO_CONTROL).putExtras(bundle);
        getActivity().sendBroadcast(intent);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rl_audio_play_button:
                togglePlayButton();
                break;
            case R.id.rl_audio_volumn_button:
                toggleVolumeButton();
                break;
        }
    }

    /**
     * The icons switch at once, before the service confirms; the next broadcast resets them from
     * its isPlaying value.
     */
    private void togglePlayButton() {
        // TODO: change to one button
        if (bPlay) {
            mPlayButton.setVisibility(View.VISIBLE);
            mPauseButton.setVisibility(View.GONE);
            pauseAudio();
        } else {
            mPlayButton.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.VISIBLE);
            playAudio();
        }

        bPlay = bPlay ? false : true;
    }

    /**
     * The icons and the MUTE or NOT_MUTE command are chosen from the state before the flip at the
     * end.
     */
    private void toggleVolumeButton() {


        Bundle bundle = new Bundle();

        if (bMute) {
            // unmute
            mVolumeButton.setVisibility(View.VISIBLE);
            mMuteButton.setVisibility(View.GONE);

            // 사운드 키기
            bundle.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.NOT_MUTE);
        } else {
            // mute
            mVolumeButton.setVisibility(View.GONE);
            mMuteButton.setVisibility(View.VISIBLE);

            bundle.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.MUTE);
        }
        sendAudioControllMassage(bundle);

        bMute = bMute ? false : true;
    }

    /**
     * Puts mMediaPlayer's current position into the seek bar and the current time text.
     */
    public void run() {
        int current = mMediaPlayer.getCurrentPosition();
        Log.i("current??",""+current);
        mProgressBar.setProgress(current);
        mCurrentPlayTimeTV.setText(calcPlayTime(current));
    }

    /**
     * Used by AudioGuideActivity to show the artwork; it is null until onCreateView has run.
     */
    public ImageView getIv_audio_collection() {
        return iv_audio_collection;
    }
}
