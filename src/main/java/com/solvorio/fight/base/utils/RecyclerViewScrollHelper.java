/*
 * Smoothly scrolls a RecyclerView so the target item ends up aligned with the start edge, instead
 * of the default minimal scroll that only brings it into view. Only LinearLayoutManager and its
 * subclasses are handled; with any other layout manager the list stays where it is.
 */
package com.solvorio.fight.base.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewScrollHelper {
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            TopSmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
            topSmoothScroller.setTargetPosition(position);
            linearLayoutManager.startSmoothScroll(topSmoothScroller);
        }
    }


    /**
     * SNAP_TO_START on both axes makes the same scroller align the item's top edge in vertical
     * lists and its start edge in horizontal ones.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}
