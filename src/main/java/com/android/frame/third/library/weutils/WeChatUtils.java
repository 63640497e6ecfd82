/*
 * Shares content to WeChat through ShareUtils.share with the WeChat app id from KeyUtils. Friends
 * and moments differ only in the service name passed, and the given activity is finished when the
 * answer arrives.
 */
package com.android.frame.third.library.weutils;

import android.app.Activity;

import com.android.frame.third.library.share.IShareInfo;
import com.android.frame.third.library.share.IShareListener;
import com.android.frame.third.library.share.ShareUtils;
import com.android.frame.third.library.utils.KeyUtils;

/**
 * @Note 微信分享: friends (WX) or moments (WC)
 */
public class WeChatUtils {

    public static void shareWX(IShareInfo info, Activity activity, IShareListener listener) {
        ShareUtils.share("WeChat friends", KeyUtils.getWeChat_AppId(activity), info, activity, listener);
    }

    public static void shareWC(IShareInfo info, Activity activity, IShareListener listener) {
        ShareUtils.share("WeChat moments", KeyUtils.getWeChat_AppId(activity), info, activity, listener);
    }
}
