package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class AuditionLessions {
    private long beginTime;
    private long endTime;
    private String gradeName;
    private List<LectureInfo> lectures;
    private List<RoomAttachment> roomAttachment;
    private String genseeRootUrl;
    private String courseId;
    private String title;
    private long refreshTimeout;
    private String lessonId;
    private String subjectName;

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGradeName() {
        return gradeName;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public List<RoomAttachment> getRoomAttachment() {
        return roomAttachment;
    }

    public String getGenseeRootUrl() {
        return genseeRootUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public long getRefreshTimeout() {
        return refreshTimeout;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
