// Stand-in for MZBanner's MZBannerView: a banner over a support ViewPager, one page per item of a
// list (each page made by a new MZViewHolder from the MZHolderCreator), endless looping when it can
// loop and has more than one page, and turning to the next page every 3 s after start() (held while
// touched or off screen). While looping, the pager's position modulo the page count is the item's
// index. It draws no dots.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout {
    private static final int LOOP_ROUNDS = 1000;
    private static final long TURN_DELAY = 3000;

    private final ViewPager mViewPager;
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mCreator;
    private boolean mCanLoop = true;
    private boolean mRunning;
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mRunning && loops()) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, TURN_DELAY);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Back to the middle rounds before either end of the loop is reached.
                int position = mViewPager.getCurrentItem();
                int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
                if (state == ViewPager.SCROLL_STATE_IDLE && loops() && (position == 0 || position == count - 1)) {
                    mViewPager.setCurrentItem(middle() + position % mDatas.size(), false);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * This stub ignores the call because it draws no indicator dots, while MZBanner's own view
     * shows or hides its page indicator here.
     */
    public void setIndicatorVisible(boolean visible) {
    }

    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mCreator = mzHolderCreator;
        refresh();
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        refresh();
    }

    /** Turns to the next page every 3 s while the banner loops. */
    public void start() {
        mRunning = true;
        removeCallbacks(mTurn);
        postDelayed(mTurn, TURN_DELAY);
    }

    private boolean loops() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int middle() {
        return mDatas.size() * (LOOP_ROUNDS / 2);
    }

    private void refresh() {
        if (mCreator == null) {
            return;
        }
        mViewPager.setAdapter(new Pages(loops() ? mDatas.size() * LOOP_ROUNDS : mDatas.size()));
        mViewPager.setCurrentItem(loops() ? middle() : 0, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mTurn);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mRunning) {
            postDelayed(mTurn, TURN_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTurn);
            postDelayed(mTurn, TURN_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {
        private final int mCount;

        Pages(int count) {
            mCount = count;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % mDatas.size();
            MZViewHolder<T> holder = mCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), index, mDatas.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
