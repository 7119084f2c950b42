package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.callback.ErrorTopicCallback;

public interface IErrorTopicView {
    void loadData(String subjectId);

    void changeSubject(String subjectId);

    void setErrorTopicActivityCallback(ErrorTopicCallback callback);

    void changeTopic(int topicIndex);

    void delete();
}
