/*
 * Gives the same callback mapping as MObserver, but hands each subscription's Disposable to a
 * Presenter, whose destroy disposes it. Error and completion do not dispose it here. Errors that
 * are not an ApiException reach onError with ApiException.UNKNOWN as the code.
 */
package com.solvorio.fight.base.http.observer;

import com.http.execption.ApiException;
import com.solvorio.fight.base.mvp.Presenter;
import com.wj.base.errorprocess.ErrorUtils;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class PObserver<T> implements Observer<T>, SingleObserver<T> {

	private static final String TAG = PObserver.class.getSimpleName();
	private Presenter mPresenter;
	private boolean isShowToast = true;

	public PObserver(Presenter presenter) {
		this.mPresenter = presenter;
	}

	public PObserver(Presenter presenter, boolean isShowToast) {
		this.mPresenter = presenter;
		this.isShowToast = isShowToast;
	}


	@Override
	public final void onSubscribe(Disposable d) {
		if (null != mPresenter) {
			mPresenter.addApi(d);
			// The presenter reference is dropped here, so only the first subscription through this
			// observer is registered for disposal; a later subscribe is not tracked.
			mPresenter = null;
		}
		onDisposable(d);
	}

	@Override
	public final void onNext(T t) {
		onSuccess(t);
	}

	@Override
	public final void onError(Throwable e) {
		if (null != e && e instanceof ApiException) {
			ApiException apiException = (ApiException) e;
			int code = apiException.getCode();
			// Codes 10000 to 10010, or any code when blockDefault returns true, bypass ErrorUtils,
			// but onError(code, msg) still runs for every ApiException.
			if ((code < 10000 || code >= 10011) && !blockDefault()) {
				ErrorUtils.error(code,e.getMessage());
			}
			onError(code, apiException.getMessage());
		} else {
			onError(ApiException.UNKNOWN, e.getMessage());
		}
	}

	@Override
	public final void onComplete() {
		doOnComplete();
	}

	/**
	 * 阻断默认的异常处理
	 */
	public boolean blockDefault(){
		return false;
	}

	public void onDisposable(Disposable d) {

	}

	protected void onError(int error, String msg) {
	}

	protected void doOnComplete() {

	}


}
