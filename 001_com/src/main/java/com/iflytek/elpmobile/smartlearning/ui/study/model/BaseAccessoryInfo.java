/*
 * A serializable holder for one accessory of a topic. It stores the topic and accessory indexes,
 * the option count, a description, the topic id and a multi-topic flag, each behind a plain getter
 * and setter with no checks.
 */
package com.iflytek.elpmobile.smartlearning.ui.study.model;

import java.io.Serializable;

public class BaseAccessoryInfo implements Serializable{
	
	/**
	 * A fixed value lets instances serialized earlier still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -5890845085983933966L;
	
	/**
	 * The int fields start at 0 and the strings at null until their setters run.
	 */
	private int topicIndex;
	private int accessoryIndex;
	private int optionsSize;
	private String desc;
	private String topicId;
	private boolean isMultiTopic;
	
	public int getTopicIndex() {
		return topicIndex;
	}
	public void setTopicIndex(int topicIndex) {
		this.topicIndex = topicIndex;
	}
	public int getAccessoryIndex() {
		return accessoryIndex;
	}
	public void setAccessoryIndex(int accessoryIndex) {
		this.accessoryIndex = accessoryIndex;
	}
	public int getOptionsSize() {
		return optionsSize;
	}
	public void setOptionsSize(int optionsSize) {
		this.optionsSize = optionsSize;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public boolean getIsMulitTopic() {
		return isMultiTopic;
	}
	public void setIsMultiTopic(boolean isMultiTopic) {
		this.isMultiTopic = isMultiTopic;
	}
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
