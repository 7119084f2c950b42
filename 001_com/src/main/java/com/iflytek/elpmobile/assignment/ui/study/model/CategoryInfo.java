/*
 * A node of a category tree: each CategoryInfo holds an id, name, subject, level, type, correct
 * ratio, three flags and a list of child CategoryInfo nodes. The categories list starts out empty,
 * so getCategories returns null only after setCategories(null). hasChild is stored on its own and
 * is never computed from the child list, so the two agree only when callers set both.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.util.ArrayList;

public class CategoryInfo {
    /**
     * Level and type both default to 0, and no range is enforced on either.
     */
    private int categoryLevel = 0;
    private int categoryType  = 0;
    private String categoryId;
    private String categoryName;
    private String subjectId;

    private boolean hasChild = false;
    private boolean isExpand = false;
    private boolean hasCard = false;

    /**
     * setCategories replaces this reference, so later changes the caller makes to the passed list
     * show up here too.
     */
    private ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();

    /**
     * A raw double that starts at 0; nothing here checks its range.
     */
    private double correctRatio = 0;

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

    public ArrayList<CategoryInfo> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryInfo> categories) {
        this.categories = categories;
    }

    public boolean getHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean has) {
        this.hasChild = has;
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
