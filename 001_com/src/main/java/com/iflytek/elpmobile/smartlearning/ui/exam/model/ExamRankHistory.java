package com.iflytek.elpmobile.smartlearning.ui.exam.model;

import java.util.ArrayList;

public class ExamRankHistory {
    public ArrayList<Integer> getScores() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }
}
