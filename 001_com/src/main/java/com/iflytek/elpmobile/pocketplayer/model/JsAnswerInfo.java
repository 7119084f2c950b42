/*
 * Serializable holder of three strings (an answer key, its options and a user id) with plain
 * getters and setters. KdktSdkPluginManager keeps the current one through setJsAnswerInfo and
 * getJsAnswerInfo. Each field stays null until set.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class JsAnswerInfo implements Serializable {
    private String answerKey;
    private String answerOptions;
    private String userId;

    public String getAnswerKey() {
        return answerKey;
    }

    public void setAnswerKey(String answerKey) {
        this.answerKey = answerKey;
    }

    public String getAnswerOptions() {
        return answerOptions;
    }

    public void setAnswerOptions(String answerOptions) {
        this.answerOptions = answerOptions;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
