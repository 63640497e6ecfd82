package com.android.frame.third.library.weiboutils;

import android.app.Activity;
import android.content.Intent;

import com.android.frame.third.library.share.IShareInfo;
import com.android.frame.third.library.share.IShareListener;
import com.android.frame.third.library.share.ShareUtils;
import com.android.frame.third.library.utils.KeyUtils;

/**
 * @Note 新浪微博分享
 */
public class WeiboUtils {

    public static void share(IShareInfo info, Activity activity, IShareListener listener) {
        ShareUtils.share("Weibo", KeyUtils.getWeibo_AppId(activity), info, activity, listener);
    }

    /**
     * The share service answers through ShareUtils; no new intent carries it here.
     */
    public static void onNewIntent(Intent intent) {
    }
}
