/*
 * Holds the array of view types to show, stored and returned as given.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

public class ViewConfig {

	/** 需要显示的视图类型 */
	private int[] mViewFlag;

	public int[] getViewFlag() {
		return mViewFlag;
	}

	public void setViewFlag(int[] mViewFlag) {
		this.mViewFlag = mViewFlag;
	}
}
