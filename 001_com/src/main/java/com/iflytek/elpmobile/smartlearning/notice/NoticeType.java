/*
 * Three notice categories, each with a Chinese display label. NoticeActivity uses their ordinal
 * order for its tabs and pages.
 */
package com.iflytek.elpmobile.smartlearning.notice;

/**
 * 老师/家长/其他
 */
public enum NoticeType {
	teacher("老师"),
	parents("家长"),
	other("其他")
	;
	private String chineseName;
	private NoticeType(String chineseName){
		this.chineseName = chineseName;
	}
	public final String getChineseName(){
		return this.chineseName;
	}
}
