package com.iflytek.elpmobile.assignment.ui.study.model;

import com.google.gson.Gson;

/**
 * One answer of a common homework as saved to the server (sent as JSON): the answer text, time
 * spent in seconds, topic kind and source, the 1-based topic / sub-topic positions and the topic.
 */
public class StudentAnswerInfo {

    private String answer;
    private int costTime;
    private int learnTopicType;
    private String sourceTopicId;
    private int subTopicSort;
    private int topicSort;
    private int topicType;
    private TopicBean topic;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setLearnTopicType(int learnTopicType) {
        this.learnTopicType = learnTopicType;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public void setSubTopicSort(int subTopicSort) {
        this.subTopicSort = subTopicSort;
    }

    public void setTopicSort(int topicSort) {
        this.topicSort = topicSort;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /** The topic answered: its id and, when known, its sequence number. */
    public static class TopicBean {

        private String id;
        private Integer seqNo;

        public void setId(String id) {
            this.id = id;
        }

        public void setSeqNo(int seqNo) {
            this.seqNo = seqNo;
        }
    }
}
