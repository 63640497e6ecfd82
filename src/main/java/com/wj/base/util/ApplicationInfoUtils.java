package com.wj.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationInfoUtils {

    /**
     * @return the manifest's versionName, or "" if the package cannot be read
     */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
