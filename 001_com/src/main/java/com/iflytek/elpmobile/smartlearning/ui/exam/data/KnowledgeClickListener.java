package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface KnowledgeClickListener {

    void onLearnKnowledgeClick(String knowledgeName);

    void onQueryLearnKnowledgeDetailSuccess(LearnKnowledgeData learnKnowledgeData);

    void onQueryLearnKnowledgeDetailFailed(int errorCode, String error);
}
