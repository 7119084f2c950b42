/*
 * Holds one image's id, file path, size and orientation string, set once by the constructor and
 * afterwards only readable through getters.
 */
package com.iflytek.elpmobile.framework.ui.album;

public class ItemImageInfo {
	private long mImageId;
	private String mFilePath;
	private long mSize;
	private String mOrientation;

	public ItemImageInfo(long id, String path, long size, String orientation) {
		this.mImageId = id;
		this.mFilePath = path;
		this.mSize = size;
		this.mOrientation = orientation;
	}

	public long getImageId() {
		return this.mImageId;
	}

	public String getFilePath() {
		return this.mFilePath;
	}

	public long getSize() {
		return this.mSize;
	}

	public String getOrientation() {
		return this.mOrientation;
	}
}
