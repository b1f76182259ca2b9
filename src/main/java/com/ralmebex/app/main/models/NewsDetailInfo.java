/*
 * An article's info row, which holds the id, date, title, category id, category name and author
 * given at construction. Only guid can be changed afterwards. Among its type checks only isInfo
 * answers true.
 */
package com.ralmebex.app.main.models;

/**
 * Info row of an article detail (category, author, date and share link); only isInfo answers
 * true.
 */
public class NewsDetailInfo implements ItemDetail {
    private String id;
    private String date;
    private String title;
    private int catId;
    private String category;
    private String author;
    /**
     * Not set by the constructor; it stays null until setGuid is called.
     */
    private String guid;

    /**
     * All the fields but guid are fixed here, and only guid has a setter.
     */
    public NewsDetailInfo(String id, String date, String title, int catId, String category, String author) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.catId = catId;
        this.category = category;
        this.author = author;
    }

    /**
     * The post date, as "yyyy-MM-dd HH:mm:ss".
     */
    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthor() {
        return author;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public boolean isNews() {
        // Each check below answers by a constant, so an info row is never taken for news, an ad or
        // any other kind.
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
        // The only check that answers true, and the one that marks this object as the info row.
        return true;
    }
}
