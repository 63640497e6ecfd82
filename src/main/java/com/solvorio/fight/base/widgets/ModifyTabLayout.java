/*
 * setupWithViewPager builds one TextView per adapter page from the style fields as they stand at
 * that call. A tab tap moves the pager, and each page change calls select, which recolours the
 * tabs and requests a redraw. dispatchDraw paints the underline after the children, centred under
 * the tab at mSelected. mSelected is the state that select and drawing share.
 */
package com.solvorio.fight.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the ViewPager it is set up with, underlined at the selected one.
 * The setters take effect at setupWithViewPager.
 */
public class ModifyTabLayout extends LinearLayout {
    /**
     * Underline colour; Paint starts black until setBottomLineHeightBgResId sets a resource
     * colour.
     */
    private final Paint mLinePaint = new Paint();
    /**
     * 0 or less draws the underline at the full width of the selected tab.
     */
    private int mBottomLineWidth;
    /**
     * 0 or less draws no underline at all.
     */
    private int mBottomLineHeight;
    private int mItemInnerPaddingLeft;
    private int mItemInnerPaddingRight;
    private int mTextColorSelect = 0xFF222222;
    private int mTextColorUnSelect = 0xFF666666;
    /**
     * Passed to TextView.setTextSize, which reads it as sp.
     */
    private int mTextSize = 14;
    private boolean mNeedEqual;
    /**
     * Split among the tabs with integer division: 1080 over 4 tabs gives 270 px each, 1000 over 3
     * gives 333 and leaves 1 px unused.
     */
    private int mEqualWidth;
    /**
     * Index of the underlined tab; an index with no child draws nothing.
     */
    private int mSelected;

    public ModifyTabLayout(Context context) {
        this(context, null);
    }

    public ModifyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewHeight(int height) {
        // Layout params exist only once the view has been inflated or added to a parent; before
        // that the call does nothing.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public void setBottomLineWidth(int width) {
        mBottomLineWidth = width;
    }

    public void setBottomLineHeight(int height) {
        mBottomLineHeight = height;
    }

    public void setBottomLineHeightBgResId(int colorRes) {
        // Takes a colour resource, not a height; used from the next draw on.
        mLinePaint.setColor(getResources().getColor(colorRes));
    }

    public void setItemInnerPaddingLeft(int padding) {
        mItemInnerPaddingLeft = padding;
    }

    public void setItemInnerPaddingRight(int padding) {
        mItemInnerPaddingRight = padding;
    }

    public void setmTextColorSelect(int color) {
        mTextColorSelect = color;
    }

    public void setmTextColorUnSelect(int color) {
        mTextColorUnSelect = color;
    }

    /**
     * In sp.
     */
    public void setTextSize(int size) {
        mTextSize = size;
    }

    /**
     * With needEqual the tabs share totalWidth equally; otherwise each wraps its title.
     */
    public void setNeedEqual(boolean needEqual, int totalWidth) {
        mNeedEqual = needEqual;
        mEqualWidth = totalWidth;
    }

    public void setupWithViewPager(final ViewPager pager) {
        // Clearing first lets a repeated setup replace the old tabs instead of adding more.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the row stays empty and no title is read.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of i, so each click listener moves the pager to its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(mTextSize);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(mItemInnerPaddingLeft, 0, mItemInnerPaddingRight, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // The equal width uses totalWidth as passed to setNeedEqual, not the view's measured
            // width.
            int width = mNeedEqual ? mEqualWidth / count : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(tab, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the colours and underline following swipes as well as taps.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the page the pager already shows, since no page change has fired yet.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        // Every child is cast to TextView, which holds because only setupWithViewPager adds
        // children.
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? mTextColorSelect : mTextColorUnSelect);
        }
        // Forces dispatchDraw to run again so the underline moves to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for an index out of range, which skips the drawing.
        View tab = getChildAt(mSelected);
        if (tab == null || mBottomLineHeight <= 0) {
            return;
        }
        int width = mBottomLineWidth > 0 ? mBottomLineWidth : tab.getWidth();
        // Centres the line under the tab: a tab at left 200 and 270 wide with a 60 px line gives
        // left 200 + 105 = 305.
        int left = tab.getLeft() + (tab.getWidth() - width) / 2;
        // The line sits at the bottom of this layout, e.g. from 305 to 365 across and its height
        // upward from the bottom edge.
        canvas.drawRect(left, getHeight() - mBottomLineHeight, left + width, getHeight(), mLinePaint);
    }
}
