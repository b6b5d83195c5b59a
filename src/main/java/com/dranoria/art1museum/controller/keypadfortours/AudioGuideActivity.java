/*
 * Looks up the audio guide record named by the "id" intent extra in Realm and copies its art,
 * audio and title resources into fields. It then pushes the art into the hosted
 * AudioGuideFragment's image view and into Constants, and starts the audio service. The service
 * gets either the record's audio or the bundled sample clip, depending on the AUDIO_TYPE extra.
 * Playback itself runs in the service; later control messages go out as broadcasts. The home
 * button returns to MainActivity.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.model.AudioGuideItem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class AudioGuideActivity extends DrawerBaseActivity implements View.OnClickListener {

    //To check if sample audio is clicked
    public static final String AUDIO_TYPE = "AUDIO_TYPE";
    /**
     * Value of the AUDIO_TYPE extra that marks sample playback; getAudioType returns 0 when the
     * extra is absent, so any other value means the full guide.
     */
    public static final int SAMPLE_AUDIO = 1;

    //For pullout tab
    private Fragment navigationDrawer;

    private TextView mAppTitleTV;
    private RelativeLayout mHomeBtn;
    private Fragment mAudioGuideFragment;

    /**
     * Resource ids copied from the matching record; they stay 0, and title stays null, when no
     * record matches.
     */
    private int art,audio;
    private String title;

    public int getArt(){
        return art;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_guide);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("AUDIO GUIDE");

        Log.i("ThisisOnCre","onCreate");
        initDrawer();

        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);

        mAudioGuideFragment = getSupportFragmentManager().getFragments().get(0);

        // Without an "id" extra the lookup uses 1001.
        int guideId = getIntent().getIntExtra("id", 1001);
        Realm realm = Realm.getInstance(getApplicationContext());
        RealmQuery<AudioGuideItem> query = realm.where(AudioGuideItem.class);
        query.equalTo("id", guideId);
        RealmResults<AudioGuideItem> result = query.findAll();

        if(result.size() != 0) {
            AudioGuideItem data = result.first();
            audio = data.getAudio();
            art = data.getArt();
            title = this.getString(data.getTitle());
            Log.i("AudioGuideAct!!", ""+this.getString(data.getTitle()));
        }

        Log.i("AudioGuideAct!!", ""+"Empty");

        // The values are copied into fields before closing, because Realm objects cannot be read
        // after their Realm is closed.
        realm.close();
        ((AudioGuideFragment)mAudioGuideFragment).getIv_audio_collection().setImageResource(art);
        Constants.setImgArt(art);
        Constants.setTitleArt(title);

        Intent intent = new Intent("com.dranoria.art1museum.AudioService");
        // Binding the implicit action to this app's package makes the intent explicit, which newer
        // Android versions require for startService.
        intent.setPackage("com.dranoria.art1museum");
        // For a sample, the record's audio is replaced by R.raw.sample_audio and AUDIO_TYPE is
        // forwarded so the service knows it is playing a sample.
        if(getAudioType() == SAMPLE_AUDIO){
            intent.putExtra("audio",R.raw.sample_audio);
            intent.putExtra(AUDIO_TYPE,SAMPLE_AUDIO);
        }else{

            intent.putExtra("audio",audio);
        }
        startService(intent);
        Log.i("DebugAudio","2");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // 홈버튼 뷰
            case R.id.home_btn:
                final Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainActivity instead of
                // stacking a new copy on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i("baseactivitystop","onStop()");
    }

    private int getAudioType(){
        return getIntent().getIntExtra(AUDIO_TYPE,0);
    }

    private void pauseAudio() {
        Bundle msg = new Bundle();
        msg.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.PAUSE);
        sendAudioControllMassage(msg);
    }


    /**
     * Control commands reach the service as a broadcast with the ACTION_AUDIO_CONTROL action,
     * carrying the bundle's entries as extras.
     */
    private void sendAudioControllMassage(Bundle bundle) {
        Intent intent = new Intent(AudioService.ACTION_AUDIO_CONTROL).putExtras(bundle);
        sendBroadcast(intent);
    }
}
