/*
 * Shares content to QQ targets by passing a service name and the QQ app id, read by KeyUtils from
 * the activity, to ShareUtils.share. The three share methods differ only in that name. The outcome
 * reaches the listener as success, cancel or error, and ShareUtils finishes the given activity
 * once the answer arrives, so it must not be a screen meant to stay open.
 */
package com.android.frame.third.library.qutils;

import android.app.Activity;
import android.content.Intent;

import com.android.frame.third.library.share.IShareInfo;
import com.android.frame.third.library.share.IShareListener;
import com.android.frame.third.library.share.ShareUtils;
import com.android.frame.third.library.utils.KeyUtils;

/**
 * @Note QQ 分享: QQ friends, QZone, or both
 */
public class QQUtils {

    public static void shareQQ(IShareInfo info, Activity activity, IShareListener listener) {
        // The info's platform code is not read here; the method called decides the target.
        ShareUtils.share("QQ", KeyUtils.getQQ_AppId(activity), info, activity, listener);
    }

    public static void shareQZone(IShareInfo info, Activity activity, IShareListener listener) {
        ShareUtils.share("QZone", KeyUtils.getQQ_AppId(activity), info, activity, listener);
    }

    public static void shareQQAndQZ(IShareInfo info, Activity activity, IShareListener listener) {
        ShareUtils.share("QQ and QZone", KeyUtils.getQQ_AppId(activity), info, activity, listener);
    }

    /**
     * The share service answers through ShareUtils; no activity result carries it here.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
