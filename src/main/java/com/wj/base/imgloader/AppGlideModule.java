/*
 * Configures Glide when it loads this module: images are cached on disk in the app's external
 * cache directory up to DISK_CACHE_SIZE bytes, bitmaps prefer the 16-bit RGB_565 format, and
 * GlideUrl requests are fetched through an OkHttp client that carries a ProgressInterceptor.
 */
package com.wj.base.imgloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class AppGlideModule implements GlideModule {
    /**
     * 500M
     */
    public static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, DISK_CACHE_SIZE));
        // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888 and has no alpha channel, and
        // Glide treats it only as a preference.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }


    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ProgressInterceptor()).build();
        // Replaces Glide's default GlideUrl-to-InputStream loader, so network images go through
        // the intercepted client built above.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpGlideUrlLoader.Factory(client));
    }
}
