package com.dranoria.art1museum.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.dranoria.art1museum.R;

/**
 * Base fragment for the app. Animates clicked views as BaseActivity does and offers the same
 * keyboard and dp helpers.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));
        Log.i("BaseFragmentOn", "onClick");
    }

    public void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Uses the logical density, like BaseActivity.dpToPx.
        return Math.round(dp * displayMetrics.density);
    }
}
