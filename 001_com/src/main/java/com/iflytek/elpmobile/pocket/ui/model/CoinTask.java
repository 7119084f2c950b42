package com.iflytek.elpmobile.pocket.ui.model;

public class CoinTask {
    private int scoreChangeCount;
    private String note;
    private String actionName;
    private String actionCode;

    public int getScoreChangeCount() {
        return scoreChangeCount;
    }

    public String getNote() {
        return note;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionCode() {
        return actionCode;
    }
}
