/*
 * Fragment that creates its presenter in onCreate, before onCreateView inflates the layout, and
 * destroys it after BaseFragment's onDestroy has unregistered from EventBus. The null check allows
 * createPresenter to return null. onActivityCreated only delegates to the superclass.
 */
package com.solvorio.fight.base.ui;

import android.os.Bundle;

import com.solvorio.fight.base.mvp.BasePresenter;

public abstract class MVPFragment<P extends BasePresenter> extends BaseFragment {

    protected P mPresenter;


    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
    }
}
