package com.iflytek.elpmobile.smartlearning.guess.bean;

import com.iflytek.elpmobile.paper.guess.bean.StudentRelationType;

public class GuessData {
    public Object getMyScoreInfo() {
        return null;
    }

    public Object getOtherScoreInfo() {
        return null;
    }

    public Object getGuessType() {
        return null;
    }

    public StudentRelationType getRelationType() {
        return null;
    }

    public boolean isScoreVisible() {
        return false;
    }

    public int getScoreDiff() {
        return 0;
    }

    public boolean isGuessRight() {
        return false;
    }
    public void setScoreVisible(boolean arg0) {
    }
}
