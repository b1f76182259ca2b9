/*
 * Describes one embedded video by id, with an optional source string and a flag choosing YouTube
 * handling. It answers true only to isVideo. The constructor sets just the id, so callers set the
 * source and the YouTube flag afterwards with the setters.
 */
package com.ralmebex.app.main.models;

import java.io.Serializable;

public class NewsDetailVideo implements ItemDetail, Serializable {
    private String videoID;
    private String source;
    /**
     * Defaults to false, so a block built from an id alone is treated as non-YouTube until
     * setYoutube(true) is called.
     */
    private boolean isYoutube;

    /**
     * Leaves source null and isYoutube false; only the id is filled.
     */
    public NewsDetailVideo(String videoID) {
        this.videoID = videoID;
    }

    public boolean isYoutube() {
        return isYoutube;
    }

    public void setYoutube(boolean youtube) {
        isYoutube = youtube;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public boolean isNews() {
        return false;
    }

    @Override
    public boolean isAds() {
        return false;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public boolean isVideo() {
        // The single true flag, which marks this block as a video entry.
        return true;
    }

	@Override
	public boolean isText() {
		return false;
	}

	@Override
	public boolean isImage() {
		return false;
	}
	
    @Override
    public boolean isRelated() {
        return false;
    }

	@Override
	public boolean isTitle() {
		return false;
	}

	@Override
	public boolean isInfo() {
		return false;
	}

}
