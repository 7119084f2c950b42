package com.iflytek.elpmobile.paper.widget.topicfeedback.model;

public class TopicFeedback {

    private int code;
    private boolean isSelected;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isIsSelected() {
        return isSelected;
    }

    public void setCode(int arg0) {
        this.code = arg0;
    }

    public void setIsSelected(boolean arg0) {
        this.isSelected = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }
}
