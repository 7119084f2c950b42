package com.iflytek.elpmobile.smartlearning.grade;

import java.util.ArrayList;

public class GradeResult {
    public ArrayList<SubjectGroup> getSubjectGroups() {
        return null;
    }

    public void setSubjectGroups(ArrayList<SubjectGroup> arg0) {
    }

    public String getLeftScore() {
        return null;
    }

    public String getRightScore() {
        return null;
    }
}
