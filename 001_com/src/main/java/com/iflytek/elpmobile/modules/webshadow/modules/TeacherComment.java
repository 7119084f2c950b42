/*
 * Data holder for a teacher comment reference: the topic number plus the topic set and topic ids,
 * reached only through getters and setters.
 */
package com.iflytek.elpmobile.modules.webshadow.modules;

/**
 * 老师点评
 */
public class TeacherComment {

    private int topicNumber;

    private String topicSetId;

    private String topicId;

    public int getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
