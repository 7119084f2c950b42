/*
 * Represents one album: an id, a display name and its images in insertion order, which is the
 * order the grid and the preview pages use. Lookups at or past the end return null instead of
 * throwing. getAllImageInfo returns the live list, not a copy.
 */
package com.iflytek.elpmobile.framework.ui.album;

import java.util.ArrayList;

public class AlbumInfo {
	private long mAlbumId;
	private String mAlbumName;
	private ArrayList<ItemImageInfo> mImageInfos = new ArrayList<ItemImageInfo>();
	public AlbumInfo(long albumId, String name) {
		mAlbumId = albumId;
		mAlbumName = name;
	}

	public ItemImageInfo getCover(){
		return getImageInfoByIndex(0);
	}
	
	public void addImageInfo(ItemImageInfo imageInfo) {
		mImageInfos.add(imageInfo);
	}
	
	public ItemImageInfo getImageInfoByIndex(int index) {
		return getPhotoSize() > index ? mImageInfos.get(index): null;
	}
	
	public ArrayList<ItemImageInfo> getAllImageInfo(){
		return mImageInfos;
	}
	
	public int getPhotoSize(){
		return mImageInfos.size();
	}
	
	public long getAlbumId() {
		return mAlbumId;
	}
	
	public String getAlbumName() {
		return mAlbumName;
	}
}
