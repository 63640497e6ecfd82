/*
 * Reports whether the calling thread's looper is the main looper; a thread with no looper gives
 * false.
 */
package com.wj.base.util;

import android.os.Looper;

public class ThreadUtils {

    public static boolean threadInMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
