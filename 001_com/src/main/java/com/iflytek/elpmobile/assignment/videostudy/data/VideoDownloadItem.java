/*
 * Holds the state of one video download entry: the subject, grade, title and name shown for it,
 * the video details, its current VideoDownloadState, a progress percent and a flag marking it for
 * deletion. It carries no logic beyond storing values, so every change to state or progress comes
 * from whoever calls the setters. Both constructors leave fields exactly as passed, and the
 * no-argument constructor leaves references null, state null, percent 0 and the delete flag false.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;

import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;

/**
 * 视频下载
 */
public class VideoDownloadItem {
    /** 学科 */
    private VideoSubjectInfo subject;

    /** 年级 */
    private VideoGradeInfo grade;

    /** 标题 */
    private String title;

    /** 名字 */
    private String name;

    /** 对应的video */
    private VideoDetailInfo video;

    /** 当前状态 */
    private VideoDownloadState state;

    /** 进度 */
    private int percent;

    /** 是否需要删除 */
    private boolean isToDelete;

    /** 构造器 */
    public VideoDownloadItem(){}

    /** 构造器 */
    public VideoDownloadItem(VideoSubjectInfo subject, VideoGradeInfo grade, String title, String name,VideoDetailInfo video, VideoDownloadState state, int percent, boolean isToDelete) {
        // No argument is checked or copied; the object keeps the references it is given.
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
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title 要设置的 title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return subject
     */
    public VideoSubjectInfo getSubject() {
        return subject;
    }

    /**
     * @param subject 要设置的 subject
     */
    public void setSubject(VideoSubjectInfo subject) {
        this.subject = subject;
    }

    /**
     * @return grade
     */
    public VideoGradeInfo getGrade() {
        return grade;
    }

    /**
     * @param grade 要设置的 grade
     */
    public void setGrade(VideoGradeInfo grade) {
        this.grade = grade;
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name 要设置的 name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return state
     */
    public VideoDownloadState getState() {
        return state;
    }

    /**
     * @param state 要设置的 state
     */
    public void setState(VideoDownloadState state) {
        this.state = state;
    }

    /**
     * @return percent
     */
    public int getPercent() {
        return percent;
    }

    /**
     * @param percent 要设置的 percent
     */
    public void setPercent(int percent) {
        // Percent is stored without any range check, so callers decide what values make sense.
        this.percent = percent;
    }

    /**
     * @return isToDelete
     */
    public boolean isToDelete() {
        // The boolean field is read through isToDelete and written through setToDelete, and both
        // names must stay in step if either is renamed.
        return isToDelete;
    }

    /**
     * @param isToDelete 要设置的 isToDelete
     */
    public void setToDelete(boolean isToDelete) {
        this.isToDelete = isToDelete;
    }

    /**
     * @return video
     */
    public VideoDetailInfo getVideo() {
        return video;
    }

    /**
     * @param video 要设置的 video
     */
    public void setVideo(VideoDetailInfo video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // Nested subject, grade and video values print through their own toString methods, and
        // null values print as "null".
        return "VideoDownloadItem [subject=" + subject + ", grade=" + grade + ", title=" + title + ", name=" + name + ", video=" + video + ", state=" + state + ", percent=" + percent + ", isToDelete=" + isToDelete + "]";
    }

}
