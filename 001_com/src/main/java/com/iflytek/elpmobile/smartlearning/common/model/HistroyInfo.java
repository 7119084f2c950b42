package com.iflytek.elpmobile.smartlearning.common.model;

public class HistroyInfo {
    private int totalcount;
    private String name;
    private String time;
    private String desc;
    private String subjectId;
    private String topicSetId;
    private String topicSetName;
    private String topicSetCategory;

    public int getTotalcount() {
        return totalcount;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    public void setTime(String arg0) {
        this.time = arg0;
    }

    public void setDesc(String arg0) {
        this.desc = arg0;
    }

    public void setSubjectId(String arg0) {
        this.subjectId = arg0;
    }

    public void setTopicSetId(String arg0) {
        this.topicSetId = arg0;
    }

    public void setTopicSetName(String arg0) {
        this.topicSetName = arg0;
    }

    public void setTopicSetCategory(String arg0) {
        this.topicSetCategory = arg0;
    }

    public void setTotalcount(int arg0) {
        this.totalcount = arg0;
    }

    public String getName() {
        return name;
    }

    public String getTopicSetCategory() {
        return topicSetCategory;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }
}
