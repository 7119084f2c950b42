package com.iflytek.elpmobile.assignment.videostudy.data;

/**
 * 日期位置的枚举，标识具体的位置信息，例如左边，中间，右边。
 *
 */
public enum DateLocationState {

	/**
	 * Declaration order fixes ordinal(), so keep the order left, middle, right.
	 */
	left, // 左边
	middle, // 中间
	right // 右边

}
