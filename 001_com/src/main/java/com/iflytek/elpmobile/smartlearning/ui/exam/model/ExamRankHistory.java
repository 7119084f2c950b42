package com.iflytek.elpmobile.smartlearning.ui.exam.model;

import java.util.ArrayList;

public class ExamRankHistory {
    private ArrayList<Integer> scores;
    private String title;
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
