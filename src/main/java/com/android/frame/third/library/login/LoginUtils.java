/*
 * Starts a sign-in through SocialService and turns its single answer code into listener calls.
 * onStart runs before the request. DONE gives onComplete with a LoginAuthBean holding the
 * requested type and the returned value. CANCELLED gives onCancel, and any other code gives
 * onError with that code and value.
 */
package com.android.frame.third.library.login;

import android.app.Activity;

import com.android.frame.third.library.utils.KeyUtils;

import social.SocialService;

/**
 * @Note 第三方登录: WeChat sign-in with the app id from the manifest; the answer is the openId.
 */
public class LoginUtils {

    public static void login(Activity activity, final LoginType type, final ILoginListener listener) {
        listener.onStart();
        SocialService.signIn(KeyUtils.getWeChat_AppId(activity), new SocialService.Callback() {
            @Override
            public void onAnswer(int answer, String value) {
                if (answer == SocialService.DONE) {
                    LoginAuthBean bean = new LoginAuthBean();
                    bean.fromType = type;
                    bean.openId = value;
                    listener.onComplete(bean);
                } else if (answer == SocialService.CANCELLED) {
                    listener.onCancel();
                } else {
                    listener.onError(answer, value);
                }
                // onEnd follows whichever outcome ran, so a listener can undo in onEnd what it
                // began in onStart.
                listener.onEnd();
            }
        });
    }
}
