/*
 * Extends Course for finished courses with the lecturers, a sort key and the count of live lessons
 * never watched. The fields are public, so their accessors are not the only way to change them.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class DoneCourse extends Course {
	public List<LectureInfo> lectures;
	public int sort;
	public int notToWatchLessionCount;

	public List<LectureInfo> getLectures() {
		return lectures;
	}

	public void setLectures(List<LectureInfo> lectures) {
		this.lectures = lectures;
	}
	//课程完成排序
	public void setSort(int sort) {
		this.sort = sort;
	}
	
	public int getSort() {
		return sort;
	}

	/**
	 * 未看直播节次
	 * */
	public int getNotToWatchLessionCount() {
		return notToWatchLessionCount;
	}

	public void setNotToWatchLessionCount(int notToWatchLessionCount) {
		this.notToWatchLessionCount = notToWatchLessionCount;
	}
}
