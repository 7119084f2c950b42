package com.iflytek.elpmobile.smartlearning.notice;

/**
 * How a notice list load was started; each constant's comment names its case.
 */
public enum NoticeGetType {
	reload,//首次/切换NoticeType
	headrefresh,//下拉刷新 取新消息
	footrefresh,//上拉加载
}
