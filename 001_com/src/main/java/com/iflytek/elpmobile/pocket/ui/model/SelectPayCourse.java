/*
 * Bundles a selected course with a list of pCourses and a list of discounts.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * The outer fields have getters only, so nothing in this class sets them.
 */
public class SelectPayCourse {

	private SpecialCourseInfo course;
	private List<SpecialCourseInfo> pCourses;
	private List<Discount> discount;

	public SpecialCourseInfo getCourse() {
		return course;
	}

	public List<SpecialCourseInfo> getPCourses() {
		return pCourses;
	}

	public List<Discount> getDiscount() {
		return discount;
	}

	/**
	 * Pairs a discount type code with the id of the course it applies to.
	 */
	public static class Discount {

		/**
		 * 折扣类型 1-立减卷，2-折扣卷,3-时间减免
		 */
		private int value;
		/**
		 * 课程ID
		 */
		private String courseId;

		public String getCourseId() {
			return courseId;
		}

		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}

	}
}
