/*
 * Supplies a transformer that subscribes upstream on RxJava's io scheduler and delivers every
 * emission on the Android main thread.
 */
package com.http.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /**
     * 在io线程执行，结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> io2ui() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
