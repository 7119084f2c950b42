package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

public class OnedayItem {
    public Object getSubjectId() {
        return null;
    }

    public Object getSubjectName() {
        return null;
    }

    public Object getRightCount() {
        return null;
    }

    public Object getWrongCount() {
        return null;
    }

    public int getRightRate() {
        return 0;
    }
}
