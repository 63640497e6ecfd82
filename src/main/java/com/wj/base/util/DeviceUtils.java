/*
 * Static helpers for device identity and build facts. imei tries the telephony device id when the
 * phone-state permission is granted, falls back to the secure ANDROID_ID, and returns an empty
 * string if both fail; the other methods read fields of Build.
 */
package com.wj.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /**
     * The IMEI when the phone permission allows reading it, else the ANDROID_ID; never throws.
     */
    public static String imei(Context context) {
        String id = null;
        // Without the permission the telephony lookup is skipped rather than attempted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm == null ? null : tm.getDeviceId();
            } catch (SecurityException e) {
                // API 29+ keeps the IMEI from ordinary apps even with the permission
            }
        }
        // Reached when the permission is missing, the manager is absent, or the lookup gave null
        // or threw.
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static String getAndroidSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
