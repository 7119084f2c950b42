package com.iflytek.elpmobile.framework.launcher.plugin;

// Written from its callers.
public class PaperLauncher {

    public void startKnowledgeExplain(com.iflytek.elpmobile.paper.ui.prepareexam.KnowledgeMoreActivity arg0, android.content.Intent arg1) {
    }

    public void startKnowledgePractice(com.iflytek.elpmobile.paper.ui.prepareexam.KnowledgeMoreActivity arg0, android.content.Intent arg1) {
    }
}
