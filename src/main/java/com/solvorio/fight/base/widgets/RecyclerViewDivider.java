/*
 * Each item except the adapter's last gets an mSize-pixel offset on its bottom or right edge, and
 * onDraw fills that gap with the paint colour across the item's span. Both use isLast, so painted
 * areas match the offsets. Any orientation other than VERTICAL is handled as horizontal.
 */
package com.solvorio.fight.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A gap of the given dimension after every item but the last, filled with the given colour:
 * below the item for LinearLayout.VERTICAL (1), to its right for HORIZONTAL (0).
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;
    private final int mOrientation;

    public RecyclerViewDivider(Context context, int colorRes, int dimenRes, int orientation) {
        mPaint.setColor(context.getResources().getColor(colorRes));
        // Converted to whole pixels here, so offsets and drawn rectangles use the same size.
        mSize = context.getResources().getDimensionPixelSize(dimenRes);
        mOrientation = orientation;
    }

    private boolean isLast(View view, RecyclerView parent) {
        // Needs the RecyclerView to have an adapter; the last position is count - 1.
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets no offset, so no gap follows the list.
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Covers only child views attached now; onDraw paints beneath the items.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (mOrientation == LinearLayout.VERTICAL) {
                // Example: an item with bottom 300 and mSize 2 fills y 300 to 302, the exact gap
                // its offset reserved.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
