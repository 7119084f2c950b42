/*
 * Serializable data holder for one anchor homework flow. It carries two integer type codes, an
 * adapt-type string, a flag for whether the flow has finished, the source learning topic id and
 * the list of AnchorTopicBean topics. Each field has one getter and one setter, with no logic
 * between them.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.List;

public class AnchorHomeworkInfo implements Serializable {
    /**
     * Neither string constant is read anywhere in this class; they are only exposed for callers.
     */
    public static final String LEARN = "learn";
    public static final String ANCHOR = "anchor";

    private int learnTopicType;

    private int topicType;
    private String adapteType;
    private boolean isEnd;// 流程是否执行完
    /** 原始学习主题id */
    private String sourceTopicId;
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
     * Because the field is named isEnd, the accessor is isIsEnd, which JavaBeans introspection
     * reports as a boolean property named isEnd.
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
