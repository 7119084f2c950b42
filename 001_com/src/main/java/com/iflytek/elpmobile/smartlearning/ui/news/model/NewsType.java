/*
 * Maps each message-type code string to a display title and a drawable resource, and answers
 * lookups made with a raw code. The lookups scan values() and compare codes. They return -1 or an
 * empty title when no code matches.
 */
package com.iflytek.elpmobile.smartlearning.ui.news.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * 消息类型
 */
public enum NewsType {
    /**
     * 活动消息
     */
    HDXX("hdxx", "活动消息", R.drawable.ic_aboutus),
    /**
     * 系统消息
     */
    XTXX("xtxx", "系统消息", R.drawable.ic_aboutus);


    private String type;
    private String title;

    private int drawable;

    private NewsType(String type, String title, int drawable) {
        this.type = type;
        this.title = title;
        this.drawable = drawable;
    }

    /**
     * Uses TextUtils.equals, so a null argument yields false rather than throwing.
     */
    public static boolean isXTNews(String type) {
        return TextUtils.equals(type, XTXX.type);
    }

    public static String getHDNewsType() {
        return HDXX.getType();
    }

    public static String getXTNewsType() {
        return XTXX.getType();
    }

    /**
     * Calling equals on the constant's code keeps a null argument from throwing. An unknown or
     * null code falls through to -1.
     */
    public static int getDrawableByType(String type) {
        for (NewsType newsType : NewsType.values()) {
            if (newsType.getType().equals(type))
                return newsType.getDrawable();
        }

        return -1;
    }

    public static String getTitleByType(String type) {
        for (NewsType newsType : NewsType.values()) {
            if (newsType.getType().equals(type))
                return newsType.getTitle();
        }

        return "";
    }

    private int getDrawable() {
        return drawable;
    }

    public String getType() {
        return type;
    }
    private String getTitle() {
        return title;
    }
}
