package com.iflytek.elpmobile.smartlearning.ui.study;

public interface MaterialScrollListener {
    void onHeightChange(int length, String topicId, int position);

    void onScrollChange(int left, int top, String topicId, int position);
}
