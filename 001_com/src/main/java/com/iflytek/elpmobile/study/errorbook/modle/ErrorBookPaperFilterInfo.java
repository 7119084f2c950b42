package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;

/**
 * 错题库 试卷筛选项: one paper (topic set) the error book can be filtered by.
 */
public class ErrorBookPaperFilterInfo implements Serializable {

    private String topicSetId;
    private String topicSetName;
    private long createTime;
    /** 是否选中(本地状态) */
    private boolean isSelected;

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getTopicSetName() {
        return topicSetName;
    }

    public void setTopicSetName(String topicSetName) {
        this.topicSetName = topicSetName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
