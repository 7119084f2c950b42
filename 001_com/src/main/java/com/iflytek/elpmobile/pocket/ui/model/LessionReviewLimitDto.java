/*
 * Holds one student's replay limits for one lesson: an allowed flag plus counts of remaining
 * unbound devices, remaining plays and remaining valid time, each set and read through plain
 * accessors.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class LessionReviewLimitDto {

	private String studentId;
	private String lessionId;
	// 是否受限
	private boolean isAllowed = true;
	// 剩余未绑定次数
	private int leftUnboundDeviceCount;
	// 剩余播放次数
	private int leftPlayCount;
	// 剩余有效时间
	private int leftValidTime;


	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getLessionId() {
		return lessionId;
	}

	public void setLessionId(String lessionId) {
		this.lessionId = lessionId;
	}

	/**
	 * The field initializer sets this to true, so an object never given setAllowed(false) reports
	 * playback as allowed. The three remaining counts start at 0 instead.
	 */
	public boolean isAllowed() {
		return isAllowed;
	}

	public void setAllowed(boolean isAllowed) {
		this.isAllowed = isAllowed;
	}

	public int getLeftUnboundDeviceCount() {
		return leftUnboundDeviceCount;
	}

	public void setLeftUnboundDeviceCount(int leftUnboundDeviceCount) {
		this.leftUnboundDeviceCount = leftUnboundDeviceCount;
	}

	public int getLeftPlayCount() {
		return leftPlayCount;
	}

	public void setLeftPlayCount(int leftPlayCount) {
		this.leftPlayCount = leftPlayCount;
	}

	public int getLeftValidTime() {
		return leftValidTime;
	}

	public void setLeftValidTime(int leftValidTime) {
		this.leftValidTime = leftValidTime;
	}

}
