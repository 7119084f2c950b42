package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class ExamRankHistory {
    public ArrayList<Integer> getScores() {
        return null;
    }

    public Object getTitle() {
        return null;
    }

    public Object getSubtitle() {
        return null;
    }
}
