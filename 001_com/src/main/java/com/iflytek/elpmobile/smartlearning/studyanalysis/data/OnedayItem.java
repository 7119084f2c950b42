package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

public class OnedayItem {
    private String subjectId;
    private String subjectName;
    private int rightCount;
    private int wrongCount;
    private int rightRate;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getRightRate() {
        return rightRate;
    }
}
