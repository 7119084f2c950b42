package com.iflytek.elpmobile.smartlearning.grade;

import java.util.ArrayList;

public class GradeResult {
    private ArrayList<SubjectGroup> subjectGroups;
    private String leftScore;
    private String rightScore;

    public ArrayList<SubjectGroup> getSubjectGroups() {
        return subjectGroups;
    }

    public void setSubjectGroups(ArrayList<SubjectGroup> arg0) {
        this.subjectGroups = arg0;
    }

    public String getLeftScore() {
        return leftScore;
    }

    public String getRightScore() {
        return rightScore;
    }
}
