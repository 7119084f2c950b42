package com.iflytek.elpmobile.smartlearning.studytask.dto;

public class ScoreMissionDTO {
    public Object getActType() {
        return null;
    }

    public Object getIsFinished() {
        return null;
    }

    public Object getActDetail() {
        return null;
    }

    public Object getActName() {
        return null;
    }

    public Object getActScore() {
        return null;
    }

    public Object getTotalScore() {
        return null;
    }

    public Object getActLimit() {
        return null;
    }

    public Object getActCount() {
        return null;
    }
}
