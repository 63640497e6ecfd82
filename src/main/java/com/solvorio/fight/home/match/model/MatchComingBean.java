/*
 * Holds one match as parsed from the match list replies, so it can move between Android components
 * as a Parcelable and sit in a multi-type list as a MultiItemEntity. Fields are filled either by
 * the plain setters or by the Parcel constructor. writeToParcel writes them back in the same fixed
 * order that the constructor reads them, so both must change together. itemType starts as
 * TYPE_NORMAL and changes only through setItemType or a parcel, and getItemType reports it so the
 * list adapter can pick a row layout.
 */
package com.solvorio.fight.home.match.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solvorio.fight.base.bean.BaseBean;

import java.util.List;

public class MatchComingBean extends BaseBean implements MultiItemEntity, Parcelable {

    /**
     * Row kinds reported by getItemType; nothing in this class sets TYPE_BIG, so callers choose it
     * through setItemType.
     */
    public static final int TYPE_BIG = 0;
    public static final int TYPE_NORMAL = 1;

    private int match_id; //赛事ID

    private String title;//赛事标题

    private String sub_title;//副标题

    private int type_id;//所属赛事类型ID

    private String type_name;//所属赛事类型名称

    private String type_logo;//赛事类型图标URL

    private String start_time;//开赛时间（为空时表示尚未开赛）

    private String start_time_month;//开赛时间（为空时表示尚未开赛，返回格式：2017-09-09 下午15:08）

    private String start_time_simple;//开赛时间（为空时表示尚未开赛，返回格式：09月09日 15:08）

    private int duration_time_for_start;//开赛前时间差（距离开赛时间还有多久时间，如果尚未开赛）

    private long sort_num;//赛事排序序号（用于标记是否置顶）

    private String address;//赛事地点

    private String cover_image_url;//赛事封面URL

    private int status;//AppConst.MATCH_STATUS_VALUE.mapping_unstart =未开始;
    // AppConst.MATCH_STATUS_VALUE.mapping_onlive 直播/AppConst.MATCH_STATUS_VALUE.mapping_onplayback 回看/
    // AppConst.MATCH_STATUS_VALUE.mapping_closelive 停止/AppConst.MATCH_STATUS_VALUE.mapping_predictinglive 预告

    private List<String> playback_urls;

    private int yx_online_user_count;//网易云信服务器，在线人数

    public int getYx_online_user_count() {
        return yx_online_user_count;
    }

    public void setYx_online_user_count(int yx_online_user_count) {
        this.yx_online_user_count = yx_online_user_count;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<String> getPlayback_urls() {
        return playback_urls;
    }

    public void setPlayback_urls(List<String> playback_urls) {
        this.playback_urls = playback_urls;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public int getMatch_id() {
        return match_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_logo(String type_logo) {
        this.type_logo = type_logo;
    }

    public String getType_logo() {
        return type_logo;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time_month(String start_time_month) {
        this.start_time_month = start_time_month;
    }

    public String getStart_time_month() {
        return start_time_month;
    }

    public void setStart_time_simple(String start_time_simple) {
        this.start_time_simple = start_time_simple;
    }

    public String getStart_time_simple() {
        return start_time_simple;
    }

    public void setDuration_time_for_start(int duration_time_for_start) {
        this.duration_time_for_start = duration_time_for_start;
    }

    public int getDuration_time_for_start() {
        return duration_time_for_start;
    }

    public void setSort_num(long sort_num) {
        this.sort_num = sort_num;
    }

    public long getSort_num() {
        return sort_num;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Defaults to TYPE_NORMAL, so beans built with the no-argument constructor render as normal
     * rows unless setItemType says otherwise.
     */
    private int itemType = TYPE_NORMAL;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Kept explicitly because declaring the Parcel constructor would otherwise remove the implicit
     * no-argument constructor.
     */
    public MatchComingBean() {}

    /**
     * Reads values by position, not by name, in exactly the order writeToParcel writes them;
     * swapping two lines here or there puts one field's value into another or misreads a long as
     * ints.
     */
    protected MatchComingBean(Parcel in) {
        this.match_id = in.readInt();
        this.title = in.readString();
        this.sub_title = in.readString();
        this.type_id = in.readInt();
        this.type_name = in.readString();
        this.type_logo = in.readString();
        this.start_time = in.readString();
        this.start_time_month = in.readString();
        this.start_time_simple = in.readString();
        this.duration_time_for_start = in.readInt();
        this.sort_num = in.readLong();
        this.address = in.readString();
        this.cover_image_url = in.readString();
        // Counterpart of writeStringList; a null list written there comes back as null here rather
        // than as an empty list.
        this.playback_urls = in.createStringArrayList();
        this.yx_online_user_count = in.readInt();
        this.status = in.readInt();
        // itemType is last on both sides, so the row kind survives the round trip.
        this.itemType = in.readInt();
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.match_id);
        dest.writeString(this.title);
        dest.writeString(this.sub_title);
        dest.writeInt(this.type_id);
        dest.writeString(this.type_name);
        dest.writeString(this.type_logo);
        dest.writeString(this.start_time);
        dest.writeString(this.start_time_month);
        dest.writeString(this.start_time_simple);
        dest.writeInt(this.duration_time_for_start);
        dest.writeLong(this.sort_num);
        dest.writeString(this.address);
        dest.writeString(this.cover_image_url);
        dest.writeStringList(this.playback_urls);
        dest.writeInt(this.yx_online_user_count);
        dest.writeInt(this.status);
        dest.writeInt(this.itemType);
    }

    /**
     * Android finds this public static CREATOR field to rebuild beans, either one at a time
     * through the Parcel constructor or as a typed array of the requested size whose slots start
     * out null.
     */
    public static final Creator<MatchComingBean> CREATOR = new Creator<MatchComingBean>() {
        @Override
        public MatchComingBean createFromParcel(Parcel source) {
            return new MatchComingBean(source);
        }

        @Override
        public MatchComingBean[] newArray(int size) {
            return new MatchComingBean[size];
        }
    };
}
