/*
 * Holds one node of a category tree as plain fields: an id, name, level, type, subject id, a
 * correct ratio and two flags, plus a list of child CategoryInfo nodes. Nothing here ties the
 * hasChild flag to what the child list holds, so callers keep the two in step themselves.
 */
package com.iflytek.elpmobile.study.entities;

import java.util.ArrayList;

public class CategoryInfo {

	private String categoryId;
	private String categoryName;
	/**
	 * Level, type and correctRatio default to 0, and every boolean flag defaults to false, until a
	 * setter runs.
	 */
	private int categoryLevel = 0;
	private int categoryType = 0;
	private String subjectId;
	private boolean hasChild = false;
	private boolean isExpand = false;
	private double correctRatio = 0;
	private boolean hasCard = false;

	public int getCategoryLevel() {
		return categoryLevel;
	}

	public void setCategoryLevel(int categoryLevel) {
		this.categoryLevel = categoryLevel;
	}

	public int getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	public double getCorrectRatio() {
		return correctRatio;
	}

	public void setCorrectRatio(double correctRatio) {
		this.correctRatio = correctRatio;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * Starts as an empty list, so getCategories returns a usable list before any setter runs.
	 * setCategories stores the caller's own list object, and it stores a null argument as given.
	 */
	private ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();

	public ArrayList<CategoryInfo> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<CategoryInfo> categories) {
		this.categories = categories;
	}

	public boolean getHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public boolean getIsExpand() {
		return isExpand;
	}

	public void setIsExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public boolean isHasCard() {
		return hasCard;
	}

	public void setHasCard(boolean hasCard) {
		this.hasCard = hasCard;
	}

}
