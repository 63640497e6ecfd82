/*
 * Holds one followed user from the follow list. The accessor names differ from the field names:
 * getHeadUrl, getName and getContent read user_avatar, user_name and desc.
 */
package com.solvorio.fight.follow.hasfollow.model;

import com.solvorio.fight.base.bean.BaseBean;

public class HasFollowBean extends BaseBean {

    /**
     * The list screen uses this as its paging cursor; unfollow uses user_id instead.
     */
    private int uniq_id;
    private int user_id;
    private int is_follow;
    private String user_avatar;
    private String user_name;
    private String desc;

    public int getUniq_id() {
        return uniq_id;
    }

    public void setUniq_id(int uniq_id) {
        this.uniq_id = uniq_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Only a stored 1 reads as true; 0, 2 or any other value reads as false.
     */
    public boolean getIs_follow() {
        return is_follow == 1;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getHeadUrl() {
        return user_avatar;
    }

    public void setHeadUrl(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getName() {
        return user_name;
    }

    public void setName(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return desc;
    }

    public void setContent(String desc) {
        this.desc = desc;
    }
}
