/*
 * Lazy-loading fragment for pages whose visibility is driven by setUserVisibleHint. Loading waits
 * until both the view exists and the page is visible. onViewCreated stores the root view and
 * replays the current hint, so a page already visible loads at once. Otherwise the load waits for
 * a later setUserVisibleHint(true). The flags keep onLazyResume and onLazyPause from repeating on
 * pause and resume.
 */
package com.solvorio.fight.base.ui;

import android.os.Bundle;
import android.view.View;

public abstract class LazyFragment extends BaseFragment {
    /**
     * True after loading has run for the current view; onLazyDestroyView clears it so a new view
     * loads again.
     */
    private boolean mIsCreated = false;
    private boolean mIsResume = false;
    private boolean mIsPause = false;

    protected Bundle mSavedInstanceState;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        // Kept for onLazyCreate, which may run long after onViewCreated.
        mSavedInstanceState = savedInstanceState;
        setUserVisibleHint(getUserVisibleHint());
    }

    protected View mRootView;

    @Override
    public void onPause() {
        super.onPause();
        if (mRootView != null) {
            // Only a visible page that is not already paused reports a lazy pause.
            if (getUserVisibleHint() && !mIsPause) {
                onLazyPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRootView != null) {
            if (getUserVisibleHint() && !mIsResume) {
                onLazyResume();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page made visible again before its new view exists must not load into the old one.
        mRootView = null;
        onLazyDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onLazyVisibleView(isVisibleToUser);
    }

    private void onLazyVisibleView(boolean visible) {
        // The first visible call with a view runs onLazyCreate, which calls loading, then resumes
        // unless already resumed; later visible calls only resume. Any invisible call, or one made
        // before the view exists, pauses a page that has loaded.
        if (mRootView != null && visible) {
            if (mIsCreated) {
                onLazyResume();
            } else {
                onLazyCreate(mSavedInstanceState);
                if (!mIsResume) {
                    onLazyResume();
                }
            }
        } else {
            if (mIsCreated)
                onLazyPause();
        }
    }


    public void onLazyCreate(Bundle savedInstanceState) {
        mIsCreated = true;
        loading();
    }


    public void onLazyResume() {//结合ViewPager使用

        mIsResume = true;
        mIsPause = false;
    }

    public void onLazyPause() {
        mIsPause = true;
        mIsResume = false;
    }

    public void onLazyDestroyView() {
        mIsCreated = false;
    }

    protected abstract void loading();
}
