/*
 * Plain holder for one app-store channel read from the evaluation config: its id, store package,
 * one or more activity names, a flag for market-link support, a sort priority, and the index of
 * the activity name to launch.
 */
package com.iflytek.elpmobile.paper.evaluation;

import java.util.ArrayList;

public class ChannelInfo {
	private static final String Tag = "ChannelInfo";
	private String title;
	private int support;
	private String channelId;
	private String channelPackageName;
	private ArrayList<String> channelName = new ArrayList<String>();
	private int priority;
	/**
	 * Index into channelName of the activity to launch. The config parser sets it to 0, and the
	 * launcher's match step moves it to whichever name matched.
	 */
	private int selectChannel;
	
	public ChannelInfo(){
		
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getSupport() {
		return support;
	}
	public void setSupport(int support) {
		this.support = support;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannelPackageName() {
		return channelPackageName;
	}
	public void setChannelPackageName(String channelPackageName) {
		this.channelPackageName = channelPackageName;
	}
	public ArrayList<String> getChannelName() {
		return channelName;
	}
	/**
	 * Appends rather than replaces, so each name element of a channel adds another candidate
	 * activity in document order; nothing here ever clears the list.
	 */
	public void setChannelName(String channelName) {
		this.channelName.add(channelName);
	}	
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	
	public int getSelectChannel() {
		return selectChannel;
	}

	public void setSelectChannel(int selectChannel) {
		this.selectChannel = selectChannel;
	}

	@Override
	public String toString() {
		return "title: " + title + "channelId: " + channelId + " channelPackageName: " + channelPackageName +
				" channelName: " + channelName + " priority: " + priority;
	}
	
	
}
