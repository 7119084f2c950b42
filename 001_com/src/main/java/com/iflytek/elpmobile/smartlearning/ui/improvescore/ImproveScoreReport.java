package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class ImproveScoreReport {
    public static ImproveScoreReport parse(String arg0) {
        return null;
    }

    public Object totalScore;

    public Object subjects;

    public Object knowledges;
}
