package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface KnowledgeInfoListener {
    void onQuerySubjectKnowledgeInfoSuccess(KnowledgeInfo results);
    void onQuerySubjectKnowledgeInfoFailed(int errorCode, String errorMessage);
}
