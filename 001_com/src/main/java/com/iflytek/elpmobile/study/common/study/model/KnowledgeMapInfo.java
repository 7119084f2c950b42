package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * One point of the student's knowledge map (anchorPointDatas) and the anchor topic it belongs to.
 */
public class KnowledgeMapInfo implements Serializable {

    private String anchorPointId;
    private String anchorTopicId;

    public String getAnchorPointId() {
        return anchorPointId;
    }

    public String getAnchorTopicId() {
        return anchorTopicId;
    }
}
