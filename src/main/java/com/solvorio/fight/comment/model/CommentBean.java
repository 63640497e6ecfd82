/*
 * Holds a comment with its replies and like state under the server's field names; only the like
 * state, the reply list and the client-side expand flag have setters. The parcel form writes the
 * fields in a fixed order that the Parcel constructor reads back, with replies through
 * CommentReplyBean.CREATOR. replyHasExpend is not written, so a copied comment comes back with it
 * false.
 */
package com.solvorio.fight.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvorio.fight.base.bean.BaseBean;

import java.util.List;

/**
 * One comment on a content, from the comment list and auth/comment. Parcelable because
 * DynamicBean parcels its comment_list.
 */
public class CommentBean extends BaseBean implements Parcelable {

    private int comment_id;
    private String user_name;
    private String user_avatar;
    private String content;//原文
    private String contentCN;//翻译
    private int is_lick;//是否点赞 1表示已点赞
    private int like_num;
    private String sort_num;//分页游标
    /**
     * May be null; a null list survives the parcel round trip as null.
     */
    private List<CommentReplyBean> reply_list;
    /**
     * Client side only: whether the row shows all replies.
     */
    private boolean replyHasExpend;

    public int getComment_id() {
        return comment_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getContent() {
        return content;
    }

    public String getContentCN() {
        return contentCN;
    }

    /**
     * Only 1 counts as liked; the setter takes the raw int.
     */
    public boolean getIs_lick() {
        return is_lick == 1;
    }

    public void setIs_lick(int is_lick) {
        this.is_lick = is_lick;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public String getSort_num() {
        return sort_num;
    }

    public List<CommentReplyBean> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<CommentReplyBean> reply_list) {
        this.reply_list = reply_list;
    }

    public boolean isReplyHasExpend() {
        return replyHasExpend;
    }

    public void setReplyHasExpend(boolean replyHasExpend) {
        this.replyHasExpend = replyHasExpend;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this order.
        dest.writeInt(this.comment_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_avatar);
        dest.writeString(this.content);
        dest.writeString(this.contentCN);
        dest.writeInt(this.is_lick);
        dest.writeInt(this.like_num);
        dest.writeString(this.sort_num);
        // A null list is written with length -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.reply_list);
    }

    public CommentBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote; a change to one must be made to the other.
     */
    protected CommentBean(Parcel in) {
        this.comment_id = in.readInt();
        this.user_name = in.readString();
        this.user_avatar = in.readString();
        this.content = in.readString();
        this.contentCN = in.readString();
        this.is_lick = in.readInt();
        this.like_num = in.readInt();
        this.sort_num = in.readString();
        // Each reply is rebuilt by CommentReplyBean.CREATOR.
        this.reply_list = in.createTypedArrayList(CommentReplyBean.CREATOR);
    }

    /**
     * Lets Parcel rebuild comments, including those in a typed list.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
