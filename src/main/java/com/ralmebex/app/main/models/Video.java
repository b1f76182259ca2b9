package com.ralmebex.app.main.models;

/**
 * A Facebook or YouTube video. url is the thumbnail, urlBig the large thumbnail and source the
 * playable stream; a live Facebook video has no source.
 */
public class Video {
    private String videoId;
    private String title;
    private String url;
    private String urlBig;
    private String source;
    private String type;
    private String date;
    private boolean live;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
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

    public void setUrlBig(String urlBig) {
        this.urlBig = urlBig;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
