/*
 * Enumerates the four progress states of a PK match, as seen from the user's side.
 */
package com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview;

public enum PKState {
	/**
	 * 自己未应战
	 */
	selfnohandle,
	/**
	 * 自己未完成
	 */
	selfnocomplete,
	/**
	 * 对手未完成
	 */
	rivalnocomplete,
	/**
	 * 双方均完成
	 */
	complete;
}
