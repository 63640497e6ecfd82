/*
 * Builds styled text by appending a wholly colored segment to a builder, or by coloring or
 * resizing a character range of an existing SpannableString and returning that same instance.
 */
package com.solvorio.fight.base.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableUtils {
    /**
     * colorID is used directly as an ARGB color int, so a resource id must be resolved first; the
     * exclusive flags keep text inserted later at either edge uncolored.
     */
    public static void addColorTextToMsg(int colorID, SpannableStringBuilder msgB, String msg) {
        SpannableString errMsgS = new SpannableString(msg);
        errMsgS.setSpan(new ForegroundColorSpan(colorID),
                0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgB.append(errMsgS);
    }

    /**
     * start and end follow setSpan's rules: end is exclusive, both must lie within 0..length, and
     * otherwise setSpan throws. INCLUSIVE_EXCLUSIVE extends the span to text inserted at start.
     */
    public static SpannableString setColor(SpannableString ss,int color, int start, int end) {
        ss.setSpan(new ForegroundColorSpan(color),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
    /**
     * The one-argument AbsoluteSizeSpan takes the size in pixels, so it does not scale with screen
     * density.
     */
    public static SpannableString setSize(SpannableString ss,int size, int start, int end) {
        ss.setSpan(new AbsoluteSizeSpan(size),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
