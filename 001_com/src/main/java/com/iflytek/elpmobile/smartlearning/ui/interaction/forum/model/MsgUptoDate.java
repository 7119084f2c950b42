/*
 * Mutable bean holding four long values, all starting at 0, through plain getters and setters. It
 * implements Serializable but declares no serialVersionUID, so the JVM derives one from the class
 * shape.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.model;

import java.io.Serializable;

public class MsgUptoDate implements Serializable {

	private long examnationTime;
	private long recommendTime;
	private long noticeTime;
	private long weeklyTime;

	public MsgUptoDate() {

	}

	public long getWeeklyTime() {
		return weeklyTime;
	}

	public void setWeeklyTime(long weeklyTime) {
		this.weeklyTime = weeklyTime;
	}


	public long getExamnationTime() {
		return examnationTime;
	}

	public void setExamnationTime(long examnationTime) {
		this.examnationTime = examnationTime;
	}

	public long getRecommendTime() {
		return recommendTime;
	}

	public void setRecommendTime(long recommendTime) {
		this.recommendTime = recommendTime;
	}

	public long getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(long noticeTime) {
		this.noticeTime = noticeTime;
	}

}
