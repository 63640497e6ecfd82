package com.android.frame.third.library.login;

/**
 * @Note 第三方登录平台
 */
public enum LoginType {
    weChat
}
