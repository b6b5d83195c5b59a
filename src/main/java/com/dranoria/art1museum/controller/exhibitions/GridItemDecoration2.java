package com.dranoria.art1museum.controller.exhibitions;

/**
 * GridItemDecoration for the two-column staggered grids: top above the first row, middle between
 * the columns and below each cell, margin at the outer left and right edges.
 */
public class GridItemDecoration2 extends GridItemDecoration {

    public GridItemDecoration2(int top, int middle, int margin) {
        super(top, middle, margin);
    }
}
