/*
 * Holds the start-up values passed to the JavaScript side: the parent flag, the VIP flag and the
 * user's avatar.
 */
package com.iflytek.elpmobile.paper.model;

/**
 * 
 * Description: 存放JS交互的初始化参数
 */
public class PKJsParams {
	private boolean isParent; // 是否是家长端， true为家长端
	private boolean isVip;
	private String userAvatar;

	/**
	 * Returns the parent flag as the role. True and false are the only two roles available.
	 */
	public boolean getRoleType() {
		return isParent;
	}

	public void setRoleType(boolean isMotherPlate) {
		this.isParent = isMotherPlate;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

}
