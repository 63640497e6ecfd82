package com.solvorio.fight.comment.mycomment.model;

/**
 * One row of my comments: the fields of a like row (who, when, the content it was written on)
 * and the reply itself.
 */
public class MyCommentBean extends MyLaudBean {

    private String replyContent;

    public String getReplyContent() {
        return replyContent;
    }
}
