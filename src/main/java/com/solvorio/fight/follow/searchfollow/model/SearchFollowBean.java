package com.solvorio.fight.follow.searchfollow.model;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * A player from player/lists, also kept in the recent searches (SearchLocation).
 */
public class SearchFollowBean extends BaseBean {

    private String user_id;
    private String name;
    private String avatar;
    private int is_follow;//是否关注 1表示已关注
    /**
     * Client side only: 0 search result, -1 recent search, -2 recommended.
     */
    private int searchType;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isFollow() {
        return is_follow == 1;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
