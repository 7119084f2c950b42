/*
 * Holds the icon resource, label text and target class for one discovery entry. Each field can be
 * read and replaced through its own getter and setter, and DiscoveryAdapter reads all three when
 * it binds a row.
 */
package com.iflytek.elpmobile.smartlearning.ui.view.discovery;

public class DiscoveryItem {

	private int iconRes;
	private String text;
	private Class targetClass;
	
	public DiscoveryItem(int iconRes, String text, Class targetClass) {
		this.iconRes = iconRes;
		this.text = text;
		this.targetClass = targetClass;
	}
	
	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Class getTargetClass() {
		return targetClass;
	}

	public void setTargetClass(Class targetClass) {
		this.targetClass = targetClass;
	}
}
