/*
 * Adds a password, a begin time and a course id to GenseePlayInfo; there are no setters, so
 * outside this class these values can only be read.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class GenseeLiveInfo extends GenseePlayInfo {
	private String passWord;
	private long beginTime;
	private String courseId;


	public String getPassWord() {
		return passWord;
	}

	public String getCourseId() {
		return courseId;
	}

	public long getBeginTime() {
		return beginTime;
	}
}
