/*
 * String checks: isEmpty delegates to TextUtils, while isBlank trims first, so a string of only
 * spaces counts as blank.
 */
package com.solvorio.fight.base.utils;

import com.wj.base.util.TextUtils;

public class UtilString {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Blank: null, empty, or whitespace only.
     */
    public static boolean isBlank(String s) {
        // trim strips every character up to U+0020, so tabs and line breaks alone also count as
        // blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
