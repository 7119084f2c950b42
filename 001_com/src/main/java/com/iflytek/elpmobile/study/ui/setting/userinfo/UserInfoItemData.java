/*
 * A data holder for one user-info row, with its order, image id, title, summary, an optional
 * prompt and a separator flag.
 */
package com.iflytek.elpmobile.study.ui.setting.userinfo;

public class UserInfoItemData {
	private int order;
	private int imgId;
	private String title;
	private String summary;
	/**
	 * No constructor sets this, so it stays null until setPrompt is called.
	 */
	private CharSequence prompt;
	/**
	 * False unless the five-argument constructor sets it. No setter exists, so it cannot change
	 * after construction.
	 */
	private boolean mShowSpaceSeparator = false;

	public UserInfoItemData(int order, int imgId, String title, String summary){
		this.order = order;
		this.imgId = imgId;
		this.title = title;
		this.summary = summary;
	}

	public UserInfoItemData(int order, int imgId, String title, String summary, boolean showSpaceSeparator){
		this.order = order;
		this.imgId = imgId;
		this.title = title;
		this.summary = summary;
		this.mShowSpaceSeparator = showSpaceSeparator;
	}
	
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public CharSequence getPrompt() {
		return prompt;
	}

	public void setPrompt(CharSequence prompt) {
		this.prompt = prompt;
	}

	/**
	 * Summary has a getter but no setter, so it is fixed at construction.
	 */
	public String getSummary() {
		return summary;
	}
	
	public boolean isShowSpaceSeparator() {
		return mShowSpaceSeparator;
	}

	/**
	 * The text leaves out prompt and the separator flag.
	 */
	@Override
	public String toString() {
		return "DiscoveryItemData [order=" + order + ", imgId=" + imgId
				+ ", title=" + title + ", summary=" + summary + "]";
	}
}
