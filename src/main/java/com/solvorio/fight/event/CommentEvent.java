package com.solvorio.fight.event;

import com.solvorio.fight.comment.model.CommentBean;

/**
 * A new comment on the content item_id, posted by CommentActivity.
 */
public class CommentEvent {

    private int item_id;
    private CommentBean bean;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public CommentBean getBean() {
        return bean;
    }

    public void setBean(CommentBean bean) {
        this.bean = bean;
    }
}
