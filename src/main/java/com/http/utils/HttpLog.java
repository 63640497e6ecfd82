/*
 * Tag and switches for HTTP logging: i writes to Android's info log under customTagPrefix only
 * while allowI is true. All are public static, so a change applies everywhere.
 */
package com.http.utils;

import android.util.Log;

public class HttpLog {

    public static String customTagPrefix = "RxHttp_";
    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;

    public static void i(String content) {
        if (allowI) {
            Log.i(customTagPrefix, content);
        }
    }
}
