/*
 * Collects RxJava subscriptions so that they can all be disposed together when the presenter is
 * destroyed.
 */
package com.solvorio.fight.base.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class Presenter {

    private CompositeDisposable mCompositeDisposable;

    public void destroy() {
        if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        // Nulling the container lets a later addApi start a fresh one.
        mCompositeDisposable = null;
    }

    public void addApi(Disposable disposable) {
        // The container is created lazily on the first addApi, so destroy before any call does
        // nothing.
        if (null == mCompositeDisposable) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }
}
