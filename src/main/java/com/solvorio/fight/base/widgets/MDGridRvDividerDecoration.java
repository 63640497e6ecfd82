/*
 * Draws grid dividers for a RecyclerView laid out by a GridLayoutManager, which both callbacks
 * cast to without checking. getItemOffsets reserves room to the right of and below each item,
 * dropping one side for the last item of each span. onDraw then paints a bottom and a right
 * divider for each visible child, except where the child sits at the end of a span or on the
 * data's last row. Nothing is reserved or drawn when there is no divider drawable.
 */
package com.solvorio.fight.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MDGridRvDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    /**
     * Default divider will be used
     */
    public MDGridRvDividerDecoration(Context context) {
        // Uses the theme's listDivider, which is null when the theme defines none. The offset and
        // drawing methods check for that case.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public MDGridRvDividerDecoration(Context context, int resId) {
        mDivider = context.getResources().getDrawable(resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
        // Size of the last row in data terms. For example, 7 items in 3 spans gives 1, so only
        // position 6 skips its bottom divider; 6 items gives 0, which becomes 3, so positions 3 to
        // 5 skip it.
        int lastRowItemCount = state.getItemCount() % spanCount;
        lastRowItemCount = lastRowItemCount == 0 ? spanCount : lastRowItemCount;

        for (int i = 0; i < childCount; i++) {
            boolean needRight = true;
            boolean needBottom = true;
            // the data's last row, not the last row on screen
            int position = parent.getChildLayoutPosition(parent.getChildAt(i));
            // The end of a span is judged from the child's index among attached views, i. The
            // last-row test below uses the adapter position instead.
            if (orientation == OrientationHelper.VERTICAL && (i + 1) % spanCount == 0) {
                needRight = false;
            }
            if (orientation == OrientationHelper.VERTICAL && position >= state.getItemCount() - lastRowItemCount) {
                needBottom = false;
            }
            // Horizontal grids swap the roles: the end of a span loses its bottom divider and the
            // data's last column loses its right one.
            if (orientation == OrientationHelper.HORIZONTAL && (i + 1) % spanCount == 0) {
                needBottom = false;
            }
            if (orientation == OrientationHelper.HORIZONTAL && position >= state.getItemCount() - lastRowItemCount) {
                needRight = false;
            }
            if (needBottom) drawHorizontalDivider(c, parent, i);
            if (needRight) drawVerticalDivider(c, parent, i);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
        int childPos = parent.getChildLayoutPosition(view);

        // For example, with 3 spans in a vertical grid, position 2 ((2+1)%3==0) gets only a bottom
        // offset, while position 1 gets both right and bottom. Top and left are never set, so the
        // first row and column touch the edges.
        if (orientation == OrientationHelper.VERTICAL && (childPos + 1) % spanCount == 0) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else if (orientation == OrientationHelper.HORIZONTAL && (childPos + 1) % spanCount == 0) {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
        }
    }

    private void drawVerticalDivider(Canvas c, RecyclerView parent, int childPos) {
        if (mDivider == null) {
            return;
        }
        final View child = parent.getChildAt(childPos);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int top = child.getTop() - params.topMargin;
        // Extending the bottom by one divider height fills the corner where this vertical line
        // meets the horizontal divider below the child.
        final int bottom = child.getBottom() + params.bottomMargin + mDivider.getIntrinsicHeight();
        final int left = child.getRight() + params.rightMargin;
        final int right = left + mDivider.getIntrinsicWidth();

        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
    }

    private void drawHorizontalDivider(Canvas c, RecyclerView parent, int childPos) {
        if (mDivider == null) {
            return;
        }

        final View child = parent.getChildAt(childPos);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + mDivider.getIntrinsicHeight();
        final int left = child.getLeft() - params.leftMargin;
        // Likewise, the right end grows by one divider width so it reaches across the vertical
        // divider's column.
        final int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();

        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
    }
}
