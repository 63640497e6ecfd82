/*
 * Formats epoch milliseconds as text with a caller's pattern and the default locale.
 */
package com.cyrarex.titoollib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * @param pattern a SimpleDateFormat pattern, e.g. "yyyyMMdd"
     */
    public static String formatDate(long time, String pattern) {
        // Makes a fresh formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
