package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class KnowledgePointItem {
    private String navigation;

    public String getNavigation() {
        return navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }
}
