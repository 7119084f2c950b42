package com.iflytek.elpmobile.smartlearning.guess.bean;

import com.iflytek.elpmobile.paper.guess.bean.StudentRelationType;

public class GuessData {
    private Object myScoreInfo;
    private Object otherScoreInfo;
    private Object guessType;
    private StudentRelationType relationType;
    private boolean scoreVisible;
    private int scoreDiff;
    private boolean guessRight;

    public Object getMyScoreInfo() {
        return myScoreInfo;
    }

    public Object getOtherScoreInfo() {
        return otherScoreInfo;
    }

    public Object getGuessType() {
        return guessType;
    }

    public StudentRelationType getRelationType() {
        return relationType;
    }

    public boolean isScoreVisible() {
        return scoreVisible;
    }

    public int getScoreDiff() {
        return scoreDiff;
    }

    public boolean isGuessRight() {
        return guessRight;
    }
    public void setScoreVisible(boolean arg0) {
        this.scoreVisible = arg0;
    }
}
