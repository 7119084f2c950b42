/*
 * Carries one chapter's data as public fields that Gson fills from JSON, together with lesson
 * homework, replies, lecturers, the appraisal and play and live addresses.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterInfo {
	/**
	 * The JSON key densityType fills this field, so code reading courseType actually gets the
	 * density type value.
	 */
	@SerializedName("densityType")
	public String    courseType;

	public List<LessionHomework>         lessionHomeworks;

	/**
	 * 课程名字
	 */
	@SerializedName("name")
	public String                       courseName;

	/**
	 * 老师名字
	 */
	public String                       teacherName;

	public QQInfo qqInfo;

	public List<Reply>               replies;

	/**
	 * 获取课程播放地址
	 */
	public String genseeRootUrl;

	public LessionHomework preLessionHomework;

	public List<String> homeworkIds;

	public boolean isSeen;

	/**
	 * 章节讲师信息
	 */
	public List<LectureInfo>    lectures;

	/**
	 * 讲次
	 */
	public Lession lession;

	/**
	 * 评价
	 */
	public Appraise appraise;

    /**
     * 课程推荐数据
     */
    @SerializedName(value = "courseDetailUrl")
    public String recommendUrl;

    /**
     * 课程科目
     */
    public String subjectCode;

	public boolean isShowPhoto = false;

	public LessionReviewLimitDto lessionReviewLimitDto;

	/**
	 * 直播地址
	 */
	public String roomViewUrl;

	/**
	 * These accessors wrap a field that is public anyway, so the field can also be changed
	 * directly.
	 */
	public LessionReviewLimitDto getLessionReviewLimitDto() {
		return lessionReviewLimitDto;
	}

	public void setLessionReviewLimitDto(LessionReviewLimitDto lessionReviewLimitDto) {
		this.lessionReviewLimitDto = lessionReviewLimitDto;
	}

	public long refreshTimeout; // 刷新间隔

}
