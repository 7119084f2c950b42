package com.iflytek.elpmobile.smartlearning;

public class SmartLearningApp {
    public static SmartLearningApp getInstance() {
        return null;
    }
    public Object getCommunityService() {
        return null;
    }
}
