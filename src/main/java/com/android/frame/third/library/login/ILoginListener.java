package com.android.frame.third.library.login;

/**
 * @Note 第三方登录回调: onStart, then one of onComplete, onError or onCancel, then onEnd
 */
public interface ILoginListener {
    void onStart();

    void onComplete(LoginAuthBean loginAuthBean);

    void onError(int error, String errorMsg);

    void onCancel();

    void onEnd();
}
