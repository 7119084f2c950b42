package com.iflytek.elpmobile.smartlearning.mission.model;

public interface KnowledgeErrorListener {
    void onVideoLoadFailed();
    void onCardsLoadFailed();
}
