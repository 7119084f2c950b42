package com.iflytek.elpmobile.smartlearning.ui.exam;

public class KnowledgeMapLoadCallback {
    public KnowledgeMapLoadCallback(KnowledgeMapActivity arg0, String arg1, String arg2) {
    }
}
