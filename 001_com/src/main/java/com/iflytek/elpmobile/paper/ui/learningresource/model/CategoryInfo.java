/*
 * A node in a category tree, carrying an id, name, level, type, subject, correct ratio, flags for
 * children, expansion and cards, and a child list of the same type. It has only plain getters and
 * setters, and nothing here keeps hasChild in step with the child list.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.util.ArrayList;

public class CategoryInfo {

    private String categoryId;
    private String categoryName;
    /**
     * A new node starts at level 0 and type 0, collapsed, with the children and card flags off and
     * a correct ratio of 0 until they are set.
     */
    private int categoryLevel = 0;
    private int categoryType = 0;
    private boolean hasChild = false;
    private boolean isExpand = false;
    private String subjectId;
    private double correctRatio = 0;
    private boolean hasCard =false;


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


    /**
     * Starts as an empty list, so a new node returns null here only after setCategories is given
     * null.
     */
    private ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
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

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }


    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * isExpand belongs to this node alone; setting it does not touch the children.
     */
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
