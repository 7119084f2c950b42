package com.iflytek.elpmobile.framework.ui.study.model;

/** An anchor of the knowledge map (read with Gson): the topic and the knowledge point it marks. */
public class KnowledgeMapInfo {

    private String anchorTopicId;
    private String anchorPointId;

    public String getAnchorTopicId() {
        return anchorTopicId;
    }

    public String getAnchorPointId() {
        return anchorPointId;
    }
}
