/*
 * Declares the image-loading contract: call init first with the Application and default options,
 * then use the display overloads to load a resource id, Uri, File, URL string or byte array into
 * an ImageView. Each source has a form with and without per-call XImageOptions. Only the URL form
 * takes an XImageListener. Separate methods preload or download by URL without a view and report
 * the disk cache location.
 */
package com.wj.base.imgloader;

import android.app.Application;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载接口
 */
public interface IXImage {
    /**
     * 初始化
     *
     * @param application application
     * @param option      选项
     */
    void init(Application application, XImageOptions option);

    /**
     * The id carries both the drawable and raw annotations, so it may name either kind of
     * resource.
     */
    void display(@NonNull ImageView imageView,
                 @DrawableRes @RawRes final Integer resourceId);

    void display(@NonNull ImageView imageView,
                 @DrawableRes @RawRes final Integer resourceId,
                 XImageOptions option);

    void display(@NonNull ImageView imageView,
                 @NonNull final Uri imageUri);

    void display(@NonNull ImageView imageView,
                 @NonNull final Uri imageUri,
                 XImageOptions option);

    void display(@NonNull ImageView imageView,
                 @NonNull final File imageFile);

    void display(@NonNull ImageView imageView,
                 @NonNull final File imageFile,
                 XImageOptions option);

    void display(@NonNull ImageView imageView,
                 @NonNull final String imageUrl);

    void display(@NonNull ImageView imageView,
                 @NonNull final String imageUrl,
                 XImageOptions option);

    /**
     * The listener gets progress, start, stop, ready and failure callbacks, and onDrawableReady's
     * return value decides whether the image is shown.
     */
    void display(@NonNull ImageView imageView,
                 @NonNull final String imageUrl,
                 @NonNull XImageListener imageLoadListener);

    void display(@NonNull ImageView imageView,
                 @NonNull final String imageUrl,
                 XImageOptions option,
                 @NonNull XImageListener imageLoadListener);

    void display(@NonNull ImageView imageView,
                 @NonNull byte[] data);

    void display(@NonNull ImageView imageView,
                 @NonNull byte[] data,
                 XImageOptions option);

    /**
     * needProgress asks for progress reporting during the preload, and the listener may be null.
     */
    void preLoading(@NonNull String imgUrl, boolean needProgress
            , @Nullable XImagePreloadListener xImagePreloadListener);

    /**
     * The callback gets the downloaded File through onFileReady and no ImageView is involved.
     */
    void downloadOnly(@NonNull String imgUrl, XImageFileListener whenReadyCallback);

    /**
     * Returns the disk cache location as a String.
     */
    String getDiskCache();

}
