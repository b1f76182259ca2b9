/*
 * Holds one image URL as a detail block that answers true only to isImage, so code testing the
 * ItemDetail flags treats it as an image entry. It implements Serializable, so it can be written
 * with standard Java serialization along with the other serializable detail blocks.
 */
package com.ralmebex.app.main.models;

import java.io.Serializable;

public class NewsDetailImage implements ItemDetail, Serializable {
	private String imageUrl;

	public NewsDetailImage(String imageUrl) {
		super();
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns the image URL under the generic content name that the text block also uses for its
	 * string.
	 */
	public String getContent() {
		return imageUrl;
	}

	public void setContent(String imageUrl) {
		this.imageUrl = imageUrl;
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
		// The only flag this class answers true to; every other ItemDetail flag here returns
		// false.
		return true;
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
