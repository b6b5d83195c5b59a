/*
 * Pages a fixed array of drawable ids, building one center-cropped ImageView per page when the
 * pager asks for it and removing that view when the pager discards the page. The view itself is
 * the page key, so isViewFromObject is an identity check.
 */
package com.dranoria.art1museum.controller;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows one image per page, one page for each drawable id given.
 */
public class NoticePagerViewAdapter extends PagerAdapter {

    private Context mContext;
    private int[] mImages;

    public NoticePagerViewAdapter(Context context, int[] images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // position runs from 0 to getCount()-1, so each page shows the drawable at its own index
        // in the array.
        imageView.setImageResource(mImages[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
