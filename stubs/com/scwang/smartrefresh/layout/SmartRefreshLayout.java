// Stand-in for SmartRefreshLayout 1.x: a layout around one content view (its child in the layout
// file). Pulling down while the content is at its top, or autoRefresh(), starts a refresh; pulling
// up while the content is at its end starts a load-more. Each shows a spinner in the gap it opens
// until finishRefresh / finishLoadMore. Only one of the two runs at a time.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    /** Distance the content moves to open the spinner's gap; a pull past it starts the action. */
    private final int mTrigger = DensityUtil.dp2px(56);
    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private int mState = IDLE;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDrag;
    private float mStartY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = addSpinner(context, Gravity.TOP);
        mFooter = addSpinner(context, Gravity.BOTTOM);
    }

    private ProgressBar addSpinner(Context context, int gravity) {
        int size = DensityUtil.dp2px(28);
        ProgressBar spinner = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(size, size, gravity | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = lp.bottomMargin = (mTrigger - size) / 2;
        spinner.setVisibility(GONE);
        addView(spinner, lp);
        return spinner;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Whether pulling down starts a refresh. */
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    /** Whether pulling up starts a load-more. */
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /**
     * Starts a refresh from the message queue, so a listener set right after this call still
     * receives it.
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == IDLE) {
                    startRefresh();
                }
            }
        });
    }

    public void finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
            setOffset(0);
        }
    }

    public void finishLoadMore() {
        if (mState == LOADING) {
            mState = IDLE;
            setOffset(0);
        }
    }

    private void startRefresh() {
        mState = REFRESHING;
        setOffset(mTrigger);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = LOADING;
        setOffset(-mTrigger);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    private void setOffset(int offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeader.setVisibility(offset > 0 ? VISIBLE : GONE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : GONE);
    }

    /** Decides from a move of dy since the touch began whether a pull starts here. */
    private boolean startDrag(float y) {
        float dy = y - mStartY;
        View content = getContent();
        if (mState != IDLE || content == null) {
            return false;
        }
        if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
            mDrag = 1;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !content.canScrollVertically(1)) {
            mDrag = -1;
        }
        if (mDrag != 0) {
            mStartY = y;
        }
        return mDrag != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
            mDrag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDrag == 0) {
            startDrag(ev.getY());
        }
        return mDrag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDrag = 0;
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (mDrag != 0 || startDrag(ev.getY())) {
                    int offset = (int) ((ev.getY() - mStartY) / 2);
                    setOffset(mDrag > 0 ? Math.max(0, Math.min(offset, 2 * mTrigger))
                            : Math.min(0, Math.max(offset, -2 * mTrigger)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View content = getContent();
                float offset = content == null ? 0 : content.getTranslationY();
                int drag = mDrag;
                mDrag = 0;
                if (drag > 0 && offset >= mTrigger) {
                    startRefresh();
                } else if (drag < 0 && -offset >= mTrigger) {
                    startLoadMore();
                } else if (drag != 0) {
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }
}
