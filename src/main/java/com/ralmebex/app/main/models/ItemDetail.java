/*
 * Nine boolean flags that tell which kind of detail block an object is, such as text, image,
 * title, video or section.
 */
package com.ralmebex.app.main.models;

public interface ItemDetail {
    boolean isNews();
    boolean isAds();
    boolean isSection();
    boolean isRelated();
    boolean isVideo();
    boolean isText();
    boolean isImage();
    boolean isTitle();
    boolean isInfo();
}
