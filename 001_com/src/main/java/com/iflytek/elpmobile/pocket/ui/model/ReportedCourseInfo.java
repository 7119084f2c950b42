package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class ReportedCourseInfo {
    private String id;
    private long beginTime;
    private long endTime;
    private String gradeCode;
    private String gradeName;
    private int totalLessionCount;
    private List<LectureInfo> lectures;
    private boolean live;
    private int notToWatchLessionCount;
    private int endLessionCount;
    private String subjectName;
    private String subjectCode;
    private String name;
    private int studyCount;
    private int totalCount;

    public String getId() {
        return id;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getTotalLessionCount() {
        return totalLessionCount;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public boolean isLive() {
        return live;
    }

    public int getNotToWatchLessionCount() {
        return notToWatchLessionCount;
    }

    public int getEndLessionCount() {
        return endLessionCount;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getName() {
        return name;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
