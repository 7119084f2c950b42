package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.ArrayList;

public class ExamScoreLevel {
    public void setSubjectScoreLevels(ArrayList<ExamSubjectScoreLevel> arg0) {
    }

    public void setTitle(String arg0) {
    }

    public void setSuggestion(String arg0) {
    }
}
