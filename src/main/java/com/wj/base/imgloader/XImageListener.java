package com.wj.base.imgloader;

import android.graphics.drawable.Drawable;

/**
 * 图片加载监听回调
 */
public interface XImageListener {
    /**
     * 加载进度
     *
     * @param progress 进度 0-100
     */
    void onProgress(int progress);

    /**
     * 开始加载图片的回调
     */
    void onStart();

    /**
     * 停止加载图片的回调
     */
    void onStop();

    /**
     * 加载结束后，加载到drawable的回调
     *
     * @param drawable drawable 加载结果
     * @return 返回的结果 {@code true}，控制图片是否显示
     */
    boolean onDrawableReady(Drawable drawable);

    /**
     * 加载失败
     *
     * @param drawable 失败显示的drawable
     */
    void onLoadFailed(Drawable drawable);
}
