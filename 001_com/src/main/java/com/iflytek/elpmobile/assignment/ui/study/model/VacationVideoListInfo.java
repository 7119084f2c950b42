/*
 * Describes one entry of a video list: a type, an attached video package, the related paper's ID
 * and name, and whether the entry has been bought.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

/**
 * 视频列表实体
 */
public class VacationVideoListInfo {
    /**
     * These are possible values for type, but nothing in this class checks type against them, so
     * setType accepts any string.
     */
    public static final String VIDEO_FREE = "free" ;
    public static final String VIDEO_CHARGE = "charge";

    /**
     * Takes a boxed Boolean but stores it into a primitive, so passing null throws
     * NullPointerException on unboxing.
     */
    public void setIsBuy(Boolean isBuy) {
        this.isBuy = isBuy;
    }

    public boolean isBuy() {
        return this.isBuy;
    }

    /**
     * 视频类型类别
     */
    private String type;
    /**
     * 视频信息
     */
    private VacationVideoPackageInfo mVideoInfo = null;
    /**
     * 试卷Id
     */
    private String paperId = null;

    private String paperName = null;

    private boolean isBuy = false;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setVideoInfo(VacationVideoPackageInfo vacationVideoPackageInfo) {
        this.mVideoInfo = vacationVideoPackageInfo;
    }

    public VacationVideoPackageInfo getVideoInfo() {
        return mVideoInfo;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperId() {
        return this.paperId;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperName() {
        return this.paperName;
    }
}
