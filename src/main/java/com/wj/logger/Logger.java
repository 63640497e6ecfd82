/*
 * Static facade that forwards logging calls unchanged to the orhanobut Logger, so callers import
 * only this class; t returns a printer scoped to one tag.
 */
package com.wj.logger;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Printer;

/**
 * Passes on to the orhanobut Logger.
 */
public final class Logger {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        com.orhanobut.logger.Logger.addLogAdapter(adapter);
    }

    public static Printer t(String tag) {
        return com.orhanobut.logger.Logger.t(tag);
    }

    public static void d(String message, Object... args) {
        com.orhanobut.logger.Logger.d(message, args);
    }

    public static void i(String message, Object... args) {
        com.orhanobut.logger.Logger.i(message, args);
    }

    public static void e(String message, Object... args) {
        com.orhanobut.logger.Logger.e(message, args);
    }
}
