/*
 * Immutable share payload: title, description, image, link and a platform code, all set once by
 * the constructor. It is Serializable so ShareUtils can pass it as the "info" Intent extra.
 */
package com.android.frame.third.library.share;

import java.io.Serializable;

/**
 * @Note 分享数据模型: what is shared and the platform code (1 to 6, see ShareHelp)
 */
public class IShareInfo implements Serializable {
    private final String title;
    private final String desc;
    private final String image;
    private final String url;
    /**
     * Any int is stored; nothing here checks it against the platform range.
     */
    private final int platform;

    public IShareInfo(String title, String desc, String image, String url, int platform) {
        this.title = title;
        this.desc = desc;
        this.image = image;
        this.url = url;
        this.platform = platform;
    }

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

    public int getPlatform() {
        return platform;
    }
}
