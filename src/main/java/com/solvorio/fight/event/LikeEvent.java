/*
 * Holds a content id and a like value as ints, reachable both as public fields and through getters
 * and setters.
 */
package com.solvorio.fight.event;

public class LikeEvent {

    public int content_id;
    public int like;

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
