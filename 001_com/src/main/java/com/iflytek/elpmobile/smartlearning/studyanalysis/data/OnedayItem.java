package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

public class OnedayItem {
    public String getSubjectId() {
        return null;
    }

    public String getSubjectName() {
        return null;
    }

    public int getRightCount() {
        return 0;
    }

    public int getWrongCount() {
        return 0;
    }

    public int getRightRate() {
        return 0;
    }
}
