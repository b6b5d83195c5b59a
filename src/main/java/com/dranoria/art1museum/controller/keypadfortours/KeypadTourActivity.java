/*
 * Runs the keypad tour screen, which switches between a purchase fragment and a number-entry
 * fragment in one container and handles in-app billing for four audio-guide products. onCreate
 * starts the billing helper asynchronously, and its setup callback queries the inventory for the
 * current SKU_ID. touchPayButton starts a purchase, and the purchase listener records a success as
 * a boolean in SharedPreferences keyed by that SKU. doKeypadButton later reads those flags to
 * decide whether a typed guide number may play. The sample or keypad mode and the fragment used by
 * back navigation are kept as extras on the activity's own intent, which showSample, showKeypad,
 * getAudioType and onBackPressed read and write.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.model.AudioGuideHistoryItem;
import com.dranoria.art1museum.model.AudioGuideItem;
import com.dranoria.art1museum.util.IabHelper;
import com.dranoria.art1museum.util.IabResult;
import com.dranoria.art1museum.util.Inventory;
import com.dranoria.art1museum.util.Purchase;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class KeypadTourActivity extends DrawerBaseActivity implements View.OnClickListener {

    /**
     * Values stored under CURRENT_FRAGMENT and read by onBackPressed; these differ from
     * PAY_FRAGMENT and INPUT_FRAGMENT below, which are read from FRAGMENT_TYPE.
     */
    public static final int FRAGMENT_PAY = 0;
    public static final int FRAGMENT_INPUT = 1;

    /**
     * Extra keys: FRAGMENT_TYPE arrives on a new intent in onNewIntent, while CURRENT_FRAGMENT is
     * written into and read from this activity's own intent.
     */
    public static final String FRAGMENT_TYPE = "FRAGMENT_TYPE";
    public static final String CURRENT_FRAGMENT = "CURRENT_FRAGMENT";

    /**
     * FRAGMENT_TYPE values handled by onNewIntent: 1 shows the pay fragment, 2 shows the input
     * fragment, and any other value changes nothing.
     */
    public static final int PAY_FRAGMENT = 1;
    public static final int INPUT_FRAGMENT = 2;

    // keypad audio or sample audio
    public static final String AUDIO_TYPE = "AUDIO_TYPE";
    /**
     * Read through getAudioType, which falls back to KEYPAD_AUDIO when the extra is absent;
     * SAMPLE_AUDIO makes every key except the audio key open the buy-now dialog.
     */
    public static final int KEYPAD_AUDIO = 0;
    public static final int SAMPLE_AUDIO = 1;

    static final String TAG = "Inappbilling";

    /**
     * Both fragments are created once and kept in the container, and only their visibility is
     * switched, so the input fragment keeps its typed number while hidden.
     */
    private Fragment mKeypadInputFragment;
    private Fragment mKeypadTourPayFragment;

    private RelativeLayout mHomeBtn;
    private RelativeLayout mBackBtn;

    private ProgressBar mProgressBar;

    private TextView mAppTitleTV;

    /**
     * Holds the builder of the most recent purchase-required dialog; a new one is made on each
     * use.
     */
    private AlertDialog.Builder builder;

    /**
     * Product ids used for billing calls and also as the SharedPreferences keys whose true value
     * marks a product as bought; guide types 1 to 4 in doKeypadButton map to these in declaration
     * order.
     */
    public static final String SKU_ID_INDO_CHILD = "8549678";
    public static final String SKU_ID_INDO_ADULT = "8549679";
    public static final String SKU_ID_ENG_CHILD = "8549682";
    public static final String SKU_ID_ENG_ADULT = "8549681";

    /**
     * Static, so it is shared by every instance of this activity in the process. touchPayButton
     * overwrites it, and the setup, inventory and purchase callbacks all read whatever value it
     * holds when they run.
     */
    static String SKU_ID = SKU_ID_INDO_CHILD;


    public static final String AUDIO_GUIDE_PURCHASE_PREFERENCE = "AUDIO_GUIDE_PURCHASE_PREFERENCE";

    /**
     * List type 1 to 4 passed as AUDIO_GUIDE_TYPE to the audio list screen after a purchase;
     * touchPayButton sets it from the chosen SKU.
     */
    private int mAudioGuideListExtra;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // The helper object
    IabHelper mHelper;

    // Called when the inventory query finishes
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Hides the progress bar that onCreate shows once the inventory answer arrives. On success
        // it consumes any owned purchase of the current SKU_ID. It does not write the preference
        // flag; only the purchase listener does that.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            Log.d(TAG, "Purchase is audio guide");

            if (result.isSuccess()) {
                Log.d(TAG, "is result success ?" + result.isSuccess() + " / ");
                Log.d(TAG, "is result success ?" + result.isFailure() + " / ");
                // hasPurchase is read from inventory only inside the success branch, where the
                // inventory was actually filled.
                Log.d(TAG, "Inventory yn = " + inventory.hasPurchase(SKU_ID) + " / ");
            }
            if (result.isFailure()) {
                // handle error here
                mProgressBar.setVisibility(View.GONE);

            } else {
                // check out sku details of the product which is being updated
                String priceString = inventory.getSkuDetails(SKU_ID).getPrice();

                if (priceString != null) {
                    Log.d(TAG, "here " + priceString);
                }

                // A null purchase means the current SKU is not owned, and then nothing is
                // consumed.
                Purchase itemPurchase = inventory.getPurchase(SKU_ID);

                Log.i("ItemPurchase", "" + itemPurchase);

                // an owned purchase with an accepted payload gets consumed
                if (itemPurchase != null && verifyDeveloperPayload(itemPurchase)) {

                    Log.d(TAG, "We have gas. Consuming it.");

                    mHelper.consumeAsync(inventory.getPurchase(SKU_ID), mConsumeFinishedListener);

                }

                mProgressBar.setVisibility(View.GONE);

            }

        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Handles the result of launchPurchaseFlow. The steps run in order: drop the result if the
        // helper was disposed, stop on failure or a rejected payload, and act only if the returned
        // SKU equals the static SKU_ID.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: "
                    + purchase + "/ " + mHelper);

            Log.d(TAG, "I WAS HERE");
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) {
                // onDestroy sets mHelper to null, so a result that arrives after the activity is
                // destroyed stops here before anything uses the helper.
                return;
            }

            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                Log.d(TAG, "Error purchasing. Authenticity verification failed.");
                return;
            }

            // SKU_ID was set by touchPayButton right before the flow started, so this compares the
            // returned product against the one the user chose.
            if (purchase.getSku().equals(SKU_ID)) {

                //유저가 리턴한 아이디를 shared preferences에 저장
                SharedPreferences settings
                        = getSharedPreferences(AUDIO_GUIDE_PURCHASE_PREFERENCE, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = settings.edit();
                // This flag is the record the keypad checks later. Once the purchase below is
                // consumed, the store no longer reports it as owned, so only this local flag shows
                // that it was bought.
                prefEditor.putBoolean(SKU_ID,true);
                // commit writes synchronously, so the flag is stored before the audio list
                // activity starts.
                prefEditor.commit();

                //PayFragment에서 구매한 guide가 바로 업데이트되게 함
                KeypadTourPayFragment keypadTourPayFragment = (KeypadTourPayFragment) mKeypadTourPayFragment;
                keypadTourPayFragment.updateAudioGuideList(SKU_ID);

                Log.d(TAG, "Purchase is gas. Starting gas consumption.");

                final Intent intent = new Intent(KeypadTourActivity.this, KeypadAudioListActivity.class);
                // With REORDER_TO_FRONT, an existing audio list activity in the task is moved to
                // the front instead of a second copy being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("AUDIO_GUIDE_TYPE", mAudioGuideListExtra);
                startActivity(intent);
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);

            }

        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            if (result.isSuccess()) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment transaction and the progress bar below rely on the layout set here, so this
        // call must come before any findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_pay);

        mAppTitleTV = (TextView) findViewById(R.id.tv_app_title);
        mAppTitleTV.setText("KEYPAD FOR TOURS");

        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);


        /* base64EncodedPublicKey should be YOUR APPLICATION'S PUBLIC KEY
        * that you can find in the Google Play Developer Console, as well as the Licensing tab
        */
        String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";

        // sanity check that the public key has been filled in
        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {

                if (result.isSuccess()) {

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    // 1. prepare a list of product skus
                    List<String> additionalSkuList = new ArrayList<String>();
                    additionalSkuList.add(SKU_ID);
                    Log.d(TAG, SKU_ID);


                    // 2. initiate a query. we will get our response in mGotInventoryListener call back
                    mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);

                }

            }
        });

        // init Drawer
        initDrawer();

        // init Layout
        mHomeBtn = (RelativeLayout) findViewById(R.id.home_btn);
        mHomeBtn.setOnClickListener(this);

        mBackBtn = (RelativeLayout) findViewById(R.id.icon_back);
        mBackBtn.setOnClickListener(this);

        mKeypadInputFragment = new KeypadInputFragment();
        mKeypadTourPayFragment = new KeypadTourPayFragment();

        // Both fragments are added in a single transaction so they share one container, and the
        // pay fragment is shown first. Later code only switches their visibility with hide and
        // show.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mKeypadInputFragment)
                .add(R.id.fragment_container, mKeypadTourPayFragment)
                .hide(mKeypadInputFragment)
                .show(mKeypadTourPayFragment)
                .commit();

        // Shown here and hidden by the inventory listener when the query returns.
        mProgressBar.setVisibility(View.VISIBLE);

        // Runs on every onCreate, but it only writes rows when the guide table is empty.
        makeGuideDB();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Defaults to -1 when the extra is missing, which matches neither branch and leaves the
        // fragment visibility as it is.
        int fragmentType = intent.getIntExtra(FRAGMENT_TYPE, -1);
        Log.i("onNewIntent", "fragmentType: " + fragmentType);

        if (fragmentType == PAY_FRAGMENT) {
            getSupportFragmentManager().beginTransaction()
                    .hide(mKeypadInputFragment)
                    .show(mKeypadTourPayFragment)
                    .commit();
        } else if (fragmentType == INPUT_FRAGMENT) {
            getSupportFragmentManager().beginTransaction()
                    .show(mKeypadInputFragment)
                    .hide(mKeypadTourPayFragment)
                    .commit();
        }
    }

    @Override
    public void onClick(View v){
        // The base drawer activity sees the click first, and then this switch handles the back and
        // home views.
        super.onClick(v);
        Intent i;
        switch (v.getId()){
            case R.id.icon_back:
                onBackPressed();
                break;
            // home touch -> main Activity
            case R.id.home_btn:
                i = new Intent(KeypadTourActivity.this, MainActivity.class);
                // CLEAR_TOP closes the activities above an existing MainActivity in the task and
                // returns to it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
        }
    }

    /**
     * Handles keypad presses by view id. Digits and delete go to the input fragment's display, the
     * history key opens the history screen, and the audio key looks up the entered guide number,
     * checks its purchase flag, records it in history and plays it.
     */
    public void doKeypadButton(View v){

        int id = v.getId();

        switch (id){
            case R.id.tv_keypad_number_1:
            case R.id.tv_keypad_number_2:
            case R.id.tv_keypad_number_3:
            case R.id.tv_keypad_number_4:
            case R.id.tv_keypad_number_5:
            case R.id.tv_keypad_number_6:
            case R.id.tv_keypad_number_7:
            case R.id.tv_keypad_number_8:
            case R.id.tv_keypad_number_9:
            case R.id.tv_keypad_number_0:

                // In sample mode each digit, history and delete press opens the buy-now dialog.
                // The break leaves the switch, so the press has no other effect.
                if (getAudioType() == SAMPLE_AUDIO) {
                    showBuyNowDialog();
                    break;
                }

                TextView tv = (TextView)v;
                // Each digit view's text is its own single digit, for example "7", which becomes 7
                // and is passed to displayNumber.
                int number = Integer.parseInt(tv.getText().toString());

                ((KeypadInputFragment) mKeypadInputFragment).displayNumber(number);
                break;

            case R.id.ll_keypad_number_history:

                if (getAudioType() == SAMPLE_AUDIO) {
                    showBuyNowDialog();
                    break;
                }

                Intent intent = new Intent(KeypadTourActivity.this, KeypadHistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_keypad_number_audio:

                String guideNumber;
                // Sample mode always uses "4001". That guide has type 4 in makeGuideDB, so unless
                // it is already in history, its playback depends on the SKU_ID_ENG_ADULT purchase
                // flag.
                if (getAudioType() == SAMPLE_AUDIO) {
                    // Sample audio!!
                    guideNumber = "4001";
                } else {
                    guideNumber = ((KeypadInputFragment) mKeypadInputFragment).getmDisplayTextView().getText().toString();
                }



                // An empty display does nothing. Otherwise the text is parsed as an int, which is
                // used both as the history row id and as the "id" extra for playback, for example
                // "2002" becomes 2002.
                if (!guideNumber.equals("")) {
                    int num1 = Integer.parseInt(guideNumber);

                    Log.i("KeypadTourAct!!", num1 + " ");
                    int guideId = num1;

                    Realm realm = Realm.getInstance(getApplicationContext());

                    RealmQuery<AudioGuideHistoryItem> query = realm.where(AudioGuideHistoryItem.class);

                    // 히스토리에 아직 없는 경우
                    if (query.equalTo("guideNumber", guideNumber).findAll().size() == 0) {
                        RealmResults<AudioGuideItem> result = realm.where(AudioGuideItem.class)
                                .equalTo("guideNumber", guideNumber)
                                .findAll();

                        // An unknown number, such as "5001", which makeGuideDB never creates, only
                        // produces a toast.
                        if (result.isEmpty()) {


                            Toast toast = Toast.makeText(this, "Audio guide with the number " + guideNumber + " does not exist" , Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            AudioGuideItem item = result.first();

                            SharedPreferences settings
                                    = getSharedPreferences(AUDIO_GUIDE_PURCHASE_PREFERENCE, Context.MODE_PRIVATE);

                            boolean isPurchased = false;

                            // Maps guide type to its product flag: 1 to SKU_ID_INDO_CHILD, 2 to
                            // SKU_ID_INDO_ADULT, 3 to SKU_ID_ENG_CHILD, 4 to SKU_ID_ENG_ADULT. Any
                            // other type, including 0 for the "SAMPLE" row, leaves isPurchased
                            // false.
                            if (item.getGuideType() == 1) {
                               isPurchased = settings.getBoolean(SKU_ID_INDO_CHILD, false);
                            } else if (item.getGuideType() == 2) {
                                isPurchased = settings.getBoolean(SKU_ID_INDO_ADULT, false);
                            } else if (item.getGuideType() == 3) {
                                isPurchased = settings.getBoolean(SKU_ID_ENG_CHILD, false);
                            } else if (item.getGuideType() == 4) {
                                isPurchased = settings.getBoolean(SKU_ID_ENG_ADULT, false);
                            }



                            if (isPurchased) {
                                // The history row copies the title and thumbnail resource ids from
                                // the guide row, so the history screen can show them without
                                // reading the guide table.
                                AudioGuideHistoryItem historyItem = new AudioGuideHistoryItem();
                                historyItem.setId(guideId);
                                historyItem.setGuideNumber(guideNumber);
                                historyItem.setTitle(item.getTitle());
                                historyItem.setThumbnail(item.getThumbnail());

                                // Realm writes must happen inside a transaction. The history row
                                // is stored before playback starts, so a later entry of the same
                                // number takes the already-in-history branch.
                                realm.beginTransaction();
                                realm.copyToRealm(historyItem);
                                realm.commitTransaction();

                                Intent intent2 = new Intent(this, AudioGuideActivity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                // Sample mode sends only the audio type extra, and normal mode
                                // sends only the guide id.
                                if (getAudioType() == SAMPLE_AUDIO) {
                                    // Sample Audio!!
                                    intent2.putExtra(AUDIO_TYPE, SAMPLE_AUDIO);
                                } else {
                                    // normal
                                    Log.i("KeypadTourAct!!", guideId + " ");
                                    intent2.putExtra("id", guideId);
                                }

                                startActivity(intent2);
                            } else  {
                                // Shown when the guide exists but its type's purchase flag is not
                                // set. Because setCancelable(false) is used, the dialog can only
                                // be left with OKAY, which switches back to the pay fragment.
                                builder = new AlertDialog.Builder(this);


                                builder.setMessage("Please go back to the previous page to purchase")
                                        .setCancelable(false)
                                        .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {

                                                getSupportFragmentManager().beginTransaction()
                                                        .hide(mKeypadInputFragment)
                                                        .show(mKeypadTourPayFragment)
                                                        .commit();

                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.setTitle("Purchase Required");

                                alert.show();

                            }
                        }

                        // Each branch that opens a Realm instance for a non-empty number closes it
                        // before leaving.
                        realm.close();
                    } else {
                        // 이미 있는 경우 히스토리에 추가 X
                        Log.i("EnteredHere", "here!!");
                        Intent intent2 = new Intent(this, AudioGuideActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        if (getAudioType() == SAMPLE_AUDIO) {
                            // Sample Audio!!
                            intent2.putExtra(AUDIO_TYPE, SAMPLE_AUDIO);
                        } else {
                            // normal
                            Log.i("KeypadTourAct!!", guideId + " ");
                            intent2.putExtra("id", guideId);
                        }

                        startActivity(intent2);
                        realm.close();
                    }



                }
                break;

            case R.id.ll_keypad_number_delete:

                if (getAudioType() == SAMPLE_AUDIO) {

                    showBuyNowDialog();
                    break;
                }

                ((KeypadInputFragment) mKeypadInputFragment).displayNumber(-1);

                break;
        }
    }

    private int getAudioType() {
        Intent intent = getIntent();
        // Reads from the activity's own intent, which showSample and showKeypad change, so the
        // mode follows the most recent of those calls.
        int audioType = intent.getIntExtra(AUDIO_TYPE, KEYPAD_AUDIO);

        return audioType;
    }

    private void showBuyNowDialog() {

            // Uses the platform FragmentManager, not the support one that holds the keypad
            // fragments, because the buy-now dialog is an android.app.Fragment.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            android.app.Fragment prev = fm.findFragmentByTag("dialog");
            if (prev != null) {
                // Any previous dialog with the same tag is removed in the same transaction that
                // show commits, so at most one of them stays attached.
                tr.remove(prev);
            }

            final BuyNowDialogFragment dialog = BuyNowDialogFragment.getKeypadInstance();
            // The isAdded check stops show from being called on a dialog instance that is already
            // attached.
            if (!dialog.isAdded()) {
                Log.i("DialogShow", "hereDialog");
                dialog.show(tr, "dialog");
            }

    }

    // fills the guide table when it is still empty
    private void makeGuideDB() {
        // Seeds the guide table with 13 rows in one transaction, but only when the table has no
        // rows. Existing rows are never updated, so changes to these values only apply to an empty
        // table.
        Realm realm = Realm.getInstance(getApplicationContext());

        RealmResults<AudioGuideItem> result = realm.where(AudioGuideItem.class).findAll();

        if (result.size() == 0) {
            // The "SAMPLE" row has guide type 0, which matches no purchase flag, and its number
            // cannot be typed on a digits-only keypad.
            AudioGuideItem guideSample = new AudioGuideItem();
            guideSample.setId(1);
            guideSample.setGuideNumber("SAMPLE");
            guideSample.setGuideType(0);
            guideSample.setAudio(R.raw.sample_audio_long);
            guideSample.setTitle(R.string.title7);
            guideSample.setDesc(R.string.desc1);
            guideSample.setArtist(R.string.collection_origin1);
            guideSample.setYear(R.string.date1);
            guideSample.setArt(R.drawable.img_exhibit_1);
            guideSample.setThumbnail(R.drawable.img_exhibit_1);

            // The guide numbers run from 1001 to 1003, 2001 to 2003, 3001 to 3003 and 4001 to
            // 4003. The leading digit equals the guide type, and each id equals its number, for
            // example id 2002 and "2002" with type 2.
            AudioGuideItem guide1 = new AudioGuideItem();
            guide1.setId(1001);
            guide1.setGuideNumber("1001");
            guide1.setGuideType(1);
            guide1.setAudio(R.raw.sample_audio_indo_child);
            guide1.setTitle(R.string.title7);
            guide1.setDesc(R.string.desc1);
            guide1.setArtist(R.string.collection_origin1);
            guide1.setYear(R.string.date1);
            guide1.setArt(R.drawable.img_exhibit_1);
            guide1.setThumbnail(R.drawable.img_exhibit_1);

            AudioGuideItem guide2 = new AudioGuideItem();
            guide2.setId(1002);
            guide2.setGuideNumber("1002");
            guide2.setGuideType(1);
            guide2.setAudio(R.raw.sample_audio_indo_child);
            guide2.setTitle(R.string.title6);
            guide2.setDesc(R.string.desc2);
            guide2.setArtist(R.string.collection_origin2);
            guide2.setYear(R.string.date2);
            guide2.setArt(R.drawable.img_exhibit_6);
            guide2.setThumbnail(R.drawable.img_exhibit_6);


            AudioGuideItem guide3 = new AudioGuideItem();
            guide3.setId(1003);
            guide3.setGuideNumber("1003");
            guide3.setGuideType(1);
            guide3.setAudio(R.raw.sample_audio_indo_child);
            guide3.setTitle(R.string.title03);
            guide3.setDesc(R.string.desc2);
            guide3.setArtist(R.string.collection_origin2);
            guide3.setYear(R.string.date2);
            guide3.setArt(R.drawable.img_exhibit_4);
            guide3.setThumbnail(R.drawable.img_exhibit_4);


            AudioGuideItem guide4 = new AudioGuideItem();
            guide4.setId(2001);
            guide4.setGuideNumber("2001");
            guide4.setGuideType(2);
            guide4.setAudio(R.raw.sample_audio_indo_adult);
            guide4.setTitle(R.string.title7);
            guide4.setDesc(R.string.desc1);
            guide4.setArtist(R.string.collection_origin1);
            guide4.setYear(R.string.date1);
            guide4.setArt(R.drawable.img_exhibit_1);
            guide4.setThumbnail(R.drawable.img_exhibit_1);

            AudioGuideItem guide5 = new AudioGuideItem();
            guide5.setId(2002);
            guide5.setGuideNumber("2002");
            guide5.setGuideType(2);
            guide5.setAudio(R.raw.sample_audio_indo_adult);
            guide5.setTitle(R.string.title6);
            guide5.setDesc(R.string.desc2);
            guide5.setArtist(R.string.collection_origin2);
            guide5.setYear(R.string.date2);
            guide5.setArt(R.drawable.img_exhibit_6);
            guide5.setThumbnail(R.drawable.img_exhibit_6);


            AudioGuideItem guide6 = new AudioGuideItem();
            guide6.setId(2003);
            guide6.setGuideNumber("2003");
            guide6.setGuideType(2);
            guide6.setAudio(R.raw.sample_audio_indo_adult);
            guide6.setTitle(R.string.title03);
            guide6.setDesc(R.string.desc2);
            guide6.setArtist(R.string.collection_origin2);
            guide6.setYear(R.string.date2);
            guide6.setArt(R.drawable.img_exhibit_4);
            guide6.setThumbnail(R.drawable.img_exhibit_4);

            AudioGuideItem guide7 = new AudioGuideItem();
            guide7.setId(3001);
            guide7.setGuideNumber("3001");
            guide7.setGuideType(3);
            guide7.setAudio(R.raw.audio_guide_mp3_sample);
            guide7.setTitle(R.string.title7);
            guide7.setDesc(R.string.desc1);
            guide7.setArtist(R.string.collection_origin1);
            guide7.setYear(R.string.date1);
            guide7.setArt(R.drawable.img_exhibit_1);
            guide7.setThumbnail(R.drawable.img_exhibit_1);

            AudioGuideItem guide8 = new AudioGuideItem();
            guide8.setId(3002);
            guide8.setGuideNumber("3002");
            guide8.setGuideType(3);
            guide8.setAudio(R.raw.audio_guide_mp3_sample);
            guide8.setTitle(R.string.title6);
            guide8.setDesc(R.string.desc2);
            guide8.setArtist(R.string.collection_origin2);
            guide8.setYear(R.string.date2);
            guide8.setArt(R.drawable.img_exhibit_6);
            guide8.setThumbnail(R.drawable.img_exhibit_6);


            AudioGuideItem guide9 = new AudioGuideItem();
            guide9.setId(3003);
            guide9.setGuideNumber("3003");
            guide9.setGuideType(3);
            guide9.setAudio(R.raw.audio_guide_mp3_sample);
            guide9.setTitle(R.string.title03);
            guide9.setDesc(R.string.desc2);
            guide9.setArtist(R.string.collection_origin2);
            guide9.setYear(R.string.date2);
            guide9.setArt(R.drawable.img_exhibit_4);
            guide9.setThumbnail(R.drawable.img_exhibit_4);

            AudioGuideItem guide10 = new AudioGuideItem();
            guide10.setId(4001);
            guide10.setGuideNumber("4001");
            guide10.setGuideType(4);
            guide10.setAudio(R.raw.sample_audio_long);
            guide10.setTitle(R.string.title7);
            guide10.setDesc(R.string.desc1);
            guide10.setArtist(R.string.collection_origin1);
            guide10.setYear(R.string.date1);
            guide10.setArt(R.drawable.img_exhibit_1);
            guide10.setThumbnail(R.drawable.img_exhibit_1);

            AudioGuideItem guide11 = new AudioGuideItem();
            guide11.setId(4002);
            guide11.setGuideNumber("4002");
            guide11.setGuideType(4);
            guide11.setAudio(R.raw.sample_audio_long);
            guide11.setTitle(R.string.title6);
            guide11.setDesc(R.string.desc2);
            guide11.setArtist(R.string.collection_origin2);
            guide11.setYear(R.string.date2);
            guide11.setArt(R.drawable.img_exhibit_6);
            guide11.setThumbnail(R.drawable.img_exhibit_6);


            AudioGuideItem guide12 = new AudioGuideItem();
            guide12.setId(4003);
            guide12.setGuideNumber("4003");
            guide12.setGuideType(4);
            guide12.setAudio(R.raw.sample_audio_long);
            guide12.setTitle(R.string.title03);
            guide12.setDesc(R.string.desc2);
            guide12.setArtist(R.string.collection_origin2);
            guide12.setYear(R.string.date2);
            guide12.setArt(R.drawable.img_exhibit_4);
            guide12.setThumbnail(R.drawable.img_exhibit_4);

            // All rows are copied inside one transaction, so they are written together.
            realm.beginTransaction();
            realm.copyToRealm(guideSample);
            realm.copyToRealm(guide1);
            realm.copyToRealm(guide2);
            realm.copyToRealm(guide3);
            realm.copyToRealm(guide4);
            realm.copyToRealm(guide5);
            realm.copyToRealm(guide6);
            realm.copyToRealm(guide7);
            realm.copyToRealm(guide8);
            realm.copyToRealm(guide9);
            realm.copyToRealm(guide10);
            realm.copyToRealm(guide11);
            realm.copyToRealm(guide12);
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Stores the chosen SKU in the static SKU_ID, sets the list type for the audio list screen,
     * and starts the billing purchase flow with an empty developer payload.
     */
    public void touchPayButton(String sku_id){

        String payload = "";
        Log.i("touchPayButton", "1");

        Log.i("touchPayButton", "2");
        SKU_ID = sku_id;

        // These branches compare String references with ==. mAudioGuideListExtra changes only when
        // sku_id is the same object as one of the constants; otherwise it keeps its previous
        // value, starting at 0.
        if(SKU_ID == SKU_ID_INDO_CHILD) {
            mAudioGuideListExtra = 1;
        }
        else if(SKU_ID == SKU_ID_INDO_ADULT) {
            mAudioGuideListExtra = 2;
        }
        else if(SKU_ID == SKU_ID_ENG_CHILD) {
            mAudioGuideListExtra = 3;
        }
        else if(SKU_ID == SKU_ID_ENG_ADULT) {
            mAudioGuideListExtra = 4;
        }

        try {

            // The result comes back through onActivityResult with RC_REQUEST and is then passed to
            // mPurchaseFinishedListener.
            mHelper.launchPurchaseFlow(this, SKU_ID, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (IllegalStateException e) {

            // handle exception and inform the user
            Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {

        // Defaults to FRAGMENT_PAY (0) when the extra is missing, which finishes the activity.
        // Value 1 switches back to the pay fragment and stores 0, so the next back press finishes.
        // showSample and showKeypad store PAY_FRAGMENT, which is 1 and equals FRAGMENT_INPUT, so
        // after either of them the first back press returns to the pay fragment.
        int currentFragment = getIntent().getIntExtra(KeypadTourActivity.CURRENT_FRAGMENT, FRAGMENT_PAY);

        if (currentFragment == FRAGMENT_PAY) {
            finish();
        } else if (currentFragment == FRAGMENT_INPUT) {

            getIntent().putExtra(KeypadTourActivity.CURRENT_FRAGMENT, KeypadTourActivity.FRAGMENT_PAY);
            getSupportFragmentManager().beginTransaction()
                    .hide(mKeypadInputFragment)
                    .show(mKeypadTourPayFragment)
                    .commit();
        } else {
            finish();
        }

    }

    /**
     * Accepts every purchase; the developer payload is not checked.
    */
    boolean verifyDeveloperPayload(Purchase p) {
        // The payload is read but never compared, so this method returns true for every purchase,
        // both here and in the inventory and purchase listeners.
        p.getDeveloperPayload();


        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets the first chance at every result so that it can finish a purchase flow
        // started with RC_REQUEST. When mHelper is null, the result reaches neither the helper nor
        // super.
        if (mHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /*
      * dispose the service connection here
     */
        try {
            // dispose releases the billing service connection. An IllegalArgumentException from it
            // only produces a toast.
            if (mHelper != null)
                mHelper.dispose();
        }
        catch (IllegalArgumentException e) {
            Toast.makeText(KeypadTourActivity.this, "Service not registered", Toast.LENGTH_SHORT).show();
        }
        // Setting the field to null makes a late purchase callback return early at its null check.
        mHelper = null;
    }

    /**
     * Switches to sample mode by storing SAMPLE_AUDIO (1) in the activity's own intent, which
     * getAudioType reads, and then shows the keypad in place of the pay fragment.
     */
    public void showSample() {
        Log.i("thisShowSample", "showSample()");

        getIntent().putExtra(KeypadTourActivity.AUDIO_TYPE, 1);
        getIntent().putExtra(KeypadTourActivity.CURRENT_FRAGMENT, KeypadTourActivity.PAY_FRAGMENT);
        getSupportFragmentManager().beginTransaction()
                .show(mKeypadInputFragment)
                .hide(mKeypadTourPayFragment)
                .commit();
    }


    /**
     * The same as showSample but stores KEYPAD_AUDIO (0), so typed numbers are looked up and
     * checked against their purchase flags.
     */
    public void showKeypad() {
        Log.i("thisShowSample", "showSample()");

        getIntent().putExtra(KeypadTourActivity.AUDIO_TYPE, 0);
        getIntent().putExtra(KeypadTourActivity.CURRENT_FRAGMENT, KeypadTourActivity.PAY_FRAGMENT);
        getSupportFragmentManager().beginTransaction()
                .show(mKeypadInputFragment)
                .hide(mKeypadTourPayFragment)
                .commit();
    }
}
