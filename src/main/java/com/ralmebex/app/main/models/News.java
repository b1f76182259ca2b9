/*
 * A plain bean for a news item, with strings for the post fields, an ArticleImage, a list of
 * images and a few ints. getId turns the string ID into an Integer. Every Item and ItemDetail type
 * check answers by a constant, so a News always counts as news whatever its type field holds.
 */
package com.ralmebex.app.main.models;

import java.io.Serializable;
import java.util.List;

/**
 * A news item from the API; radio and live channels use the same model. Only isNews answers true.
 * It travels between screens as a Serializable extra.
 */
public class News implements Item, ItemDetail, Serializable {
    /**
     * Kept as the API's string; getId parses it on each call.
     */
    private String ID;
    private String post_date;
    private String post_title;
    private String short_content;
    private String post_content;
    private String type;
    private String category;
    private String guid;
    private String author;
    /**
     * Null until setArticleImage is called; code that reads the medium URL needs it to be set.
     */
    private ArticleImage articleImage;
    /**
     * Null until setImages is called.
     */
    private List<String> images;
    private int cat_id;
    private int status;
    private boolean first;

    public News() {
    }

    /**
     * Builds an item that has only its id, for example to request its detail later; every other
     * field stays null or 0.
     */
    public News(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * The numeric form of getID(), used as the key of the radio player maps. A non-numeric id
     * throws NumberFormatException.
     */
    public Integer getId() {
        // A null ID also throws NumberFormatException. The boxed result is cached only from -128
        // to 127, so Integer keys must be compared with equals: two calls for "200" can give
        // different objects.
        return Integer.valueOf(ID);
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getShort_content() {
        return short_content;
    }

    public void setShort_content(String short_content) {
        this.short_content = short_content;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    /**
     * Independent of the isX checks below, which never read it.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ArticleImage getArticleImage() {
        return articleImage;
    }

    public void setArticleImage(ArticleImage articleImage) {
        this.articleImage = articleImage;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * The category the item was opened from; 0 until a screen stamps it.
     */
    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * For radio channels, 1 means the channel is live.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    @Override
    public boolean isNews() {
        // A constant true, so the row type never depends on the item's data.
        return true;
    }

    @Override
    public boolean isHeader() {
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
        return false;
    }
}
