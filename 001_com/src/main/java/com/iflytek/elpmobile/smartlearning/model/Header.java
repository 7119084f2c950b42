/*
 * Plain bean holding a title and a subtitle string, both of which are null until their setters are
 * called.
 */
package com.iflytek.elpmobile.smartlearning.model;

public class Header {

	private String title;
	private String subtitle;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

}
