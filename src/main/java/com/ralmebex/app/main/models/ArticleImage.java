package com.ralmebex.app.main.models;

import java.io.Serializable;

/**
 * The large and medium URLs of a news item's main image.
 */
public class ArticleImage implements Serializable {
    private String large;
    private String medium;

    public ArticleImage(String large, String medium) {
        this.large = large;
        this.medium = medium;
    }

    public String getLarge() {
        return large;
    }

    public String getMedium() {
        return medium;
    }
}
