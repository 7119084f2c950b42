/*
 * Serializable carrier for one answer to a topic, keyed by topic id, type, number, the position of
 * the topic and sub-topic, and the question version. Every field is a plain String with no parsing
 * or checks, so ordering values such as topicSort are kept as text.
 */
package com.iflytek.elpmobile.smartlearning.ui.study.model;

import java.io.Serializable;

public class AnswerInfo implements Serializable{
    private String topicId;
    private String topicTypeId;
    private String topicNumber;
    /**
     * Positions are stored as text, so comparing two of them as strings orders "10" before "9".
     */
    private String topicSort;
    private String smallTopicSort;
    /**
     * The answer exactly as set; nothing here validates or normalizes it.
     */
    private String answer;
    private String topicVersion;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTypeId() {
        return topicTypeId;
    }

    public void setTopicTypeId(String topicTypeId) {
        this.topicTypeId = topicTypeId;
    }

    public String getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getTopicSort() {
        return topicSort;
    }

    public void setTopicSort(String topicSort) {
        this.topicSort = topicSort;
    }

    public String getSmallTopicSort() {
        return smallTopicSort;
    }

    public void setSmallTopicSort(String smallTopicSort) {
        this.smallTopicSort = smallTopicSort;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTopicVersion() {
        return topicVersion;
    }

    public void setTopicVersion(String topicVersion) {
        this.topicVersion = topicVersion;
    }
}
