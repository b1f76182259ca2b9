/*
 * Holds one string of body text as a detail block that answers true only to isText. Its getter and
 * setter share the content name used by the image block, but here the value is prose rather than a
 * URL.
 */
package com.ralmebex.app.main.models;

import java.io.Serializable;

public class NewsDetailText implements ItemDetail, Serializable {
	private String content;

	public NewsDetailText(String content) {
	
		this.content = content;
		
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
		return false;
	}

	@Override
	public boolean isText() {
		// The single true flag, which lets flag-testing code route this block to a text row.
		return true;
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
