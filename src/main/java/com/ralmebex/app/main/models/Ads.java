package com.ralmebex.app.main.models;

import android.app.Activity;

import com.ralmebex.app.utils.AppUtil;

/**
 * An ad banner: image source, target link and original size. Only isAds answers true. A new Ads
 * has an empty source, which callers take as "no ad".
 */
public class Ads implements Item, ItemDetail {
    private String id;
    private String link;
    private String src = "";
    private String type;
    private int width;
    private int height;

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The height of the ad scaled to the full screen width, keeping its aspect ratio. For example,
     * a 640x100 ad on a 1080 px wide screen gives 100 * 1080 / 640 = 168. A width of 0 throws
     * ArithmeticException.
     */
    public int getRealHeight(Activity activity) {
        return height * AppUtil.getWidth(activity) / width;
    }

    /**
     * True when the ad's type is "gif", which is shown in a WebView so that it animates.
     */
    public boolean isGif() {
        return "gif".equalsIgnoreCase(type);
    }

    @Override
    public boolean isNews() {
        return false;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public boolean isAds() {
        return true;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public boolean isRelated() {
        return false;
    }

    @Override
    public boolean isVideo() {
        return false;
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
    public boolean isTitle() {
        return false;
    }

    @Override
    public boolean isInfo() {
        return false;
    }
}
