package com.iflytek.elpmobile.study.videostudy.data;

import java.io.Serializable;

/**
 * One lesson (course) of the video study list: its name, thumbnail and the subject it belongs to.
 */
public class VideoLessonInfo implements Serializable {

    private String lesson;
    private String thumbnail;
    private String subjectCode;

    public VideoLessonInfo(String lesson, String thumbnail, String subjectCode) {
        this.lesson = lesson;
        this.thumbnail = thumbnail;
        this.subjectCode = subjectCode;
    }

    public String getLesson() {
        return lesson;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSubjectCode() {
        return subjectCode;
    }
}
