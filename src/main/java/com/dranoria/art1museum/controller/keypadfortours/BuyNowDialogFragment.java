/*
 * Shows a buy-now popup as a dialog without a title bar. The buy button opens KeypadTourActivity
 * with FRAGMENT_TYPE 1 and dismisses; cancel and close only dismiss. The class keeps two static
 * instances, created when the class loads, and getAudioInstance and getKeypadInstance each hand
 * back the same object on every call, so one object serves every showing.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dranoria.art1museum.R;

public class BuyNowDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button mBuyNowBtn;
    private Button mCancelBtn;
    private RelativeLayout mCloseButton;

    /**
     * Never replaced: the audio and the keypad callers each always receive their own single
     * object.
     */
    private static BuyNowDialogFragment sBuyNowDialogAudioFragment = new BuyNowDialogFragment();
    private static BuyNowDialogFragment sBuyNowDialogKeypadFragment = new BuyNowDialogFragment();

    public static BuyNowDialogFragment getAudioInstance() {

        return sBuyNowDialogAudioFragment;
    }

    public static BuyNowDialogFragment getKeypadInstance() {

        return sBuyNowDialogKeypadFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Turns off the title bar on the base dialog's window. requestFeature has to be called
        // before that window's content is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The three buttons found below must exist in this layout; each is wired to onClick.
        View v = inflater.inflate(R.layout.audio_guide_buynow_popup, container, false);

        mBuyNowBtn  = (Button) v.findViewById(R.id.buy_now_btn);
        mBuyNowBtn.setOnClickListener(this);

        mCancelBtn = (Button) v.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);

        mCloseButton = (RelativeLayout) v.findViewById(R.id.close_btn);
        mCloseButton.setOnClickListener(this);

        return v;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instances outlive their screens: let go of the views, and with them the activity.
        mBuyNowBtn = null;
        mCancelBtn = null;
        mCloseButton = null;
    }

    @Override
    public void onClick(View view) {
        // Every button plays the same click animation before its own action.
        view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));
        switch (view.getId()){
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.buy_now_btn:
                Intent intent = new Intent(getActivity(), KeypadTourActivity.class);
                intent.putExtra("FRAGMENT_TYPE", 1);
                // REORDER_TO_FRONT brings an existing KeypadTourActivity forward instead of
                // starting another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

}
