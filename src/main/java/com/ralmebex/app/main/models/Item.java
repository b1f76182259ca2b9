/*
 * Classifies list items by three boolean flags, news, header or ads, that callers test to tell
 * rows apart.
 */
package com.ralmebex.app.main.models;

public interface Item {
	boolean isNews();
	boolean isHeader();
	boolean isAds();
	
}
