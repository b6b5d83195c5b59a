/*
 * Drives the keypad display. When the fragment becomes visible, it sets the message and display
 * text from the host intent's AUDIO_TYPE extra. displayNumber then edits the displayed digits one
 * key at a time, and other code reaches the display through getmDisplayTextView.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseFragment;

public class KeypadInputFragment extends BaseFragment {

    private TextView mDisplayTextView;

    private TextView mInfoMessageTV;

    /**
     * Listed three per row; the bottom row holds two raw resource ids with 0 between them.
     */
    private Integer items[] = {
            1, 2, 3,
            4, 5, 6,
            7, 8, 9,
            R.raw.icon_audio, 0, R.raw.icon_key_delete
    };

    int[] colorSet = {
            Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keypad_input, container, false);

        mDisplayTextView = (TextView) view.findViewById(R.id.tv_keypad_display);

        mInfoMessageTV = (TextView) view.findViewById(R.id.info_message);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on show and hide transitions rather than in onResume; only the shown case updates the
     * views.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("KeypadInput", "onResume");

        if (!hidden) {
            int audioType = getActivity().getIntent().getIntExtra("AUDIO_TYPE", 0);

            // AUDIO_TYPE 1 selects sample mode with a bold 21sp label; any other value, including
            // the default 0, shows the instruction and the preset 4001 at 44sp.
            if (audioType == 1) {
                mInfoMessageTV.setText("Please press the headset button" + "\n" + "to experience the sample audio service.");
                mDisplayTextView.setText("SAMPLE AUDIO");
                mDisplayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                mDisplayTextView.setTypeface(null, Typeface.BOLD);
            }
            else {
                mInfoMessageTV.setText(R.string.keypad_for_tours_instruction);

                mDisplayTextView.setText("4001");
                mDisplayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44);
                mDisplayTextView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * -1 deletes the last character, and any other value is appended as text up to six characters.
     * For example, 4001 then 5 gives 40015, 400155 then 7 stays 400155, and -1 on an empty display
     * changes nothing.
     */
    public void displayNumber(int num) {
        String displayedNumber = mDisplayTextView.getText().toString();
        String numStr = num + "";
        // -1 means deletion in numpad

        if ((num != -1) && (displayedNumber.length() < 6)) {
            displayedNumber = displayedNumber + numStr;
        }
        else if ((num == -1) && (displayedNumber.length() > 0)) {
            displayedNumber = displayedNumber.substring(0, displayedNumber.length() - 1);
        }
        else if (displayedNumber.length() > 6) {
            // displayedNumber 의 size 가 6보다 큰 경우는 없음
        }

        mDisplayTextView.setText(displayedNumber);
    }

    public TextView getmDisplayTextView() {
        return mDisplayTextView;
    }
}
