/*
 * Models a course: ids, grade, phase and subject codes, teachers, schedule, prices, purchase and
 * deletion flags, and status fields. Prices are stored raw. getDiscountPrice and getPrice divide
 * by 100, while getCurrentPrice returns the discount value unscaled. The boolean flags are read
 * through getIsBuy and getIsDelete rather than is-prefixed getters.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a course also writes its teachers list, so TeacherInfoList must be
 * Serializable, and it is.
 */
public class PocketCourse implements Serializable {
	/**
	 * This is separate from buyCount. Each has its own setter, and nothing here links the two.
	 */
	private int visualBuyNum; // 视觉上的购买人数
	private String id; // 课程ID
	private String schoolId; // 学校ID
	private String gradeCode;
	private String gradeName; // 年级
	private String phaseCode;
	private String name; // 课程名称
	private List<TeacherInfoList> teachers; // 老师信息列表
	private String subjectCode; // 科目
	private String subjectName;// 科目名称
	private String courseDesc; // 课程描述
	private String picture;
	/**
	 * A single string kept apart from the teachers list; nothing here keeps the two in step.
	 */
	private String teacherIds; // 老师ID列表
	private int buyCount; // 购买人数
	/**
	 * This is an int while price is a float, though both are divided by 100 on read.
	 */
	private int discountPrice; // 折后价格
	private float price; // 实际价格
	/**
	 * The begin and end times are kept as unparsed strings, so any ordering or comparison needs
	 * parsing by the caller.
	 */
	private String beginTime; // 开课时间
	private String endTime; // 结课时间
	private String pressCode;
	private boolean isBuy; // 是否已经购买
	/**
	 * A stored flag only; nothing in this class filters out deleted courses.
	 */
	private boolean isDelete; // 是否已经删除
	private String schoolName;
	private int maxJoinCount; // 可增班数
	private int formType;
	private int modeType;
	/**
	 * status, formType and modeType are plain ints, and this class defines no codes for them.
	 */
	private int status;
	/**
	 * This is a string, while the matching density constants in PocketConstants are the ints 1 and
	 * 2, so comparisons need a conversion.
	 */
	private String densityType;
	private String createTime;
	private String createUserId;

	public void setVisualBuyNum(int visualBuyNum) {
		this.visualBuyNum = visualBuyNum;
	}

	public int getVisualBuyNum() {
		return this.visualBuyNum;
	}


	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectName() {
		return this.subjectName;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getBeginTime() {
		return this.beginTime;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public int getBuyCount() {
		return this.buyCount;
	}

	public void setCourseDesc(String courseDesc) {
		this.courseDesc = courseDesc;
	}

	public String getCourseDesc() {
		return this.courseDesc;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserId() {
		return this.createUserId;
	}

	public String getDensityType() {
		return densityType;
	}

	/**
	 * @param densityType 1:课程类型：专题 2:课程类型：系统
	 */
	public void setDensityType(String densityType) {
		this.densityType = densityType;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	/**
	 * Returns the stored discount value without scaling, for example 1999, where getDiscountPrice
	 * would give 19.99.
	 */
	public int getCurrentPrice() {
		return this.discountPrice;
	}

	/**
	 * Uses plain float division by 100, so a stored 1999 gives 19.99. Unlike PayCourseInfo, there
	 * is no rounding step.
	 */
	public float getDiscountPrice() {
		return this.discountPrice / 100.0f;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public void setFormType(int formType) {
		this.formType = formType;
	}

	public int getFormType() {
		return this.formType;
	}

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}

	public String getGradeCode() {
		return this.gradeCode;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getGradeName() {
		return this.gradeName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setIsBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	public boolean getIsBuy() {
		return this.isBuy;
	}

	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public boolean getIsDelete() {
		return this.isDelete;
	}

	public void setMaxJoinCount(int maxJoinCount) {
		this.maxJoinCount = maxJoinCount;
	}

	public int getMaxJoinCount() {
		return this.maxJoinCount;
	}

	public void setModeType(int modeType) {
		this.modeType = modeType;
	}

	public int getModeType() {
		return this.modeType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setPhaseCode(String phaseCode) {
		this.phaseCode = phaseCode;
	}

	public String getPhaseCode() {
		return this.phaseCode;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPicture() {
		return this.picture;
	}

	public void setPressCode(String pressCode) {
		this.pressCode = pressCode;
	}

	public String getPressCode() {
		return this.pressCode;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	/**
	 * Divides the stored float by 100 on every read, so passing a getPrice result back to setPrice
	 * shrinks it: 50.0 becomes 0.5.
	 */
	public float getPrice() {
		return this.price / 100.0f;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolId() {
		return this.schoolId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolName() {
		return this.schoolName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getSubjectCode() {
		return this.subjectCode;
	}

	public void setTeacherIds(String teacherIds) {
		this.teacherIds = teacherIds;
	}

	public String getTeacherIds() {
		return this.teacherIds;
	}

	public List<TeacherInfoList> getTeachers() {
		return this.teachers;
	}

	public void setTeachers(List<TeacherInfoList> teachers) {
		this.teachers = teachers;
	}

	/**
	 * 课程教师信息
	 */
	public static class TeacherInfoList implements Serializable{
		/**
		 * The teacher's id, name and avatar are each null until set.
		 */
		private String id;
		private String name;
		private String avatar;

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return this.id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}
}
