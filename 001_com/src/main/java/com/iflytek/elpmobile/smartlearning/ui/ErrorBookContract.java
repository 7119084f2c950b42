package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.callback.ErrorTopicCallback;

public interface ErrorBookContract {
    void loadData(String paramString);

    void changeSubject(String paramString);

    void setErrorTopicActivityCallback(ErrorTopicCallback callback);

    void changeTopic(int paramInt);

    void delete();
}
