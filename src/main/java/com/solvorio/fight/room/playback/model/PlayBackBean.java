/*
 * Holds one playback entry: cover image, title and video url, each filled through its setter.
 */
package com.solvorio.fight.room.playback.model;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * One playback video: cover image, title and video url.
 */
public class PlayBackBean extends BaseBean {

    private String img;
    private String title;
    /**
     * The video address; img is the cover shown before it plays.
     */
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
