/*
 * Extends Course with the lecturers, a sort key and lesson progress as ended and total counts. The
 * fields are public and also have getters and setters, so either path changes the same value.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class DoingCourse extends Course {
	public List<LectureInfo> lectures;
	public int sort;
	/**
	 * Nothing here keeps endLessionCount within totalLessionCount, so a caller showing progress
	 * such as 3 of 10 takes both values as given.
	 */
	public int endLessionCount;
	public int totalLessionCount;

	public void setSort(int sort) {
		this.sort = sort;
	}
	
	public int getSort() {
		return sort;
	}

	public int getEndLessionCount() {
		return endLessionCount;
	}

	public void setEndLessionCount(int endLessionCount) {
		this.endLessionCount = endLessionCount;
	}

	public int getTotalLessionCount() {
		return totalLessionCount;
	}

	public void setTotalLessionCount(int totalLessionCount) {
		this.totalLessionCount = totalLessionCount;
	}

	public List<LectureInfo> getLectures() {
		return lectures;
	}

	public void setLectures(List<LectureInfo> lectures) {
		this.lectures = lectures;
	}


}
