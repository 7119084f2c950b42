/*
 * Holds the values that describe one homework attempt: its homework, paper, topic pack and subject
 * ids, its type, the number of questions and the time taken. It is a plain bean with one getter
 * and setter per field and no checks, so every field stays null or 0 until it is set.
 */
package com.iflytek.elpmobile.assignment.model;

public class HomeworkProductParams {

    /** 作业的耗时 */
    private int costTime;

    /** 作业的id */
    private String homeworkId;

    /** 作业的paperId */
    private String paperId;

    /** 作业的主题 id */
    private String topicPackId;

    /** 作业的科目id */
    private String subjectId;

    /** 题目数量 */
    private int topicCount;

    /** 该作业的类型 */
    private String type;

    public int getCostTime() {
        return costTime;
    }

    /**
     * No range is enforced; zero or negative times are stored as given.
     */
    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getTopicPackId() {
        return topicPackId;
    }

    public void setTopicPackId(String topicPackId) {
        this.topicPackId = topicPackId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
