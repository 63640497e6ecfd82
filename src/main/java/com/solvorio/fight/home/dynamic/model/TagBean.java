/*
 * Holds a tag's id and name and carries them through a Parcel, so a tag can travel in a fragment's
 * arguments.
 */
package com.solvorio.fight.home.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * A discover tag (tag/lists); TagsFragment gets it in its arguments.
 */
public class TagBean extends BaseBean implements Parcelable {

    private int tag_id;
    private String name;

    public int getTag_id() {
        return tag_id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the name, and the Parcel constructor reads them in the same
        // order.
        dest.writeInt(this.tag_id);
        dest.writeString(this.name);
    }

    public TagBean() {
    }

    protected TagBean(Parcel in) {
        this.tag_id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Android looks up this CREATOR when the tag is read back from the arguments Bundle.
     */
    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel source) {
            return new TagBean(source);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };
}
