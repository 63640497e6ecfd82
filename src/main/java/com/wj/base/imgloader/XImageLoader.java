/*
 * Loads images into ImageViews with Glide, from resources, URIs, files, URL strings or bytes. Each
 * display call builds a Glide request with the view's context and runs it through apply. apply
 * adds the placeholder, the error image and the memory-cache choice from the given options, or
 * else from the defaults set in init, and the request then loads into the view. The URL overload
 * with a listener also registers with ProgressInterceptor so download percents reach the listener
 * on the main thread, and it unregisters when the load ends. preLoading, downloadOnly and
 * getDiskCache use the context from init, so init has to run before them.
 */
package com.wj.base.imgloader;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * IXImage over Glide 3 (set up by AppGlideModule). BaseApplication.onCreate gives it the application
 * through init.
 */
public class XImageLoader implements IXImage {
    private static final XImageLoader INSTANCE = new XImageLoader();

    /**
     * The application context from init, used only by the methods that get no ImageView.
     */
    private Context mContext;
    /**
     * Used whenever a call passes null options; if this is also null, requests go out with no
     * placeholder or error image.
     */
    private XImageOptions mDefaultOptions;

    private XImageLoader() {
    }

    public static XImageLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Application application, XImageOptions option) {
        mContext = application;
        mDefaultOptions = option;
    }

    @Override
    public void display(@NonNull ImageView imageView, Integer resourceId) {
        // Null options, here and in the other short overloads, make apply fall back to the
        // defaults.
        display(imageView, resourceId, null);
    }

    @Override
    public void display(@NonNull ImageView imageView, Integer resourceId, XImageOptions option) {
        apply(with(imageView).load(resourceId), option).into(imageView);
    }

    @Override
    public void display(@NonNull ImageView imageView, @NonNull Uri imageUri) {
        display(imageView, imageUri, null);
    }

    @Override
    public void display(@NonNull ImageView imageView, @NonNull Uri imageUri, XImageOptions option) {
        apply(with(imageView).load(imageUri), option).into(imageView);
    }

    @Override
    public void display(@NonNull ImageView imageView, @NonNull File imageFile) {
        display(imageView, imageFile, null);
    }

    @Override
    public void display(@NonNull ImageView imageView, @NonNull File imageFile, XImageOptions option) {
        apply(with(imageView).load(imageFile), option).into(imageView);
    }

    @Override
    public void display(@NonNull ImageView imageView, @NonNull String imageUrl) {
        display(imageView, imageUrl, (XImageOptions) null);
    }

    @Override
    public void display(@NonNull ImageView imageView, @NonNull String imageUrl, XImageOptions option) {
        apply(with(imageView).load(imageUrl), option).into(imageView);
    }

    @Override
    public void display(@NonNull ImageView imageView, @NonNull String imageUrl, @NonNull XImageListener imageLoadListener) {
        display(imageView, imageUrl, null, imageLoadListener);
    }

    @Override
    public void display(@NonNull final ImageView imageView, @NonNull final String imageUrl, XImageOptions option,
                        @NonNull final XImageListener listener) {
        // Resolved here as well as in apply because the failure callback needs the same error
        // drawable id.
        final XImageOptions options = option != null ? option : mDefaultOptions;
        // onProgress runs on whichever thread reads the response body, so each percent is posted
        // to the main looper before it reaches the listener.
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        // Registered before the request starts so the first bytes are counted; it is keyed by
        // imageUrl, so it fires only when the request's URL string matches exactly.
        ProgressInterceptor.addListener(imageUrl, new ProgressListener() {
            @Override
            public void onProgress(final int progress) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }
        });
        apply(with(imageView).load(imageUrl), options).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Both outcomes remove the entry, so the static map does not keep holding this
                // listener.
                ProgressInterceptor.removeListener(imageUrl);
                // Null when no error image is set, otherwise the same drawable id that apply gave
                // Glide.
                listener.onLoadFailed(options == null || options.getError() == 0 ? null
                        : ContextCompat.getDrawable(imageView.getContext(), options.getError()));
                listener.onStop();
                // false leaves Glide to put the error image in place.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                ProgressInterceptor.removeListener(imageUrl);
                // The listener decides: if onDrawableReady returns false, Glide does not set the
                // drawable and the caller shows it.
                boolean show = listener.onDrawableReady(resource);
                listener.onStop();
                // true tells Glide the resource is handled, so it is not shown
                return !show;
            }
        }).into(imageView);
    }

    @Override
    public void display(@NonNull ImageView imageView, @NonNull byte[] data) {
        display(imageView, data, null);
    }

    @Override
    public void display(@NonNull ImageView imageView, @NonNull byte[] data, XImageOptions option) {
        apply(with(imageView).load(data), option).into(imageView);
    }

    @Override
    public void preLoading(@NonNull String imgUrl, boolean needProgress, @Nullable final XImagePreloadListener listener) {
        // Loads into no view, so the image only goes into Glide's caches; the result goes to the
        // listener if one is given.
        Glide.with(mContext).load(imgUrl).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (listener != null) {
                    listener.onDrawableReady(resource);
                }
            }
        });
    }

    @Override
    public void downloadOnly(@NonNull String imgUrl, final XImageFileListener whenReadyCallback) {
        // Fetches the source file into the disk cache without decoding it and hands back the
        // cached File.
        Glide.with(mContext).load(imgUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                if (whenReadyCallback != null) {
                    whenReadyCallback.onFileReady(resource);
                }
            }
        });
    }

    /**
     * @return the folder of Glide's disk cache, as AppGlideModule sets it (the external cache dir)
     */
    @Override
    public String getDiskCache() {
        // Falls back to the internal cache dir when getExternalCacheDir returns null.
        File dir = mContext.getExternalCacheDir();
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        return new File(dir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).getAbsolutePath();
    }

    private RequestManager with(ImageView imageView) {
        // Using the view's context ties the request to the lifecycle of the screen that holds the
        // view.
        return Glide.with(imageView.getContext());
    }

    private <T> DrawableRequestBuilder<T> apply(DrawableRequestBuilder<T> request, XImageOptions option) {
        XImageOptions options = option != null ? option : mDefaultOptions;
        if (options != null) {
            // 0 means unset, so no placeholder or error image is added.
            if (options.getPlaceholder() != 0) {
                request.placeholder(options.getPlaceholder());
            }
            if (options.getError() != 0) {
                request.error(options.getError());
            }
            // Set whenever there are options, so the default options' value applies as well.
            request.skipMemoryCache(options.isSkipMemoryCache());
        }
        return request;
    }
}
