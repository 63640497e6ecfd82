/*
 * Activity that creates its presenter after BaseActivity's onCreate, so layout, EventBus and the
 * swipe gesture are set first. It destroys the presenter after BaseActivity's onDestroy. The null
 * check allows createPresenter to return null.
 */
package com.solvorio.fight.base.ui;

import android.os.Bundle;

import com.solvorio.fight.base.mvp.BasePresenter;

public abstract class MVPActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;


    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
    }

}
