package com.iflytek.elpmobile.study.common;

import com.iflytek.elpmobile.framework.model.QuestionInfo;

import java.util.List;

/**
 * Receives the result of one {@link QuestionService#query} request.
 */
public interface QueryCallback {

    /** A batch of questions of the topic set {@code topicSetId}. */
    void onQuerySuccess(List<QuestionInfo> questions, String topicSetId);

    void onQueryFailed(int errorCode, String errorDescription);
}
