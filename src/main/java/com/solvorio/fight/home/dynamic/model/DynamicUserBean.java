/*
 * Holds a content author's id, name, avatar and follow flag, and carries them through a Parcel;
 * getIs_follow turns the stored int into a boolean.
 */
package com.solvorio.fight.home.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * The author of a content (DynamicBean.user_info).
 */
public class DynamicUserBean extends BaseBean implements Parcelable {

    private String user_id;
    private String user_name;
    private String user_avatar;
    private int is_follow;//是否关注 1表示已关注

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    /**
     * Only 1 counts as followed; the setter takes the raw int.
     */
    public boolean getIs_follow() {
        // Any value but 1, including 0 or a missing field's default, reads as not followed.
        return is_follow == 1;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_avatar);
        // The raw int is written, not the boolean, so the value survives a round trip unchanged;
        // the order here must match the reads in the Parcel constructor.
        dest.writeInt(this.is_follow);
    }

    public DynamicUserBean() {
    }

    protected DynamicUserBean(Parcel in) {
        this.user_id = in.readString();
        this.user_name = in.readString();
        this.user_avatar = in.readString();
        this.is_follow = in.readInt();
    }

    /**
     * Android looks up this CREATOR to rebuild the bean from a Parcel; newArray supplies typed
     * arrays.
     */
    public static final Creator<DynamicUserBean> CREATOR = new Creator<DynamicUserBean>() {
        @Override
        public DynamicUserBean createFromParcel(Parcel source) {
            return new DynamicUserBean(source);
        }

        @Override
        public DynamicUserBean[] newArray(int size) {
            return new DynamicUserBean[size];
        }
    };
}
