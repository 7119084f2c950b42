package com.iflytek.elpmobile.paper.grade;

import java.util.ArrayList;

/**
 * The topics of one topic type (e.g. all multiple-choice topics) of a paper's score detail.
 */
public class SubjTypeInfo {

    private String topicType;

    private ArrayList<SubjItemInfo> itemInfos = new ArrayList<SubjItemInfo>();

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public ArrayList<SubjItemInfo> getItemInfos() {
        return itemInfos;
    }
}
