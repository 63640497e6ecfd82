package com.wj.base.util;

public class TextUtils {

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
