/*
 * Routes a share request to one of the QQ, WeChat or Weibo helper classes, chosen by the numeric
 * platform in IShareInfo, and later routes the result back to that same helper. The relay
 * activity's onCreate calls share. share sends onStart, tags the listener and records the platform
 * in static state. The relay activity's later onActivityResult and onNewIntent calls read that
 * state to pick the helper that receives the result. The state holds only the most recent
 * platform, so a share started before an earlier result arrives changes where that result goes.
 */
package com.android.frame.third.library.share;

import android.app.Activity;
import android.content.Intent;

import com.android.frame.third.library.qutils.QQUtils;
import com.android.frame.third.library.weiboutils.WeiboUtils;
import com.android.frame.third.library.weutils.WeChatUtils;

/**
 * @Note 选择分享方式并调取第三方进行分享的实现类
 */
class ShareHelp {

    /**
     * Platform of the most recent share that reached a branch, and 0 until then. Nothing here
     * resets it after a result, so later callbacks keep going to that platform's helper.
     */
    private static int mSharePlatform = 0;

    /**
     * 外部调用分享
     *
     * @param info     数据模型
     * @param activity Activity
     */
    public static void share(IShareInfo info, Activity activity, IShareListener listener) {
        // Zero or negative means no platform chosen. Only onError is sent, and onStart is not;
        // the relay activity closes.
        if (info.getPlatform() <= 0) {
            if (listener != null) {
                listener.onError(0,"请选择分享平台");
            }
            activity.finish();
            return;
        }else{
            if (listener != null) {
                listener.onStart();
            }
        }
        // Values 1 to 6 each pick one branch. Any value above 6 matches none of them, so after
        // onStart nothing is shared and the activity is not finished here.
        switch (info.getPlatform()) {
            case 1:
                shareWX(info, activity, listener);
                break;
            case 2:
                shareWC(info, activity, listener);
                break;
            case 3:
                shareQQ(info, activity, listener);
                break;
            case 4:
                shareQZone(info, activity, listener);
                break;
            case 5:
                shareWB(info, activity, listener);
                break;
            case 6:
                shareQQAndQZ(info, activity, listener);
                break;
        }
    }

    /**
     * 选择分享到 QQ 好友实现类
     *
     * @param info     数据模型
     * @param activity Activity
     */
    private static void shareQQ(IShareInfo info, Activity activity, IShareListener listener) {
        // The platform is recorded before the null check, so a null listener still leaves
        // mSharePlatform at 3 when the exception is thrown. A null listener can get this far
        // because share only skips onStart for it.
        mSharePlatform = 3;
        if (listener == null) {
            throw new RuntimeException("listener cannot be null");
        }
        listener.setPlatform(3);
        QQUtils.shareQQ(info, activity, listener);
    }

    /**
     * 选择分享到 QQ 空间实现类
     *
     * @param info     数据模型
     * @param activity Activity
     */
    private static void shareQZone(IShareInfo info, Activity activity, IShareListener listener) {
        mSharePlatform = 4;
        if (listener == null) {
            throw new RuntimeException("listener cannot be null");
        }
        listener.setPlatform(4);
        QQUtils.shareQZone(info, activity, listener);
    }

    /**
     * Value 6 hands off to QQUtils.shareQQAndQZ. Like 3 and 4, it also makes later activity
     * results go to QQUtils.
     */
    private static void shareQQAndQZ(IShareInfo info, Activity activity, IShareListener listener) {
        mSharePlatform = 6;
        if (listener == null) {
            throw new RuntimeException("listener cannot be null");
        }
        listener.setPlatform(6);
        QQUtils.shareQQAndQZ(info, activity, listener);
    }

    /**
     * 选择分享到 微信 好友实现类
     *
     * @param info     数据模型
     * @param activity Activity
     */
    private static void shareWX(IShareInfo info, Activity activity, IShareListener listener) {
        mSharePlatform = 1;
        if (listener == null) {
            throw new RuntimeException("listener cannot be null");
        }
        listener.setPlatform(1);
        WeChatUtils.shareWX(info, activity, listener);
    }

    /**
     * 选择分享到 微信 朋友圈实现类
     *
     * @param info     数据模型
     * @param activity Activity
     */
    private static void shareWC(IShareInfo info, Activity activity, IShareListener listener) {
        mSharePlatform = 2;
        if (listener == null) {
            throw new RuntimeException("listener cannot be null");
        }
        listener.setPlatform(2);
        WeChatUtils.shareWC(info, activity, listener);
    }

    /**
     * 选择分享到 新浪微博 实现类
     *
     * @param info     数据模型
     * @param activity Activity
     */
    private static void shareWB(IShareInfo info, Activity activity, IShareListener listener) {
        mSharePlatform = 5;
        if (listener == null) {
            throw new RuntimeException("listener cannot be null");
        }
        listener.setPlatform(5);
        WeiboUtils.share(info, activity, listener);
    }

    /**
     * {@link ShareResultActivity#onActivityResult(int, int, Intent)}
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only platforms 3, 4 and 6 pass activity results on to QQUtils. For any other recorded
        // value, including 0, the result is dropped here, though the relay activity still clears
        // the listener and finishes.
        switch (mSharePlatform) {
            case 3:
            case 4:
            case 6:
                QQUtils.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * onNewIntent()
     *
     * @param intent Intent
     */
    public static void onNewIntent(Intent intent) {
        // Only platform 5 forwards new intents, to WeiboUtils, and any other recorded value
        // ignores the intent. This is the counterpart of onActivityResult, which never reaches
        // WeiboUtils.
        switch (mSharePlatform) {
            case 5:
                WeiboUtils.onNewIntent(intent);
                break;
        }
    }
}
