package com.solvorio.fight.comment.mycomment.model;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * One row of my comments: the reply and the content it was written on.
 */
public class MyCommentBean extends BaseBean {

    private String replyHeadIcon;
    private String replyName;
    private String replyTime;
    private String replyContent;
    private String orignalContent;

    public String getReplyHeadIcon() {
        return replyHeadIcon;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getOrignalContent() {
        return orignalContent;
    }
}
