/*
 * Groups a set of Question items under a title, a description and a code. setItems keeps the list
 * reference it is given, so later changes to that list show through getItems. getItems returns
 * null until a list is set.
 */
package com.iflytek.elpmobile.smartlearning.model;

import java.util.List;

public class Section {

	private String title;
	private String description;
	private String code;
	private List<Question> items;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<Question> getItems() {
		return items;
	}

	public void setItems(List<Question> items) {
		this.items = items;
	}

}
