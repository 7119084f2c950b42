/*
 * Mutable record for one entry in the video download list. It holds the subject and grade the
 * entry belongs to, a display title, a name, the video details, a download state, a progress
 * percentage and a pending-delete flag. VideoDownloadItemComparator sorts these records by state,
 * then by title.
 */
package com.iflytek.elpmobile.study.videostudy.data;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;

/**
 * 视频下载列表类
 */
public class VideoDownloadItem {
    /*
         * 科目信息
         */
    private VideoSubjectInfo subject;

    /*
     * 年级信息
     */
    private VideoGradeInfo grade;

    /*
     * 视频标题
     */
    private String title;

    /*
     * 视频名称，用来和本地缓存的视频做映射
     */
    private String name;

    /*
     * 视频
     */
    private VideoDetailInfo video;

    /*
     * 下载状态
     */
    private VideoDownloadState state;

    /*
     * 下载百分比
     */
    private int percent;

    /*
     * 是否待删除
     */
    private boolean isToDelete;

    /**
     * Leaves every reference field null, percent 0 and isToDelete false; the setters fill the
     * fields afterwards.
     */
    public VideoDownloadItem() {

    }


    /**
     * Stores each argument as given, with no checks; the object references are shared with the
     * caller.
     */
    public VideoDownloadItem(VideoSubjectInfo subject, VideoGradeInfo grade,
                             String title, String name, VideoDetailInfo video,
                             VideoDownloadState state, int percent, boolean isToDelete) {
        super();
        this.subject = subject;
        this.grade = grade;
        this.title = title;
        this.name = name;
        this.video = video;
        this.state = state;
        this.percent = percent;
        this.isToDelete = isToDelete;
    }


    /**
     * The title is the secondary sort key in VideoDownloadItemComparator, compared through
     * StringComparator.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoSubjectInfo getSubject() {
        return subject;
    }

    public void setSubject(VideoSubjectInfo subject) {
        this.subject = subject;
    }

    public VideoGradeInfo getGrade() {
        return grade;
    }

    public void setGrade(VideoGradeInfo grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The state is the primary sort key: items sort in VideoDownloadState declaration order, init
     * first and finish last.
     */
    public VideoDownloadState getState() {
        return state;
    }

    public void setState(VideoDownloadState state) {
        this.state = state;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }


    public boolean isToDelete() {
        return isToDelete;
    }

    public void setToDelete(boolean isToDelete) {
        this.isToDelete = isToDelete;
    }


    public VideoDetailInfo getVideo() {
        return video;
    }

    public void setVideo(VideoDetailInfo video) {
        this.video = video;
    }


    @Override
    public String toString() {
        // Builds its text from the toString of subject, grade and video, so what it prints depends
        // on those classes.
        return "VideoDownloadItem [subject=" + subject + ", grade=" + grade
                + ", title=" + title + ", name=" + name + ", video=" + video
                + ", state=" + state + ", percent=" + percent + ", isToDelete="
                + isToDelete + "]";
    }

}
