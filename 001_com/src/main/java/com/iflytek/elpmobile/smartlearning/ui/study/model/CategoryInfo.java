/*
 * Node in a category tree for a subject: each instance carries an id, name, type, level, correct
 * ratio and card flag, and holds its child nodes in the categories list. The hasChild flag and the
 * isExpand display flag are set independently of that list, so a node can report children while
 * its list is empty, or the reverse. Unlike the other models here it does not implement
 * Serializable.
 */
package com.iflytek.elpmobile.smartlearning.ui.study.model;

import java.util.ArrayList;

public class CategoryInfo {
    /**
    大Id/小Id
     */
    private String categoryId;
    /**
    大分类/小分类名
     */
    private String categoryName;
    /**
     * 分类类型
     */
    private int categoryType = 0;
    /**
     * 分类等级
     */
    private int categoryLevel = 0;
    /**
    科目id
     */
    private String subjectId;
    /**
    是否有下层存在
     */
    private boolean hasChild = false;
    /**
     * 是否有知识卡片
     */
    private boolean hasCard = false;
    /**
    展开列表
     */
    private boolean isExpand = false;
    /**
    分类集合
     */
    private ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
    /**
     * 正确率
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

    /**
     * No range is enforced; whatever double the caller sets is returned unchanged.
     */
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
     * Returns the live list, so adding to it changes this node's children directly; it is not null
     * unless setCategories(null) was called.
     */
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

    /**
     * Only records the expanded state; nothing here loads or clears children.
     */
    public void setIsExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isHasCard() {
        return hasCard;
    }

    public void setHasCard(boolean hasCard) {
        this.hasCard = hasCard;
    }
}
