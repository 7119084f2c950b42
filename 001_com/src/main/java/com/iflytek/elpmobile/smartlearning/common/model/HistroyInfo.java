package com.iflytek.elpmobile.smartlearning.common.model;

public class HistroyInfo {
    public int getTotalcount() {
        return 0;
    }

    public void setName(String arg0) {
    }

    public void setTime(String arg0) {
    }

    public void setDesc(String arg0) {
    }

    public void setSubjectId(String arg0) {
    }

    public void setTopicSetId(String arg0) {
    }

    public void setTopicSetName(String arg0) {
    }

    public void setTopicSetCategory(String arg0) {
    }

    public void setTotalcount(int arg0) {
    }

    public String getName() {
        return null;
    }

    public String getTopicSetCategory() {
        return null;
    }

    public String getSubjectId() {
        return null;
    }

    public String getTopicSetId() {
        return null;
    }

    public String getTime() {
        return null;
    }

    public String getDesc() {
        return null;
    }
}
