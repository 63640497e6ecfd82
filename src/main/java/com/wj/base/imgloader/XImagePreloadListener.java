package com.wj.base.imgloader;

import android.graphics.drawable.Drawable;

/**
 * 预加载回调
 */
public interface XImagePreloadListener {
    /**
     * 预加载图片完成的回调
     *
     * @param drawable 预加载结果
     */
    void onDrawableReady(Drawable drawable);
}
