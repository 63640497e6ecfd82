package com.solvorio.fight.base.utils;

public class UtilString {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Blank: null, empty, or whitespace only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
