/*
 * Read-only holder for a reply under a comment. Its parcel form writes six fields in the order the
 * Parcel constructor reads them, and CREATOR rebuilds it for CommentBean's reply_list.
 */
package com.solvorio.fight.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * One reply under a comment. Parcelable because CommentBean parcels its reply_list.
 */
public class CommentReplyBean extends BaseBean implements Parcelable {

    private int user_id;
    private String user_name;
    private String user_avatar;
    private String at_user_name;//被回复的用户，回复评论时为空
    private String content;
    /**
     * Kept as the string the server sent, not parsed into a time.
     */
    private String update_time;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getAt_user_name() {
        return at_user_name;
    }

    public String getContent() {
        return content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly, or fields land
        // in the wrong place.
        dest.writeInt(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_avatar);
        dest.writeString(this.at_user_name);
        dest.writeString(this.content);
        dest.writeString(this.update_time);
    }

    public CommentReplyBean() {
    }

    /**
     * Reads back in the order writeToParcel wrote.
     */
    protected CommentReplyBean(Parcel in) {
        this.user_id = in.readInt();
        this.user_name = in.readString();
        this.user_avatar = in.readString();
        this.at_user_name = in.readString();
        this.content = in.readString();
        this.update_time = in.readString();
    }

    /**
     * Used by CommentBean's createTypedArrayList to rebuild each reply.
     */
    public static final Creator<CommentReplyBean> CREATOR = new Creator<CommentReplyBean>() {
        @Override
        public CommentReplyBean createFromParcel(Parcel source) {
            return new CommentReplyBean(source);
        }

        @Override
        public CommentReplyBean[] newArray(int size) {
            return new CommentReplyBean[size];
        }
    };
}
