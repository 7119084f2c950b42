package com.iflytek.elpmobile.smartlearning.ui.component;

public interface ApplySucceedListener {
    byte activityId();

    void onApplySucceed(String userId);
}
