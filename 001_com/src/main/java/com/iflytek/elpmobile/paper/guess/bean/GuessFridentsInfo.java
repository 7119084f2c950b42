package com.iflytek.elpmobile.paper.guess.bean;

import java.util.List;

public class GuessFridentsInfo {

    private String examId;
    private String examName;
    private List<StudentInfo> guessUsers;
    private boolean hasMessage;
    private int totalScore;

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public List<StudentInfo> getGuessUsers() {
        return guessUsers;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }
}
