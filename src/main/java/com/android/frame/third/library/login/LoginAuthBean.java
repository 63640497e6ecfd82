/*
 * Plain result of a third-party sign-in: the platform and the account's openId.
 */
package com.android.frame.third.library.login;

/**
 * @Note 第三方登录授权结果
 */
public class LoginAuthBean {
    public LoginType fromType;
    public String openId;
}
