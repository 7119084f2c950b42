/*
 * Extends SpecialCourseInfo with a title, a subtitle and a nested list of courses; isSplit starts
 * false.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class CourseGroupInfo extends SpecialCourseInfo {
	public String title;
	public String subTitle;
	public List<SpecialCourseInfo> courseList;
	public boolean isSplit = false;
}
