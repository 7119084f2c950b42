/*
 * Holds the fixed grid layout for the album picker: three columns with 4-pixel gaps. The cell size
 * is derived once from the screen's short side when the class is first used.
 */
package com.iflytek.elpmobile.framework.ui.album;

import com.iflytek.elpmobile.framework.utils.DisplayUtils;

public class AlbumConfig {

    private static final int mThumbNumColumn = 3; // 相册照片列数
    private static int mHorizontalSpace = 4; // 照片水平间距
    private static int mVerticalSpace = mHorizontalSpace; // 照片垂直间距
    private static int mAlbumItemWidth; // 照片宽度，动态算出
    private static int mAlbumItemHeight; // 照片高度，动态算出

    static {
        int width = DisplayUtils.getShortSide();
        // Two gaps separate three columns. For example, a short side of 1080 gives (1080 - 8) / 3
        // = 357 wide and (int)(357 * 1.2236) = 436 high.
        mAlbumItemWidth = (width -  2 * mVerticalSpace) / mThumbNumColumn;
        mAlbumItemHeight = (int) (mAlbumItemWidth * 1.2236F);
    }

	public static int getAlbumItemWidth(){
		return mAlbumItemWidth;
	}
	public static int getAlbumItemHeight(){
		return mAlbumItemHeight;
	}
	public static int getHorizontalSpace(){
		return mHorizontalSpace;
	}
	public static int getVerticalSpace(){
		return mVerticalSpace;
	}
	public static int getThumbNumColumn(){
		return mThumbNumColumn;
	}
}
