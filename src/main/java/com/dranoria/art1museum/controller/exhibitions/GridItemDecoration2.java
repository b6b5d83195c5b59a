package com.dranoria.art1museum.controller.exhibitions;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spaces the cells of a two-column staggered grid: top above the first row, middle between the
 * columns and below each cell, margin at the outer left and right edges.
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {
    private int mTop;
    private int mMiddle;
    private int mMargin;

    public GridItemDecoration2(int top, int middle, int margin) {
        mTop = top;
        mMiddle = middle;
        mMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean isLeft = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0;
        // The first two items make the first row.
        boolean isFirstRow = parent.getChildAdapterPosition(view) < 2;

        outRect.left = isLeft ? mMargin : mMiddle / 2;
        outRect.right = isLeft ? mMiddle / 2 : mMargin;
        outRect.top = isFirstRow ? mTop : 0;
        outRect.bottom = mMiddle;
    }
}
