package com.dranoria.art1museum.controller.exhibitions;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spaces the cells of a staggered grid of any column count: top above the first row, middle
 * between cells and below each, margin at the outer left and right edges.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int mTop;
    private int mMiddle;
    private int mMargin;

    public GridItemDecoration(int top, int middle, int margin) {
        mTop = top;
        mMiddle = middle;
        mMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        int position = parent.getChildAdapterPosition(view);

        outRect.left = column == 0 ? mMargin : mMiddle / 2;
        outRect.right = column == spanCount - 1 ? mMargin : mMiddle / 2;
        outRect.top = position < spanCount ? mTop : 0;
        outRect.bottom = mMiddle;
    }
}
