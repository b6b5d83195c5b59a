package com.dranoria.art1museum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView whose touch scrolling can be turned off. Scrolling from code, such as
 * smoothScrollTo, still works.
 */
public class DisableScrollHorizontalScrollView extends HorizontalScrollView {

    private boolean mScrollingEnabled = true;

    public DisableScrollHorizontalScrollView(Context context) {
        super(context);
    }

    public DisableScrollHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableScrollHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children still get their touches while scrolling is off.
        return mScrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollingEnabled && super.onTouchEvent(ev);
    }
}
