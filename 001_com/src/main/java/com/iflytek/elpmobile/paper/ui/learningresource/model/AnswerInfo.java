package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;

/**
 * One answered topic as the practice pages submit it (serialised to JSON with Gson): the answer,
 * the time spent in seconds, where the topic sits (1-based topic and sub-topic sort) and which
 * topic it is.
 */
public class AnswerInfo implements Serializable {

    private String answer;
    private int costTime;
    private String learnTopicType;
    private String sourceTopicId;
    private int subTopicSort;
    private int topicSort;
    private String topicType;
    private String recommendId;
    private TopicBean topic;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public String getLearnTopicType() {
        return learnTopicType;
    }

    public void setLearnTopicType(String learnTopicType) {
        this.learnTopicType = learnTopicType;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public int getSubTopicSort() {
        return subTopicSort;
    }

    public void setSubTopicSort(int subTopicSort) {
        this.subTopicSort = subTopicSort;
    }

    public int getTopicSort() {
        return topicSort;
    }

    public void setTopicSort(int topicSort) {
        this.topicSort = topicSort;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    /**
     * The topic an answer belongs to: its id, its number in the paper and whether it is subjective.
     */
    public static class TopicBean implements Serializable {

        private String id;
        private int seqNo;
        private boolean subjective;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(int seqNo) {
            this.seqNo = seqNo;
        }

        public boolean isSubjective() {
            return subjective;
        }

        public void setSubjective(boolean subjective) {
            this.subjective = subjective;
        }
    }
}
