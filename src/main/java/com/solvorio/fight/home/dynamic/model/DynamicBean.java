/*
 * Holds one feed post as returned by DynamicModel and FollowHomeModel: text, media, counts, author
 * and comments. getItemType sorts it into the image-banner or video row type for a multi-type
 * list. It travels between components as a Parcelable, with writeToParcel and the Parcel
 * constructor handling the same fields in one fixed order. Besides the plain setters,
 * addCommentFirst updates the comment list, the count and the count text together.
 */
package com.solvorio.fight.home.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solvorio.fight.base.bean.BaseBean;
import com.solvorio.fight.comment.model.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态数据类
 */
public class DynamicBean extends BaseBean implements MultiItemEntity, Parcelable {
    /**
     * Row types returned by getItemType; TYPE_BANNER also equals the resource_type value that
     * means an image carousel.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_VIDEO = 2;
    private int content_id;//内容ID
    private String title;//标题
    private String title_translate;//标题-中文
    private String cover_image;//预览图
    private List<String> resources;//资源列表
    private String resource_count;//资源个数
    private int like_num;//点赞数
    private String like_num_str;//点赞数-带文字
    private int resource_type;//资源类型 1表示图片轮播 其他表示视频
    private String comment_num;//评论数
    private String comment_nun_str;//评论数-带文字
    private DynamicShareBean share_info;//分享信息
    private int is_like;//是否点赞
    private DynamicUserBean user_info;//用户信息
    private List<CommentBean> comment_list;//评论列表
    private String publish_time;//发布时间
    private int is_need_translate;//是否需要翻译 1表示展示翻译  0表示不展示翻译
    private List<String> resource_videos;//资源视频列表
    private int resource_width;//资源宽度
    private int resource_height;//资源高度
    private String country_name;//国家名称
    private String country_flag_url;//国旗地址
    private String source_str;//来源字符串

    public String getSource_str() {
        return source_str;
    }

    public void setSource_str(String source_str) {
        this.source_str = source_str;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCountry_flag_url() {
        return country_flag_url;
    }

    public void setCountry_flag_url(String country_flag_url) {
        this.country_flag_url = country_flag_url;
    }

    public int getResource_width() {
        return resource_width;
    }

    public void setResource_width(int resource_width) {
        this.resource_width = resource_width;
    }

    public int getResource_height() {
        return resource_height;
    }

    public void setResource_height(int resource_height) {
        this.resource_height = resource_height;
    }

    public List<String> getResource_videos() {
        return resource_videos;
    }

    public void setResource_videos(List<String> resource_videos) {
        this.resource_videos = resource_videos;
    }

    /**
     * True only for the value 1; 0 or any other value means the translation is hidden.
     */
    public boolean getNeedTranslate() {
        return is_need_translate == 1;
    }

    /**
     * Returns the translated title kept in title_translate.
     */
    public String getTitleCN() {
        return title_translate;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public List<String> getResources() {
        return resources;
    }

    public void setResources(List<String> resources) {
        this.resources = resources;
    }

    public String getResource_count() {
        return resource_count;
    }

    public void setResource_count(String resource_count) {
        this.resource_count = resource_count;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public String getLike_num_str() {
        return like_num_str;
    }

    public void setLike_num_str(String like_num_str) {
        this.like_num_str = like_num_str;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getComment_nun_str() {
        return comment_nun_str;
    }

    public void setComment_nun_str(String comment_nun_str) {
        this.comment_nun_str = comment_nun_str;
    }

    public DynamicShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(DynamicShareBean share_info) {
        this.share_info = share_info;
    }

    /**
     * True only when is_like is 1, so any other number reads as not liked; the setter takes the
     * raw int.
     */
    public boolean getIs_like() {
        return is_like == 1;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public DynamicUserBean getUser_info() {
        return user_info;
    }

    public void setUser_info(DynamicUserBean user_info) {
        this.user_info = user_info;
    }

    public List<CommentBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentBean> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * Creates the list on first use. The new comment goes to index 0, so the newest comes first,
     * and the count rises by one; as with likes, its text is the plain number up to 10000 and the
     * server's text above it.
     */
    public void addCommentFirst(CommentBean bean) {
        if (null == comment_list) {
            comment_list = new ArrayList<>();
        }
        comment_list.add(0, bean);
        // comment_num is stored as text, so it is parsed, raised by one and written back; it must
        // hold a plain integer such as "12", or parseInt throws NumberFormatException.
        int count = Integer.parseInt(comment_num) + 1;
        comment_num = String.valueOf(count);
        // E.g. "9999" becomes "10000" and the text becomes "10000"; "10000" becomes "10001" and
        // the text keeps whatever it held before.
        if (count <= 10000) {
            comment_nun_str = comment_num;
        }
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    /**
     * Static getters that return the two row-type constants.
     */
    public static int getTypeBanner() {
        return TYPE_BANNER;
    }

    public static int getTypeVideo() {
        return TYPE_VIDEO;
    }

    @Override
    public int getItemType() {
        // Any resource_type other than 1 counts as video; e.g. 0 or 3 both give TYPE_VIDEO.
        return resource_type == TYPE_BANNER ? TYPE_BANNER : TYPE_VIDEO;
    }

    @Override
    public String toString() {
        // Lists every field, including the nested share, user and comment objects through their
        // own toString.
        return "DynamicBean{" + "content_id=" + content_id + ", title='" + title + '\'' + ", title_translate='" + title_translate + '\'' + ", cover_image='" + cover_image + '\'' + ", resources=" + resources + ", resource_count='" + resource_count + '\'' + ", like_num='" + like_num + '\'' + ", like_num_str='" + like_num_str + '\'' + ", resource_type=" + resource_type + ", comment_num='" + comment_num + '\'' + ", comment_nun_str='" + comment_nun_str + '\'' + ", share_info=" + share_info + ", is_like=" + is_like + ", user_info=" + user_info + ", comment_list=" + comment_list + ", publish_time='" + publish_time + '\'' + ", is_need_translate=" + is_need_translate + ", resource_videos=" + resource_videos + ", resource_width=" + resource_width + ", resource_height=" + resource_height + ", country_name='" + country_name + '\'' + ", country_flag_url='" + country_flag_url + '\'' + ", source_str='" + source_str + '\'' + '}';
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field; a field added to one side only shifts every later read.
        dest.writeInt(this.content_id);
        dest.writeString(this.title);
        dest.writeString(this.title_translate);
        dest.writeString(this.cover_image);
        dest.writeStringList(this.resources);
        dest.writeString(this.resource_count);
        dest.writeInt(this.like_num);
        dest.writeString(this.like_num_str);
        dest.writeInt(this.resource_type);
        dest.writeString(this.comment_num);
        dest.writeString(this.comment_nun_str);
        // Nested objects are written as Parcelables, so DynamicShareBean and DynamicUserBean must
        // implement Parcelable.
        dest.writeParcelable(this.share_info, flags);
        dest.writeInt(this.is_like);
        dest.writeParcelable(this.user_info, flags);
        // writeList writes each comment's type with it; the reader below supplies the CommentBean
        // class loader to rebuild them.
        dest.writeList(this.comment_list);
        dest.writeString(this.publish_time);
        dest.writeInt(this.is_need_translate);
        dest.writeStringList(this.resource_videos);
        dest.writeInt(this.resource_width);
        dest.writeInt(this.resource_height);
        dest.writeString(this.country_name);
        dest.writeString(this.country_flag_url);
        dest.writeString(this.source_str);
    }

    /**
     * Declaring the Parcel constructor removes Java's default one, so the no-argument constructor
     * is declared here.
     */
    public DynamicBean() {
    }

    protected DynamicBean(Parcel in) {
        this.content_id = in.readInt();
        this.title = in.readString();
        this.title_translate = in.readString();
        this.cover_image = in.readString();
        this.resources = in.createStringArrayList();
        this.resource_count = in.readString();
        this.like_num = in.readInt();
        this.like_num_str = in.readString();
        this.resource_type = in.readInt();
        this.comment_num = in.readString();
        this.comment_nun_str = in.readString();
        this.share_info = in.readParcelable(DynamicShareBean.class.getClassLoader());
        this.is_like = in.readInt();
        this.user_info = in.readParcelable(DynamicUserBean.class.getClassLoader());
        // A fresh list is always assigned before readList fills it, so comment_list is never null
        // after reading from a parcel.
        this.comment_list = new ArrayList<CommentBean>();
        in.readList(this.comment_list, CommentBean.class.getClassLoader());
        this.publish_time = in.readString();
        this.is_need_translate = in.readInt();
        this.resource_videos = in.createStringArrayList();
        this.resource_width = in.readInt();
        this.resource_height = in.readInt();
        this.country_name = in.readString();
        this.country_flag_url = in.readString();
        this.source_str = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild a DynamicBean from a Parcel.
     */
    public static final Creator<DynamicBean> CREATOR = new Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel source) {
            return new DynamicBean(source);
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };
}
