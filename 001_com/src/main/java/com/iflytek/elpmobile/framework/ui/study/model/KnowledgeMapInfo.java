package com.iflytek.elpmobile.framework.ui.study.model;

// Written from its callers.
public class KnowledgeMapInfo {

    private static Object anchorTopicId;

    public static Object getAnchorTopicId() {
        return anchorTopicId;
    }

    private static String anchorPointId;

    public static String getAnchorPointId() {
        return anchorPointId;
    }
}
