/*
 * Plain holder for one tab: a module key, a display name, and normal and selected icons, each kept
 * both as a Drawable and as a URL string. Getters return exactly what the setters stored, or null
 * before any set.
 */
package com.iflytek.newclass.app_student.modules.homepage.bean;

import android.graphics.drawable.Drawable;

public class AppTabInfo {

    private String mModule;


    //tab图标

    private Drawable mNorDrawable;
    private Drawable mSelectedDrawable;

    /**
     * The URL fields sit beside the Drawable fields, and nothing here loads one from the other, so
     * callers keep them in step.
     */
    private String mNorDrawableUrl;

    private String mSelectedDrawableUrl;

    private String mTabName;

    public Drawable getNorDrawable() {
        return mNorDrawable;
    }

    public void setNorDrawable(Drawable mNorDrawable) {
        this.mNorDrawable = mNorDrawable;
    }

    public Drawable getSelecteddrawable() {
        return mSelectedDrawable;
    }

    public void setSelectedDrawable(Drawable mSelectedDrawable) {
        this.mSelectedDrawable = mSelectedDrawable;
    }

    public String getTabName() {
        return mTabName;
    }

    public void setTabName(String mTabName) {
        this.mTabName = mTabName;
    }

    public String getNorDrawableUrl() {
        return mNorDrawableUrl;
    }

    public void setNorDrawableUrl(String mNorDrawableUrl) {
        this.mNorDrawableUrl = mNorDrawableUrl;
    }

    public String getSelecteddrawableurl() {
        return mSelectedDrawableUrl;
    }

    public void setSelectedDrawableUrl(String mSelectedDrawableUrl) {
        this.mSelectedDrawableUrl = mSelectedDrawableUrl;
    }

    public String getModule() {
        return mModule;
    }

    public void setModule(String mModule) {
        this.mModule = mModule;
    }
}
