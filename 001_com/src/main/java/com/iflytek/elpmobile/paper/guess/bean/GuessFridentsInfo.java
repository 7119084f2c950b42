package com.iflytek.elpmobile.paper.guess.bean;

import java.util.List;

public class GuessFridentsInfo {

    private Object examId;
    private String examName;
    private List guessUsers;
    private boolean hasMessage;
    private Object totalScore;

    public Object getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public List getGuessUsers() {
        return guessUsers;
    }

    public Object getTotalScore() {
        return totalScore;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }
}
