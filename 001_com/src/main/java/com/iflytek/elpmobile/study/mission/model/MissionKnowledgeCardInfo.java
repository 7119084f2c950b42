package com.iflytek.elpmobile.study.mission.model;

/**
 * A knowledge card of a mission: title and html content, with its grade, phase and subject.
 */
public class MissionKnowledgeCardInfo {

    private String id;
    private String title;
    private String content;
    private String createTime;
    private String gradeCode;
    private String phaseCode;
    private String subjectCode;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }
}
