/*
 * Holds a course report: the name, start and end times, a report URL, a mode type, a long-course
 * flag, per-lesson reports and lecturers. Several accessors use names that differ from the fields
 * they read and write, which matters when this is filled by JSON, since the field names are what
 * count there.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class CourseReport implements Serializable {

	private String courseName;
	private long courseBeginTime;
	private long courseEndTime;
	private String webReportUrl;
	private int modeType;//课程类型
	/**
	 * A Boolean object rather than a boolean, so it stays null when never set.
	 */
	private Boolean isLongCourse;//是否是长期课程
	private List<LessonReport> lessionDTOs;
	private List<LectureInfo> lectures;

	public int getModeType() {
		return modeType;
	}

	/**
	 * Can return null; unboxing the result straight into a condition would then throw
	 * NullPointerException.
	 */
	public Boolean isLongCourse() {
		return isLongCourse;
	}

	public List<LectureInfo> getLectures() {
		return lectures;
	}

	public long getBeginTime() {
		return courseBeginTime;
	}

	public void setBeginTime(long beginTime) {
		this.courseBeginTime = beginTime;
	}

	public long getEndTime() {
		return courseEndTime;
	}

	public void setEndTime(long endTime) {
		this.courseEndTime = endTime;
	}

	/**
	 * Reads and writes the webReportUrl field.
	 */
	public String getCourseReportUrl() {
		return webReportUrl;
	}

	public void setCourseReportUrl(String courseReportUrl) {
		this.webReportUrl = courseReportUrl;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/**
	 * Backed by the field lessionDTOs.
	 */
	public List<LessonReport> getLessonReport() {
		return lessionDTOs;
	}

	public void setLessonReport(List<LessonReport> lesson) {
		this.lessionDTOs = lesson;
	}
}
