/*
 * Carries one anchor homework payload as Serializable data: two integer topic types, an adapteType
 * string, an end flag, a source topic id and a list of AnchorTopicBean items, with plain accessors
 * and no checks.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;
import java.util.List;

public class AnchorHomeworkInfo implements Serializable {

    /**
     * Two fixed string values; nothing in this class compares any field with them.
     */
    public static final String LEARN = "learn";
    public static final String ANCHOR = "anchor";

    private int learnTopicType;
    private int topicType;
    private String adapteType;
    private boolean isEnd;
    private String sourceTopicId;
    /**
     * Null until setTopicList. Serialization also needs the list and its elements to be
     * serializable.
     */
    private List<AnchorTopicBean> topicList;

    public int getLearnTopicType() {
        return learnTopicType;
    }

    public void setLearnTopicType(int learnTopicType) {
        this.learnTopicType = learnTopicType;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getAdapteType() {
        return adapteType;
    }

    public void setAdapteType(String adapteType) {
        this.adapteType = adapteType;
    }

    /**
     * Under JavaBeans naming this getter exposes a property called isEnd.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public List<AnchorTopicBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<AnchorTopicBean> topicList) {
        this.topicList = topicList;
    }
}
