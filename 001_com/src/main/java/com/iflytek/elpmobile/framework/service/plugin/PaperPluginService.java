package com.iflytek.elpmobile.framework.service.plugin;

// Written from its callers.
public class PaperPluginService {

    public void startKnowledgeDetail(android.support.v4.app.FragmentActivity arg0, android.content.Intent arg1) {
    }

    public void startKnowledgePractice(android.support.v4.app.FragmentActivity arg0, android.content.Intent arg1) {
    }
}
