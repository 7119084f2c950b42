/*
 * Holds the data for one tab: a tab name, a module title, and, for both the normal and the
 * selected state, a Drawable and an image URL string. Each field is private with a plain getter
 * and setter. Nothing is checked or derived, so any value, null included, is stored and returned
 * exactly as given.
 */
package com.iflytek.app_student.modules.homepage.bean;

import android.graphics.drawable.Drawable;

public class AppTabInfo {

    private Drawable mNorDrawable;
    private String mNorDrawableUrl;
    private Drawable mSelectedDrawable;
    private String mSelectedDrawableUrl;
    private String mTabName;
    //模块title
    private String mModule;

    public Drawable getNorDrawable() {
        return mNorDrawable;
    }

    public void setNorDrawable(Drawable nordrawable) {
        this.mNorDrawable = nordrawable;
    }

    /**
     * The getter's casing differs from its setter (setSelectedDrawable), so callers must use this
     * exact spelling.
     */
    public Drawable getSelecteddrawable() {
        return mSelectedDrawable;
    }

    public void setSelectedDrawable(Drawable selecteddrawable) {
        this.mSelectedDrawable = selecteddrawable;
    }

    public String getTabName() {
        return mTabName;
    }

    public void setTabName(String tabname) {
        this.mTabName = tabname;
    }

    public String getNorDrawableUrl() {
        return mNorDrawableUrl;
    }

    public void setNorDrawableUrl(String nordrawableurl) {
        this.mNorDrawableUrl = nordrawableurl;
    }

    /**
     * Same casing difference as the selected-drawable getter; the setter is
     * setSelectedDrawableUrl.
     */
    public String getSelecteddrawableurl() {
        return mSelectedDrawableUrl;
    }

    public void setSelectedDrawableUrl(String selecteddrawableurl) {
        this.mSelectedDrawableUrl = selecteddrawableurl;
    }

    public String getModule() {
        return mModule;
    }

    public void setModule(String module) {
        this.mModule = module;
    }
}
