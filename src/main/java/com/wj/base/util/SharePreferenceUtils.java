/*
 * Static save and read helpers over one SharedPreferences file, opened on each call with the
 * caller's mode. Saves go through apply, so the new value is visible to readers at once while the
 * disk write happens in the background.
 */
package com.wj.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one preferences file; mode is the Context mode it is opened with
 * (Context.MODE_PRIVATE, Context.MODE_MULTI_PROCESS).
 */
public class SharePreferenceUtils {
    /**
     * Every key lives in this one file; reading a key with a getter of a different type than it
     * was saved with throws ClassCastException.
     */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context, int mode) {
        return context.getSharedPreferences(FILE_NAME, mode);
    }

    public static void saveBoolean(Context context, String key, boolean value, int mode) {
        sp(context, mode).edit().putBoolean(key, value).apply();
    }

    public static void saveString(Context context, String key, String value, int mode) {
        sp(context, mode).edit().putString(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value, int mode) {
        sp(context, mode).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue, int mode) {
        return sp(context, mode).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue, int mode) {
        return sp(context, mode).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue, int mode) {
        return sp(context, mode).getInt(key, defValue);
    }
}
