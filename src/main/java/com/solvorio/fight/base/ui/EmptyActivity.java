/*
 * Activity with no layout of its own: layoutEnable is false, so BaseActivity skips setContentView,
 * and onCreate places the fragment from createFragment straight into android.R.id.content. This
 * runs on every onCreate, so after recreation the replace swaps out any restored fragment in that
 * container.
 */
package com.solvorio.fight.base.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewTreeObserver;

/**
 * 自带FrameLayout ID Activity
 */
public abstract class EmptyActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(createFragment());
    }

    private void setContent(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(android.R.id.content, fragment);
        transaction.commit();
    }


    protected abstract BaseFragment createFragment();


    @Override
    protected int getLayoutID() {
        // Unused, because layoutEnable returns false.
        return 0;
    }

    @Override
    protected boolean layoutEnable() {
        return false;
    }
}
