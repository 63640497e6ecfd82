package com.solvorio.fight.user.model;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * The signed-in user, parsed from the login object that UserModel keeps under "user_key". Field
 * names are the JSON keys.
 */
public class UserBean extends BaseBean {

    private String user_avatar;
    private String user_name;
    private int gender;//0 男 1 女
    private boolean isBind;//是否绑定手机号
    private String mobile;

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getGender() {
        return gender;
    }

    public boolean getIsBind() {
        return isBind;
    }

    public String getMobile() {
        return mobile;
    }
}
