package com.solvorio.fight.comment.mycomment.model;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * One row of my likes: who, when, and the content that was liked.
 */
public class MyLaudBean extends BaseBean {

    private String replyHeadIcon;
    private String replyName;
    private String replyTime;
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

    public String getOrignalContent() {
        return orignalContent;
    }
}
