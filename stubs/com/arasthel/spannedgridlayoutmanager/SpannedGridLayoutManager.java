// Stand-in for SpannedGridLayoutManager: a vertically scrolling RecyclerView.LayoutManager over a
// grid of square cells, `spans` columns across. Each item covers the columns and rows its SpanSize
// gives (1x1 when no lookup is set) and takes, in adapter order, the first free place scanning rows
// top-down and each row left to right, so later small items fill holes left beside big ones.
package com.arasthel.spannedgridlayoutmanager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    /** The only orientation the app lays out. */
    public enum Orientation {
        VERTICAL
    }

    public static class SpanSizeLookup {
        private final Function1<Integer, SpanSize> lookupFunction;

        public SpanSizeLookup(Function1<Integer, SpanSize> lookupFunction) {
            this.lookupFunction = lookupFunction;
        }

        SpanSize getSpanSize(int position) {
            return lookupFunction.invoke(position);
        }
    }

    private final int spans;
    private SpanSizeLookup spanSizeLookup;
    private boolean itemOrderIsStable;
    /** Each item's place, in px from the top-left of the whole grid. */
    private final List<Rect> rects = new ArrayList<>();
    private int rectsCellSize;
    private int contentHeight;
    private int scroll;

    /**
     * The orientation argument is ignored and this stub only scrolls vertically, whereas the
     * library also lays items out horizontally when given that orientation.
     */
    public SpannedGridLayoutManager(Orientation orientation, int spans) {
        this.spans = spans;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    /**
     * true: items keep their sizes, so the places computed are reused while the item count holds;
     * false: places are computed again on every layout.
     */
    public void setItemOrderIsStable(boolean itemOrderIsStable) {
        this.itemOrderIsStable = itemOrderIsStable;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * This always returns true, unlike the library, where vertical scrolling depends on the chosen
     * orientation.
     */
    @Override
    public boolean canScrollVertically() {
        return true;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void computeRects(int itemCount) {
        int cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / spans;
        if (itemOrderIsStable && rects.size() == itemCount && rectsCellSize == cell) {
            return;
        }
        rects.clear();
        rectsCellSize = cell;
        contentHeight = 0;
        List<boolean[]> taken = new ArrayList<>();
        int firstOpenRow = 0;
        for (int position = 0; position < itemCount; position++) {
            SpanSize size = spanSizeLookup == null ? null : spanSizeLookup.getSpanSize(position);
            int width = size == null ? 1 : Math.max(1, Math.min(size.width, spans));
            int height = size == null ? 1 : Math.max(1, size.height);
            while (firstOpenRow < taken.size() && isFull(taken.get(firstOpenRow))) {
                firstOpenRow++;
            }
            for (int row = firstOpenRow; ; row++) {
                int column = findColumn(taken, row, width, height);
                if (column >= 0) {
                    for (int r = row; r < row + height; r++) {
                        while (taken.size() <= r) {
                            taken.add(new boolean[spans]);
                        }
                        for (int c = column; c < column + width; c++) {
                            taken.get(r)[c] = true;
                        }
                    }
                    rects.add(new Rect(column * cell, row * cell, (column + width) * cell, (row + height) * cell));
                    contentHeight = Math.max(contentHeight, (row + height) * cell);
                    break;
                }
            }
        }
    }

    private static boolean isFull(boolean[] row) {
        for (boolean cell : row) {
            if (!cell) {
                return false;
            }
        }
        return true;
    }

    /** The leftmost column where width x height cells from this row are all free, or -1. */
    private int findColumn(List<boolean[]> taken, int row, int width, int height) {
        for (int column = 0; column + width <= spans; column++) {
            boolean free = true;
            for (int r = row; free && r < row + height && r < taken.size(); r++) {
                for (int c = column; c < column + width; c++) {
                    if (taken.get(r)[c]) {
                        free = false;
                        break;
                    }
                }
            }
            if (free) {
                return column;
            }
        }
        return -1;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            rects.clear();
            scroll = 0;
            return;
        }
        computeRects(state.getItemCount());
        scroll = Math.max(0, Math.min(scroll, contentHeight - visibleHeight()));
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scroll + dy, contentHeight - visibleHeight()));
        int moved = target - scroll;
        scroll = target;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
        return moved;
    }

    /** Adds, measures and places every item that shows between scroll and scroll + height. */
    private void fill(RecyclerView.Recycler recycler) {
        int bottom = scroll + visibleHeight();
        Rect insets = new Rect();
        for (int position = 0; position < rects.size(); position++) {
            Rect rect = rects.get(position);
            if (rect.bottom <= scroll || rect.top >= bottom) {
                continue;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            calculateItemDecorationsForChild(view, insets);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = rect.width() - insets.left - insets.right - lp.leftMargin - lp.rightMargin;
            int height = rect.height() - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin;
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + rect.left;
            int top = getPaddingTop() + rect.top - scroll;
            layoutDecoratedWithMargins(view, left, top, left + rect.width(), top + rect.height());
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scroll;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return visibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max(contentHeight, visibleHeight());
    }
}
