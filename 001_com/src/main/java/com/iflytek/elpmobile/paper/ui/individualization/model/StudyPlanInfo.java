package com.iflytek.elpmobile.paper.ui.individualization.model;

public class StudyPlanInfo implements java.io.Serializable {

    private String examId;
    private String paperId;
    private String subjectCode;
    private String subjectName;

    public String getExamId() {
        return examId;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setExamId(String arg0) {
        this.examId = arg0;
    }

    public void setPaperId(String arg0) {
        this.paperId = arg0;
    }

    public void setSubjectCode(String arg0) {
        this.subjectCode = arg0;
    }

    public void setSubjectName(String arg0) {
        this.subjectName = arg0;
    }
}
