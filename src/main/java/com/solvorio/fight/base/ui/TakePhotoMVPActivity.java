/*
 * Attaches a presenter to TakePhotoFragmentActivity's lifecycle. The presenter is built after the
 * superclass's onCreate finishes and destroyed after its onDestroy. Destruction is skipped when
 * createPresenter returned null.
 */
package com.solvorio.fight.base.ui;

import android.os.Bundle;

import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.photo.TakePhotoFragmentActivity;

public abstract class TakePhotoMVPActivity<P extends BasePresenter> extends TakePhotoFragmentActivity {

    protected P mPresenter;


    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
