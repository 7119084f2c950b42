package com.iflytek.elpmobile.study.entities;

import com.iflytek.elpmobile.smartlearning.grade.utils.SubjectType;

import java.io.Serializable;

/**
 * One subject's score within an exam (see TSubjectInfor), with the exam it belongs to.
 */
public class SSubjectInfor implements Serializable {

    private float score;
    private String scoreStr = "";
    private String subjectCode = "";
    private String subjectName = "";
    private String topicSetId = "";
    private long examPublishTime;
    private String examId = "";
    private String examName = "";
    /** Set for the made-up "all subjects" entry; otherwise the kind follows the subject code. */
    private SubjectType subjectType;

    public float getScore() {
        return score;
    }

    /**
     * Keeps scoreStr in step: one decimal, without a trailing ".0" (85.0 gives "85").
     */
    public void setScore(float score) {
        this.score = score;
        float rounded = Math.round(score * 10) / 10f;
        this.scoreStr = rounded == (long) rounded ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    public String getScoreStr() {
        return scoreStr;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public long getExamPublishTime() {
        return examPublishTime;
    }

    public void setExamPublishTime(long examPublishTime) {
        this.examPublishTime = examPublishTime;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    /**
     * The subject kind: the one set, else the one named by the subject code (unknown codes count
     * as Chinese).
     */
    public SubjectType getSubjectType() {
        return subjectType != null ? subjectType : SubjectType.getTypeByCode(subjectCode);
    }

    public void setSubjectType(SubjectType subjectType) {
        this.subjectType = subjectType;
    }
}
