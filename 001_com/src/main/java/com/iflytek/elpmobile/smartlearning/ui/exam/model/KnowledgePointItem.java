package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class KnowledgePointItem {
    public String getNavigation() {
        return null;
    }
}
