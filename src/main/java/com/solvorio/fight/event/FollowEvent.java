package com.solvorio.fight.event;

/**
 * The follow state of userID changed: like is 1 after a follow, 0 after an unfollow.
 */
public class FollowEvent {

    private String userID;
    private int like;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
