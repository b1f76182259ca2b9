/*
 * Holds a title string as a detail block that answers true only to isTitle. Reading the title
 * strips line breaks and stores the cleaned value back, so the field changes on the first get.
 */
package com.ralmebex.app.main.models;

import java.io.Serializable;

public class NewsDetailTitle implements ItemDetail, Serializable {
	private String title;

	public NewsDetailTitle(String title) {

		this.title = title;

	}

	public String getTitle() {
		// The literal is a backslash then a newline; as a regex that escapes the newline, so each
		// line break is removed, e.g. "Big\nNews" becomes "BigNews". A null title throws
		// NullPointerException here.
		this.title =title.replaceAll("\\\n","");
		return title;
	}

	public void setTitle(String content) {
		this.title = content;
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

		return true;
	}

	@Override
	public boolean isInfo() {
		return false;
	}

}
