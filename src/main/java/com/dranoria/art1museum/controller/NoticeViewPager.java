package com.dranoria.art1museum.controller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the overview's notice images, declared in its layout.
 */
public class NoticeViewPager extends ViewPager {

    public NoticeViewPager(Context context) {
        super(context);
    }

    public NoticeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
