/*
 * Holds the title, description, image and url of a share and carries them through a Parcel so they
 * can pass between screens.
 */
package com.solvorio.fight.home.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * What a share shows (share_info of a content or a match).
 */
public class DynamicShareBean extends BaseBean implements Parcelable {

    private String title;
    private String desc;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order title, desc, image, url must match the read order in the Parcel
        // constructor; a field added on one side needs the same place on the other, or every later
        // value is read into the wrong field.
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.image);
        dest.writeString(this.url);
    }

    public DynamicShareBean() {
    }

    protected DynamicShareBean(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.image = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks up this CREATOR to rebuild the bean from a Parcel; newArray supplies typed
     * arrays.
     */
    public static final Creator<DynamicShareBean> CREATOR = new Creator<DynamicShareBean>() {
        @Override
        public DynamicShareBean createFromParcel(Parcel source) {
            return new DynamicShareBean(source);
        }

        @Override
        public DynamicShareBean[] newArray(int size) {
            return new DynamicShareBean[size];
        }
    };
}
