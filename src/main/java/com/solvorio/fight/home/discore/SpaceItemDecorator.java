/*
 * Gives every RecyclerView item the same fixed offsets, in px, on its four sides, as passed to the
 * constructor.
 */
package com.solvorio.fight.home.discore;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same gap, in px, on each side of every grid cell.
 */
public class SpaceItemDecorator extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SpaceItemDecorator(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbours add up: with left and right of 10, two cells side by side are 20
        // px apart, while the outer edges get 10.
        outRect.set(left, top, right, bottom);
    }
}
