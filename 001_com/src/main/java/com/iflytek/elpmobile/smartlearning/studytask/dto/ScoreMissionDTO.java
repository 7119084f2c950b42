package com.iflytek.elpmobile.smartlearning.studytask.dto;

public class ScoreMissionDTO {
    private Object actType;
    private Object isFinished;
    private Object actDetail;
    private Object actName;
    private Object actScore;
    private Object totalScore;
    private Object actLimit;
    private Object actCount;

    public Object getActType() {
        return actType;
    }

    public Object getIsFinished() {
        return isFinished;
    }

    public Object getActDetail() {
        return actDetail;
    }

    public Object getActName() {
        return actName;
    }

    public Object getActScore() {
        return actScore;
    }

    public Object getTotalScore() {
        return totalScore;
    }

    public Object getActLimit() {
        return actLimit;
    }

    public Object getActCount() {
        return actCount;
    }
}
