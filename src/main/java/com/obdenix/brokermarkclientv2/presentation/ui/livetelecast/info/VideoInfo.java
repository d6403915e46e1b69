/*
 * Serializable holder for one replayable video, passed to the playback screen as an intent extra;
 * title and URL are fixed at construction, and only the cover image URL can change afterwards.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.info;

import java.io.Serializable;

/**
 * 一段可回看的路演视频：标题、播放地址与封面
 */
public class VideoInfo implements Serializable {
    private final String title;
    private final String url;
    /**
     * Null until setImageUrl is called; the constructor does not set it.
     */
    private String imageUrl;

    public VideoInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
