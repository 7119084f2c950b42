package com.iflytek.elpmobile.smartlearning.ui.exam.model;

import java.util.ArrayList;

public class ExamRankHistory {
    protected ArrayList<Integer> scores;
    protected String title;
    private String subtitle;

    public ArrayList<Integer> getScores() {
        return scores;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
