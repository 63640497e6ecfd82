/*
 * Reads string values from the app's manifest meta-data and caches them in static fields. Each
 * getter calls getValue only while its cached value is null or empty. A missing key is therefore
 * looked up again on every call rather than cached as empty. getValue goes through
 * getApplicationInfo, which loads the meta-data Bundle once and reuses it for all keys.
 */
package com.android.frame.third.library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 *
 * @Note 获取自定义MetaData
 */
public class KeyUtils {
    //QQ
    private static String QQ_AppId;

    //微信
    private static String WeChat_AppId;
    private static String WeChat_Secret;

    //微博
    private static String Weibo_AppId;
    private static String Weibo_AuthUrl;

    //百度
    private static String Baidu_AppId;

    /**
     * Cached meta-data Bundle shared by every getter. It stays null while the package has no
     * meta-data or the lookup fails, and the load is retried on each call until then.
     */
    private static Bundle mMetaData;

    /**
     * QQ AppId
     * @param context
     * @return
     */
    public static String getQQ_AppId(Context context){
        // For example, with no QQ_AppId entry in the manifest, getValue yields null, isEmpty stays
        // true, and the next call reads the Bundle again.
        if(TextUtils.isEmpty(QQ_AppId)){
            QQ_AppId = getValue(context, "QQ_AppId");
        }

        return QQ_AppId;
    }

    /**
     * 微信 AppId
     * @param context
     * @return
     */
    public static String getWeChat_AppId(Context context){
        if(TextUtils.isEmpty(WeChat_AppId)){
            WeChat_AppId = getValue(context, "WeChat_AppId");
        }

        return WeChat_AppId;
    }

    /**
     * 微信 AppSecret
     * @param context
     * @return
     */
    @Deprecated
    public static String getWeChat_Secret(Context context){
        if(TextUtils.isEmpty(WeChat_Secret)){
            WeChat_Secret = getValue(context, "WeChat_Secret");
        }

        return WeChat_Secret;
    }

    /**
     * 微博 AppId
     * @param context
     * @return
     */
    public static String getWeibo_AppId(Context context){
        if(TextUtils.isEmpty(Weibo_AppId)){
            Weibo_AppId = getValue(context, "Weibo_AppId");
        }

        return Weibo_AppId;
    }

    /**
     * 微博授权回调地址
     * @param context
     * @return
     */
    public static String getWeibo_AuthUrl(Context context){
        if(TextUtils.isEmpty(Weibo_AuthUrl)){
            Weibo_AuthUrl = getValue(context, "Weibo_AuthUrl");
        }

        return Weibo_AuthUrl;
    }

    /**
     * 百度AppId
     * @param context
     * @return
     */
    public static String getBaidu_AppId(Context context){
        if(TextUtils.isEmpty(Baidu_AppId)){
            Baidu_AppId = getValue(context, "Baidu_AppId");
        }
        return Baidu_AppId;
    }

    /**
     * 获取META-DATA下信息存储到Bundle
     * @param context
     * @return
     */
    public static Bundle getApplicationInfo(Context context){
        try {
            if(mMetaData == null){
                // GET_META_DATA is needed for ApplicationInfo.metaData to be filled. Without it
                // the field is null, and every key would read as an empty string.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        mMetaData = applicationInfo.metaData;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged. mMetaData stays null and getValue then returns an
            // empty string.
            e.printStackTrace();
        }
        return mMetaData;
    }

    /**
     * 获取META-DATA下对应的key值
     * @param context
     * @param key
     * @return
     */
    private static final String getValue(Context context, String key){
        // With no Bundle the result is an empty string. With a Bundle that lacks the key or holds
        // a non-string value under it, Bundle.getString returns null instead.
        if(getApplicationInfo(context) == null){
            return "";
        }
        return mMetaData.getString(key);
    }
}
