/*
 * Describes one entry of a chapter's action list: type holds one of the codes 100 to 105 and
 * itemType one of the layout codes 0 or 1.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class CourseChapterItem {
	public static final int HANDOUT = 100;
	public static final int PLAY = 101;
	public static final int HOMEWORK = 102;
	public static final int EVALUATE = 103;
	public static final int NOTE = 104;
	public static final int PRE_HOMEWORK = 105;
	public static final int ITEM_BTN_TYPE = 0;
	public static final int ITEM_PLAY_BIN_TYPE = 1;

	/**
	 * Shares the value 0 with ITEM_BTN_TYPE, so the two cannot be told apart by value alone.
	 */
	public static final int ITEM_PLAY_STATUS_TYPE = 0;

	public int type;
	public int resBtnId = 0;		//固定默认
	public int resTxtId = 0;		//固定默认
	public int resDesTxtId = 0;		//固定默认
	public int itemType;//item 类型
}
