/*
 * Runs a five-step ticket purchase inside one activity. All five step fragments sit in one
 * container and only the shown one is seen, while a row of four tab labels in a horizontal scroll
 * view marks the current step. Moving between steps pairs a show/hide transaction with activateTab
 * and, on some moves, a shift of the tab strip by moveX. moveX is measured whenever window focus
 * changes. The back key walks backwards through the steps until step 1, activity results are
 * handed to the step 3 fragment, and paymentOK jumps to step 5.
 */
package com.dranoria.art1museum.controller.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.art1museum.DisableScrollHorizontalScrollView;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.keypadfortours.AudioGuideActivity;
import com.dranoria.art1museum.controller.keypadfortours.KeypadTourActivity;

public class TicketBuyActivity extends DrawerBaseActivity implements View.OnClickListener{

    /**
     * Step numbers are 1-based: step N is fragments[N-1], as paymentOK indexes it, and activateTab
     * takes these values.
     */
    public final static int STEP_1 = 1;
    public final static int STEP_2 = 2;
    public final static int STEP_3 = 3;
    public final static int STEP_4 = 4;
    public final static int STEP_5 = 5;
    private final static String TAG = "paypalTest";
    public final static String MUSEUM_TICKET = "Museum Ticket";
    public final static String GALLERY_TICKET = "Gallery Ticket";


    private TextView mAppTitleTV;


    /**
     * Only four tabs exist for five steps; step 5 has no tab of its own.
     */
    private TextView tv_appbar_title,tab_step_1,tab_step_2,tab_step_3,tab_step_4;
    private View indicator_tab_step_1,indicator_tab_step_2,indicator_tab_step_3,indicator_tab_step_4;
    private DisableScrollHorizontalScrollView tab_space;
    private ImageView topMenu;
    private View drawer_anim_layout;

    private Fragment navigationDrawer;

    /**
     * The order is fixed: index i is the fragment tagged "step"+(i+1), and paymentOK casts indexes
     * 3 and 4 to the step 4 and 5 classes.
     */
    private Fragment[] fragments = {
            new TicketBuyStep1Fragment(),
            new TicketBuyStep2Fragment(),
            new TicketBuyStep3Fragment(),
            new TicketBuyStep4Fragment(),
            new TicketBuyStep5Fragment()
    };
    /**
     * currentScrollX is the running scroll target of the tab strip, the sum of all moves made;
     * moveX is 0 until the window first changes focus, so moves before that do nothing.
     */
    private int currentScrollX=0,moveX;

    private RelativeLayout mIconAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_buy);
        mAppTitleTV = (TextView)findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("TICKETING");
        initDrawer();

        mIconAudio = (RelativeLayout)findViewById(R.id.icon_audio);
        mIconAudio.setOnClickListener(this);

        Intent intent = getIntent();
        Bundle  b = new Bundle();


        intent.putExtras(b);

        tab_step_1 =(TextView) findViewById(R.id.tab_step_1);
        tab_step_2 =(TextView) findViewById(R.id.tab_step_2);
        tab_step_3 =(TextView) findViewById(R.id.tab_step_3);
        tab_step_4 =(TextView) findViewById(R.id.tab_step_4);
        indicator_tab_step_1 = findViewById(R.id.indicator_tab_step_1);
        indicator_tab_step_2 = findViewById(R.id.indicator_tab_step_2);
        indicator_tab_step_3 = findViewById(R.id.indicator_tab_step_3);
        indicator_tab_step_4 = findViewById(R.id.indicator_tab_step_4);

        tab_step_1.setOnClickListener(this);
        tab_step_2.setOnClickListener(this);
        tab_step_3.setOnClickListener(this);
        tab_step_4.setOnClickListener(this);


        tab_space = (DisableScrollHorizontalScrollView)findViewById(R.id.tab_space);
        tab_space.setScrollingEnabled(false);
        tab_space.isSmoothScrollingEnabled();

        // A recreated activity takes back the steps it had, as they were, instead of adding more.
        if (savedInstanceState != null) {
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("step" + (i + 1));
            }
            return;
        }
        // All five steps are added to the same container, so they overlap and only the show/hide
        // state decides which one is seen.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.replacing_space_exhibitions, fragments[0], "step1")
                .add(R.id.replacing_space_exhibitions, fragments[1], "step2")
                .add(R.id.replacing_space_exhibitions, fragments[2], "step3")
                .add(R.id.replacing_space_exhibitions, fragments[3], "step4")
                .add(R.id.replacing_space_exhibitions, fragments[4], "step5")
                .commit();
        // A second transaction, committed after the first, leaves step 1 as the only visible step
        // at the start.
        getSupportFragmentManager().beginTransaction()
                .show(fragments[0])
                .hide(fragments[1])
                .hide(fragments[2])
                .hide(fragments[3])
                .hide(fragments[4])
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG,"activity");
        Log.i(TAG,requestCode+"vs1");
        Log.i(TAG,"RESULT_OK = -1 / RESULT_CANCELED = 0");

        // Logs the hidden state of steps 1 to 5 in order, separated by slashes.
        Log.i(TAG,
                fragments[0].isHidden()+"/"+
                        fragments[1].isHidden()+"/"+
                        fragments[2].isHidden()+"/"+
                        fragments[3].isHidden()+"/"+
                        fragments[4].isHidden()+"");

        // Every result, whatever its request code and whichever step is visible, is handed to the
        // step 3 fragment, so that fragment must ignore results it did not ask for.
        fragments[2].onActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Usable width is the screen width minus a 16dp margin on each side.
        int screenWidth = metrics.widthPixels - getResources().getDimensionPixelOffset(R.dimen.size_16dp)*2;

        int tabWidth = tab_step_1.getWidth();
        // moveX is the shift that centres one tab. Example: widthPixels 1080 and size_16dp at 48px
        // give 984; a 300px tab gives 492 - 150 = 342. It is recomputed on every focus change,
        // gain or loss, and is 0 if the tab is not laid out yet.
        moveX=(screenWidth/2) - (tabWidth/2);

    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.icon_audio:
                // audioGuide 실행
                Intent intent;
                // isAudioPlaying is inherited from DrawerBaseActivity and picks between resuming
                // the guide and starting the keypad.
                if(isAudioPlaying){
                    // 실행되고 있는데 백그라운드가 되거나 화면복귀를 했을때
                    intent = new Intent(this,AudioGuideActivity.class);
                    // 플레그값을 잘 설정해줘야함, 안그럴시 새로만들어짐
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                }else{
                    // 처음 딱 실행
                    intent = new Intent(this,KeypadTourActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task, finishing
                    // what is above it and delivering this intent through onNewIntent instead of
                    // creating a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(intent);

                break;
        }

    }

    /**
     * Returns the array itself, so callers see the entries replaced on recreation and must keep
     * the step order.
     */
    public Fragment[] getFragments(){
        return this.fragments;
    }

    @Override
    public void onBackPressed() {
        // While step 1 is hidden, the back key moves back within the flow; it only leaves the
        // activity from step 1.
        if(fragments[0].isHidden()){
            backBtnPressed();
        }else{
            super.onBackPressed();
        }

    }

    /**
     * Checks steps 2, 3, 4 and 5 in that order and acts on the first visible one: 2 goes to 1
     * without scrolling, 3 goes to 2 and 4 goes to 3 with one left shift, and 5 goes to 1 with two
     * left shifts and a toast. If only step 1 is visible, nothing happens.
     */
    public void backBtnPressed(){
        if(!fragments[1].isHidden()){
            getSupportFragmentManager().beginTransaction()
                    .show(fragments[0])
                    .hide(fragments[1])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .hide(fragments[4]).commit();
            activateTab(STEP_1);
            return;
        }
        if(!fragments[2].isHidden()){

            moveScrollViewByX(false);
            getSupportFragmentManager().beginTransaction()
                    .hide(fragments[0])
                    .show(fragments[1])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .hide(fragments[4]).commit();
            activateTab(STEP_2);
            return;
        }
        if(!fragments[3].isHidden()){

            moveScrollViewByX(false);
            getSupportFragmentManager().beginTransaction()
                    .hide(fragments[0])
                    .hide(fragments[1])
                    .show(fragments[2])
                    .hide(fragments[3])
                    .hide(fragments[4]).commit();
            activateTab(STEP_3);
            return;
        }
        if(!fragments[4].isHidden()){
            Toast.makeText(this,"Payment is completed, return to the Step 1 ",Toast.LENGTH_LONG).show();
            // 만약 메뉴를 여러개 구현하는 형태가 될경우 이부분을 조정시켜야함!! fragment의 메뉴구조를 그대로 따르고 있기때문.
            moveScrollViewByX(false);
            // Two shifts undo the two rightward moves made between step 1 and step 5. Example:
            // with moveX 342, currentScrollX goes from 684 to 0.
            moveScrollViewByX(false);
            getSupportFragmentManager().beginTransaction()
                    .show(fragments[0])
                    .hide(fragments[1])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .hide(fragments[4]).commit();
            activateTab(STEP_1);

        }


    }

    /**
     * Gives one tab the active colour and a visible indicator and sets the others inactive; values
     * outside STEP_1 to STEP_5 change nothing.
     */
    public void activateTab(int activateId){
        switch (activateId){
            case STEP_1:
                indicator_tab_step_1.setVisibility(View.VISIBLE);
                tab_step_1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_activate));

                indicator_tab_step_2.setVisibility(View.INVISIBLE);
                tab_step_2.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_3.setVisibility(View.INVISIBLE);
                tab_step_3.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_4.setVisibility(View.INVISIBLE);
                tab_step_4.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                break;
            case STEP_2:
                indicator_tab_step_1.setVisibility(View.INVISIBLE);
                tab_step_1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_2.setVisibility(View.VISIBLE);
                tab_step_2.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_activate));

                indicator_tab_step_3.setVisibility(View.INVISIBLE);
                tab_step_3.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_4.setVisibility(View.INVISIBLE);
                tab_step_4.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                break;
            case STEP_3:
                indicator_tab_step_1.setVisibility(View.INVISIBLE);
                tab_step_1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_2.setVisibility(View.INVISIBLE);
                tab_step_2.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_3.setVisibility(View.VISIBLE);
                tab_step_3.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_activate));

                indicator_tab_step_4.setVisibility(View.INVISIBLE);
                tab_step_4.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                break;
            case STEP_4:
                indicator_tab_step_1.setVisibility(View.INVISIBLE);
                tab_step_1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_2.setVisibility(View.INVISIBLE);
                tab_step_2.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_3.setVisibility(View.INVISIBLE);
                tab_step_3.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_4.setVisibility(View.VISIBLE);
                tab_step_4.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_activate));
                break;
            case STEP_5:
                indicator_tab_step_1.setVisibility(View.INVISIBLE);
                tab_step_1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_2.setVisibility(View.INVISIBLE);
                tab_step_2.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                indicator_tab_step_3.setVisibility(View.INVISIBLE);
                tab_step_3.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                // For step 5, tab 4 keeps its indicator but every label, tab 4's included, takes
                // the inactive colour.
                indicator_tab_step_4.setVisibility(View.VISIBLE);
                tab_step_4.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_unactivate));

                break;
        }
    }

    /**
     * true shifts right by moveX and false shifts left. The field keeps the running total, so
     * after two shifts right and one left with moveX 342 the target is 342.
     */
    public void moveScrollViewByX(boolean direction){
        if(direction){
            currentScrollX+=moveX;
        }else{
            currentScrollX-=moveX;
        }
        tab_space.smoothScrollTo(currentScrollX,0);
    }
    public void paymentOK(){
        // 먼저 데이터재로딩을 하고 그다음 꾸며주기.
        ((TicketBuyStep4Fragment)(getFragments()[STEP_4-1])).setDataBeforeShow();
        ((TicketBuyStep5Fragment)(getFragments()[STEP_5-1])).setDataBeforeShow();
        getSupportFragmentManager().beginTransaction()
                .hide(getFragments()[0]).hide(getFragments()[1]).hide(getFragments()[2]).hide(getFragments()[3])
                .show(getFragments()[4]).commit();
        // No scroll shift happens here, so the strip stays where the earlier steps left it.
        activateTab(STEP_5);
    }
}
