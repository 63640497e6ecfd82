/*
 * Attaches a presenter to TakePhotoFragment's lifecycle. It is built in onCreate after the
 * superclass has set up, so it exists before the view is inflated. It is destroyed after the
 * superclass's onDestroy, unless createPresenter returned null. onActivityCreated only delegates.
 */
package com.solvorio.fight.base.ui;

import android.os.Bundle;

import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.photo.TakePhotoFragment;

public abstract class TakePhotoMVPFragment<P extends BasePresenter> extends TakePhotoFragment {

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
        if (mPresenter != null) mPresenter.destroy();
    }
}
