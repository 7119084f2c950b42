package com.iflytek.elpmobile.smartlearning.ui.exam.data;


import java.util.ArrayList;

public class ExamRankHistory extends com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamRankHistory {
    public void setHistory(ArrayList<Integer> arg0) {
    }

    public void setComment(String arg0) {
    }

    public void setScores(ArrayList<Integer> arg0) {
    }

    public void setSummary(String arg0) {
    }
}
