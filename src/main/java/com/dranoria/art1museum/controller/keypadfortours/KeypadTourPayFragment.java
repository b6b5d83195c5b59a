/*
 * Shows four audio-guide tiles (Indonesian and English, children and adults), each switching its
 * icons between a bought and a not-bought look, plus a keypad button and a sample-preview button.
 * onCreateView binds the views, reads one boolean per guide from the
 * AUDIO_GUIDE_PURCHASE_PREFERENCE store and passes it to the matching update method.
 * updateAudioGuideList lets other code flip a tile to bought by its key. Tile and preview clicks
 * open KeypadUnderConstActivity, and the keypad button asks the host KeypadTourActivity to show
 * its keypad.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseFragment;

/**
 * Registers itself as the click listener for all six clickable layouts, so onClick dispatches on
 * the clicked view's id.
 */
public class KeypadTourPayFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mSamplePreview;
    private RelativeLayout mKeypadButton;
    private TextView mPrice;
    private RelativeLayout mIndoChidlren;
    private RelativeLayout mIndoAdult;
    private RelativeLayout mEngChidlren;
    private RelativeLayout mEngAdult;
    /**
     * Icon sets are numbered by row: suffix 1 is Indonesian children, 2 Indonesian adults, 3
     * English children, 4 English adults, matching the four update methods.
     */
    private ImageView mPurchaseIcon1, mPurchaseIcon2, mPurchaseIcon3, mPurchaseIcon4;
    private ImageView mBuyIcon1, mBuyIcon2, mBuyIcon3, mBuyIcon4;
    private ImageView mListIcon1, mListIcon2, mListIcon3, mListIcon4;
    private ImageView mPhoneIcon1, mPhoneIcon2, mPhoneIcon3, mPhoneIcon4;

    /**
     * Both are set in onCreateView, and the editor is reused for the write made there.
     */
    SharedPreferences settings;
    SharedPreferences.Editor prefEditor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keypad_pay,container,false);

        mPrice = (TextView) view.findViewById(R.id.price);

        mKeypadButton = (RelativeLayout) view.findViewById(R.id.keypad_for_tours);
        mKeypadButton.setOnClickListener(this);
        mSamplePreview = (RelativeLayout) view.findViewById(R.id.sample_preview);
        mSamplePreview.setOnClickListener(this);

        mIndoChidlren = (RelativeLayout) view.findViewById(R.id.indo_children);
        mIndoChidlren.setOnClickListener(this);
        mIndoAdult = (RelativeLayout) view.findViewById(R.id.indo_adults);
        mIndoAdult.setOnClickListener(this);
        mEngChidlren = (RelativeLayout) view.findViewById(R.id.eng_children);
        mEngChidlren.setOnClickListener(this);
        mEngAdult = (RelativeLayout) view.findViewById(R.id.eng_adults);
        mEngAdult.setOnClickListener(this);

        mPurchaseIcon1 = (ImageView) view.findViewById(R.id.icon_app_use);
        mPurchaseIcon2 = (ImageView) view.findViewById(R.id.icon_app_use2);
        mPurchaseIcon3 = (ImageView) view.findViewById(R.id.icon_app_use3);
        mPurchaseIcon4 = (ImageView) view.findViewById(R.id.icon_app_use4);

        mBuyIcon1 = (ImageView) view.findViewById(R.id.icon_app_buy);
        mBuyIcon2 = (ImageView) view.findViewById(R.id.icon_app_buy2);
        mBuyIcon3 = (ImageView) view.findViewById(R.id.icon_app_buy3);
        mBuyIcon4 = (ImageView) view.findViewById(R.id.icon_app_buy4);

        mListIcon1 = (ImageView) view.findViewById(R.id.icon_audio_list);
        mListIcon2 = (ImageView) view.findViewById(R.id.icon_audio_list2);
        mListIcon3 = (ImageView) view.findViewById(R.id.icon_audio_list3);
        mListIcon4 = (ImageView) view.findViewById(R.id.icon_audio_list4);

        mPhoneIcon1 = (ImageView) view.findViewById(R.id.icon_app_phone);
        mPhoneIcon2 = (ImageView) view.findViewById(R.id.icon_app_phone2);
        mPhoneIcon3 = (ImageView) view.findViewById(R.id.icon_app_phone3);
        mPhoneIcon4 = (ImageView) view.findViewById(R.id.icon_app_phone4);

        // Mode 0 is Context.MODE_PRIVATE; the flags in this file are keyed by the same strings
        // that updateAudioGuideList accepts.
        settings = getActivity().getSharedPreferences("AUDIO_GUIDE_PURCHASE_PREFERENCE", 0);
        prefEditor = settings.edit();

        // Resets the purchase flag of the Indonesian children's guide
        prefEditor.putBoolean("8549678", false);
        // commit writes synchronously, so the reads just below see the value written.
        prefEditor.commit();

        // Each flag defaults to false when absent, so a fresh install shows every tile as not
        // bought. The English keys are not in row order: 8549682 drives the children's row and
        // 8549681 the adults' row.
        updateIndoChildView(settings.getBoolean("8549678", false));
        updateIndoAdultView(settings.getBoolean("8549679", false));
        updateEngChildView(settings.getBoolean("8549682", false));
        updateEngAdultView(settings.getBoolean("8549681", false));

        return view;
    }

    /**
     * Purchased shows the purchase and list icons and hides buy and phone; not purchased flips all
     * four. INVISIBLE keeps each icon's layout space, so the row does not shift when the state
     * changes.
     */
    private void updateIndoChildView(boolean isPurchased) {
        if(isPurchased) {
            mPurchaseIcon1.setVisibility(View.VISIBLE);
            mBuyIcon1.setVisibility(View.INVISIBLE);
            mListIcon1.setVisibility(View.VISIBLE);
            mPhoneIcon1.setVisibility(View.INVISIBLE);
        } else {
            mPurchaseIcon1.setVisibility(View.INVISIBLE);
            mBuyIcon1.setVisibility(View.VISIBLE);
            mListIcon1.setVisibility(View.INVISIBLE);
            mPhoneIcon1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle as updateIndoChildView, applied to the row-2 icons.
     */
    private void updateIndoAdultView(boolean isPurchased) {
        if(isPurchased) {
            mPurchaseIcon2.setVisibility(View.VISIBLE);
            mBuyIcon2.setVisibility(View.INVISIBLE);
            mListIcon2.setVisibility(View.VISIBLE);
            mPhoneIcon2.setVisibility(View.INVISIBLE);
        } else {
            mPurchaseIcon2.setVisibility(View.INVISIBLE);
            mBuyIcon2.setVisibility(View.VISIBLE);
            mListIcon2.setVisibility(View.INVISIBLE);
            mPhoneIcon2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle, applied to the row-3 icons.
     */
    private void updateEngChildView(boolean isPurchased){
        if(isPurchased) {
            mPurchaseIcon3.setVisibility(View.VISIBLE);
            mBuyIcon3.setVisibility(View.INVISIBLE);
            mListIcon3.setVisibility(View.VISIBLE);
            mPhoneIcon3.setVisibility(View.INVISIBLE);
        } else {
            mPurchaseIcon3.setVisibility(View.INVISIBLE);
            mBuyIcon3.setVisibility(View.VISIBLE);
            mListIcon3.setVisibility(View.INVISIBLE);
            mPhoneIcon3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same toggle, applied to the row-4 icons.
     */
    private void updateEngAdultView(boolean isPurchased){
        if(isPurchased) {
            mPurchaseIcon4.setVisibility(View.VISIBLE);
            mBuyIcon4.setVisibility(View.INVISIBLE);
            mListIcon4.setVisibility(View.VISIBLE);
            mPhoneIcon4.setVisibility(View.INVISIBLE);
        } else {
            mPurchaseIcon4.setVisibility(View.INVISIBLE);
            mBuyIcon4.setVisibility(View.VISIBLE);
            mListIcon4.setVisibility(View.INVISIBLE);
            mPhoneIcon4.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Marks one tile as bought on screen only: it never writes the preference and never sets a
     * tile back to not bought. Unknown or null keys match no branch and are ignored, since
     * equals(null) is false. It dereferences the icon fields, so it must run after onCreateView
     * has bound them.
     */
    public void updateAudioGuideList(String sku_id){
        if("8549678".equals(sku_id)) {
            updateIndoChildView(true);
        } else if ("8549679".equals(sku_id)) {
            updateIndoAdultView(true);
        } else if ("8549682".equals(sku_id)) {
            updateEngChildView(true);
        } else if ("8549681".equals(sku_id)) {
            updateEngAdultView(true);
        }
    }

    /**
     * Calls the base handler first, then dispatches on the clicked view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent i;
        switch (v.getId()) {
            case R.id.indo_children:
                // With CLEAR_TOP plus SINGLE_TOP, if an instance of the activity is already in the
                // task, the activities above it are closed and that instance receives the intent
                // in onNewIntent instead of a new one being created.
                i = new Intent(getActivity(), KeypadUnderConstActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                break;
            case R.id.indo_adults:
                i = new Intent(getActivity(), KeypadUnderConstActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                break;
            case R.id.eng_children:
                i = new Intent(getActivity(), KeypadUnderConstActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                break;
            case R.id.eng_adults:
                i = new Intent(getActivity(), KeypadUnderConstActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                break;
            case R.id.sample_preview:
                i = new Intent(getActivity(), KeypadUnderConstActivity.class);
                // REORDER_TO_FRONT moves an existing instance to the top of the task without
                // closing the activities above it; if none exists, a new one starts.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                break;
            case R.id.keypad_for_tours:
                ((KeypadTourActivity)getActivity()).showKeypad();
                break;
            default:
                break;
        }
    }
}
