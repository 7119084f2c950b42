package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public interface ServerTimeListener {
    void onQueryServerTimeSuc(long serverTime);
    void onQueryServerTimeFailed(int errorStatus, String errorMsg);
}
