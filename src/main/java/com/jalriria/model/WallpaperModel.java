/*
 * Holds one wallpaper entry: Gson fills the four URL fields from the JSON keys thumb, prev, full
 * and max, or the DialModel constructor builds an entry from a dial. Being Serializable, it can be
 * passed in a Bundle or an Intent extra.
 */
package com.jalriria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.DialModel;

public class WallpaperModel implements Serializable{

	@SerializedName("thumb")
	String thumbnailURL;

	@SerializedName("prev")
	String prevURL;

	@SerializedName("full")
	String fullURL;

	@SerializedName("max")
	String maxURL;

	int thumbnailResId;
	public DialModel dm;

	public WallpaperModel() {
	}

	/**
	 * Copies only the dial's thumbnail URL and keeps the dial itself; prev, full and max stay
	 * null, and thumbnailResId stays 0.
	 */
	public WallpaperModel(DialModel dial) {
		this.thumbnailURL = dial.thumbnailUrl;
		this.dm = dial;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public String getPrevURL() {
		return prevURL;
	}

	public void setPrevURL(String prevURL) {
		this.prevURL = prevURL;
	}

	public String getFullURL() {
		return fullURL;
	}

	public void setFullURL(String fullURL) {
		this.fullURL = fullURL;
	}

	public String getMaxURL() {
		return maxURL;
	}

	public void setMaxURL(String maxURL) {
		this.maxURL = maxURL;
	}

	public int getThumbnailResId() {
		return thumbnailResId;
	}

	public void setThumbnailResId(int thumbnailResId) {
		this.thumbnailResId = thumbnailResId;
	}
}
