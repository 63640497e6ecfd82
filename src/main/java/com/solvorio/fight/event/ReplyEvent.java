/*
 * Carries a new reply and where it belongs: the content, the parent comment, a position and the
 * reply bean, each filled through its setter before posting.
 */
package com.solvorio.fight.event;

import com.solvorio.fight.comment.model.CommentReplyBean;

/**
 * A new reply to the comment comment_id of the content item_id, posted by CommentActivity.
 */
public class ReplyEvent {

    private int item_id;
    private int postion;
    /**
     * The comment the reply answers; item_id is the content that this comment belongs to.
     */
    private int comment_id;
    private CommentReplyBean commentReplyBean;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public CommentReplyBean getCommentReplyBean() {
        return commentReplyBean;
    }

    public void setCommentReplyBean(CommentReplyBean commentReplyBean) {
        this.commentReplyBean = commentReplyBean;
    }
}
