/*
 * Adapts RxJava Observer and SingleObserver callbacks into a simpler contract for subclasses.
 * onNext forwards to onSuccess. An ApiException is reported through ErrorUtils and then
 * onError(code, msg). Completion runs doOnComplete. The Disposable from onSubscribe is kept so
 * that an error or completion disposes it.
 */
package com.solvorio.fight.base.http.observer;

import com.http.execption.ApiException;
import com.wj.base.errorprocess.ErrorUtils;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class MObserver<T> implements Observer<T>, SingleObserver<T> {

	Disposable disposable;
	private boolean mIsShowToast = true;

	public MObserver() {
	}

	public MObserver(boolean isShowToast) {
		mIsShowToast = isShowToast;
	}

	@Override
	public void onSubscribe(Disposable d) {
		disposable = d;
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
			// Codes 10000 through 10010 skip the shared ErrorUtils handling, and so does any code
			// when blockDefault returns true. For example, 10005 reaches only onError(code, msg),
			// while 500 reaches both.
			if ((code < 10000 || code >= 10011) && !blockDefault()) {
				ErrorUtils.error(code,e.getMessage());
			}
			onError(code, apiException.getMessage());
		}
		// Any other Throwable reaches no subclass callback; only the stored subscription is
		// disposed.
		cancel();
	}

	@Override
	public final void onComplete() {
		cancel();
		doOnComplete();
	}

	private void cancel() {
		if (null != disposable && !disposable.isDisposed()) {
			disposable.dispose();
			disposable = null;
		}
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
