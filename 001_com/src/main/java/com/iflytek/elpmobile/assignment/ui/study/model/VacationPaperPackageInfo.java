package com.iflytek.elpmobile.assignment.ui.study.model;

import java.util.List;

/**
 * One subject of a vacation homework branch: its papers done / in all, whether it was bought, its free video(s) and its paid video packages (topicPackageRecords).
 */
public class VacationPaperPackageInfo {

    private String subjectName;
    private String subjectCode;
    private boolean isbuy;
    private int doneCount;
    private int allCount;
    private List<VacationVideoPackageInfo> videoInfos;
    private List<TopicPackageRecord> topicPackageRecords;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public boolean isIsbuy() {
        return isbuy;
    }

    public void setIsbuy(boolean isbuy) {
        this.isbuy = isbuy;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public List<VacationVideoPackageInfo> getVideoInfos() {
        return videoInfos;
    }

    public void setVideoInfos(List<VacationVideoPackageInfo> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public List<TopicPackageRecord> getTopicPackageRecords() {
        return topicPackageRecords;
    }

    public void setTopicPackageRecords(List<TopicPackageRecord> topicPackageRecords) {
        this.topicPackageRecords = topicPackageRecords;
    }

    public static class TopicPackageRecord {

        private String paperId;
        private String name;

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
