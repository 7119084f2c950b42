package com.iflytek.elpmobile.paper.grade.http.bean;

import com.iflytek.elpmobile.smartlearning.grade.utils.SubjectType;
import java.util.List;

public class SSubjectInfor {

    private Object examId;
    private Object examName;
    private String scoreStr;
    private Object subjectCode;
    private String subjectName;
    private SubjectType subjectType;
    private Object topicSetId;

    public Object getExamId() {
        return examId;
    }

    public Object getExamName() {
        return examName;
    }

    public String getScoreStr() {
        return scoreStr;
    }

    public Object getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public Object getTopicSetId() {
        return topicSetId;
    }

    public static List<SSubjectInfor> parsePreReportSubjects(String arg0) {
        return null;
    }

    public void setSubjectType(SubjectType arg0) {
        this.subjectType = arg0;
    }
}
