/*
 * Screen size and dp conversion taken from a context's display metrics; width comes through
 * DensityUtils.
 */
package com.solvorio.fight.base.utils;

import android.content.Context;

import com.wj.base.util.DensityUtils;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 50 dp at density 2.75 is 137.5, plus
        // 0.5 gives 138 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
