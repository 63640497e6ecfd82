package com.wj.base.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {

    /**
     * @param defaultDp used when the system gives no status bar height
     * @return the status bar height in pixels
     */
    public static int getStatusBarHeight(Context context, int defaultDp) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return (int) (defaultDp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
