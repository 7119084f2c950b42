package com.iflytek.elpmobile.smartlearning.ui.shits.model;

public interface NewReplysListener {
    byte activityId();

    void onNewReplys(NewReplysInfo data);
}
