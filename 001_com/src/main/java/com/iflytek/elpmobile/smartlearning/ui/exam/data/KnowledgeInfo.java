package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class KnowledgeInfo {
    public List getPoints() {
        return null;
    }
}
