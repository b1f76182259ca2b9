/*
 * Detail block with no fields of its own that answers true only to isSection. Unlike the other
 * detail blocks in this package it does not implement Serializable.
 */
package com.ralmebex.app.main.models;

public class Section implements ItemDetail{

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
        // Only flag set to true; its presence alone is what identifies this entry.
        return true;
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
		return false;
	}

	@Override
	public boolean isInfo() {
		return false;
	}

}
