/*
 * Carries one match room's details: titles, type, start time, address, introduction, media URLs,
 * room id, share info, a countdown value, status, playback URLs and chat room data.
 * RoomModel.getRoomDetail asks RxHttp for one, and as a Parcelable it can be passed between
 * Android components. writeToParcel and the Parcel constructor must stay in step by writing and
 * reading the same fields in the same order, and CREATOR is the entry point Android uses to
 * rebuild the object.
 */
package com.solvorio.fight.room.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvorio.fight.base.bean.BaseBean;
import com.solvorio.fight.home.dynamic.model.DynamicShareBean;

import java.util.List;

public class RoomDetail extends BaseBean implements Parcelable {

    private int match_id;
    private String title;
    private String sub_title;
    private int type_id;
    private String type_name;
    private String type_logo;
    private String start_time;
    private String address;
    private String introduction;
    private String cover_image_url;
    private String play_url;
    private int room_id;
    /**
     * Share data is a DynamicShareBean written as a nested Parcelable, so that class must itself
     * implement Parcelable for writeToParcel to compile.
     */
    private DynamicShareBean share_info;
    /**
     * Held as a long and parceled with writeLong and readLong; switching one side to int would
     * shift every later field by four bytes.
     */
    private long duration_time_for_start;
    private int status;
    /**
     * May be null, because writeStringList and createStringArrayList carry a null list back as
     * null and an empty list back as empty.
     */
    private List<String> playback_urls;
    private int yx_chatroom_id;
    private String yx_chatroom_name;
    private String yx_chatroom_creator;

    public int getYx_chatroom_id() {
        return yx_chatroom_id;
    }

    public void setYx_chatroom_id(int yx_chatroom_id) {
        this.yx_chatroom_id = yx_chatroom_id;
    }

    public String getYx_chatroom_name() {
        return yx_chatroom_name;
    }

    public void setYx_chatroom_name(String yx_chatroom_name) {
        this.yx_chatroom_name = yx_chatroom_name;
    }

    public String getYx_chatroom_creator() {
        return yx_chatroom_creator;
    }

    public void setYx_chatroom_creator(String yx_chatroom_creator) {
        this.yx_chatroom_creator = yx_chatroom_creator;
    }
    public void setDuration_time_for_start(long duration_time_for_start) {
        this.duration_time_for_start = duration_time_for_start;
    }


    public List<String> getPlayback_urls() {
        return playback_urls;
    }

    public void setPlayback_urls(List<String> playback_urls) {
        this.playback_urls = playback_urls;
    }

    public long getDuration_time_for_start() {
        return duration_time_for_start;
    }

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_logo() {
        return type_logo;
    }

    public void setType_logo(String type_logo) {
        this.type_logo = type_logo;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DynamicShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(DynamicShareBean share_info) {
        this.share_info = share_info;
    }

    /**
     * Wraps the string fields in quotes; yx_chatroom_id is an int but is quoted too, so it prints
     * as '12'.
     */
    @Override
    public String toString() {
        return "RoomDetail{" +
                "match_id=" + match_id +
                ", title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", type_id=" + type_id +
                ", type_name='" + type_name + '\'' +
                ", type_logo='" + type_logo + '\'' +
                ", start_time='" + start_time + '\'' +
                ", address='" + address + '\'' +
                ", introduction='" + introduction + '\'' +
                ", cover_image_url='" + cover_image_url + '\'' +
                ", play_url='" + play_url + '\'' +
                ", room_id=" + room_id +
                ", share_info=" + share_info +
                ", duration_time_for_start=" + duration_time_for_start +
                ", status=" + status +
                ", playback_urls=" + playback_urls +
                ", yx_chatroom_id='" + yx_chatroom_id + '\'' +
                ", yx_chatroom_name='" + yx_chatroom_name + '\'' +
                ", yx_chatroom_creator='" + yx_chatroom_creator + '\'' +
                '}';
    }

    /**
     * 0 means the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout, and the Parcel constructor reads the same types
        // in the same order. A new field must go at the same position in both, or every later read
        // picks up the wrong bytes, for example an int read where a String was written.
        dest.writeInt(this.match_id);
        dest.writeString(this.title);
        dest.writeString(this.sub_title);
        dest.writeInt(this.type_id);
        dest.writeString(this.type_name);
        dest.writeString(this.type_logo);
        dest.writeString(this.start_time);
        dest.writeString(this.address);
        dest.writeString(this.introduction);
        dest.writeString(this.cover_image_url);
        dest.writeString(this.play_url);
        dest.writeInt(this.room_id);
        // writeParcelable records the class name before the contents and writes a null marker when
        // share_info is null, so a missing share block round-trips as null.
        dest.writeParcelable(this.share_info, flags);
        dest.writeLong(this.duration_time_for_start);
        dest.writeInt(this.status);
        dest.writeStringList(this.playback_urls);
        dest.writeInt(this.yx_chatroom_id);
        dest.writeString(this.yx_chatroom_name);
        dest.writeString(this.yx_chatroom_creator);
    }

    /**
     * Leaves every field at its default (0 or null) for callers that fill it through setters.
     */
    public RoomDetail() {
    }

    /**
     * Reached through CREATOR, and it reads the fields in exactly the order writeToParcel wrote
     * them.
     */
    protected RoomDetail(Parcel in) {
        this.match_id = in.readInt();
        this.title = in.readString();
        this.sub_title = in.readString();
        this.type_id = in.readInt();
        this.type_name = in.readString();
        this.type_logo = in.readString();
        this.start_time = in.readString();
        this.address = in.readString();
        this.introduction = in.readString();
        this.cover_image_url = in.readString();
        this.play_url = in.readString();
        this.room_id = in.readInt();
        // The DynamicShareBean class loader is passed so that the nested object's class can be
        // found when it is rebuilt.
        this.share_info = in.readParcelable(DynamicShareBean.class.getClassLoader());
        this.duration_time_for_start = in.readLong();
        this.status = in.readInt();
        this.playback_urls = in.createStringArrayList();
        this.yx_chatroom_id = in.readInt();
        this.yx_chatroom_name = in.readString();
        this.yx_chatroom_creator = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild RoomDetail objects and arrays, so it
     * must stay public static final and named CREATOR.
     */
    public static final Parcelable.Creator<RoomDetail> CREATOR = new Parcelable.Creator<RoomDetail>() {
        @Override
        public RoomDetail createFromParcel(Parcel source) {
            return new RoomDetail(source);
        }

        @Override
        public RoomDetail[] newArray(int size) {
            return new RoomDetail[size];
        }
    };
}
