package com.android.frame.third.library.share;

import android.app.Activity;
import android.content.Intent;

import social.SocialService;

/**
 * @Note 分享入口: keeps the listener for ShareResultActivity and starts it with the info
 */
public class ShareUtils {
    public static IShareListener mListener;

    public static void share(Activity activity, IShareInfo info, IShareListener listener) {
        mListener = listener;
        Intent intent = new Intent(activity, ShareResultActivity.class);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }

    /**
     * Hands the share to the platform's service; its answer reaches the listener, and the relay
     * activity that started the share finishes.
     */
    public static void share(String service, String appId, IShareInfo info, final Activity relay,
                             final IShareListener listener) {
        SocialService.share(service, appId, info.getTitle(), info.getDesc(), info.getImage(),
                info.getUrl(), new SocialService.Callback() {
                    @Override
                    public void onAnswer(int answer, String value) {
                        if (answer == SocialService.DONE) {
                            listener.success();
                        } else if (answer == SocialService.CANCELLED) {
                            listener.cancel();
                        } else {
                            listener.error(answer, value);
                        }
                        relay.finish();
                    }
                });
    }
}
