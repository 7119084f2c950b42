/*
 * Serializable record of one user's answer to one topic. It holds the user id and name, the
 * answered topic as a nested TopicBean, the answer text, result, mark score and comment, the
 * class-level correct ratio and average mark, the homework, package and class ids, the time spent
 * and a hand-up flag. Each field has a plain getter and setter. The nested TopicBean holds the
 * topic's id, its position numbers, its question count and whether it is subjective.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

public class AnswerRecordDetail implements Serializable {
    private String userId;
    private String userName;
    private TopicBean topic;
    private String answer;
    private String result;
    /**
     * Stored unrounded; like clazzCorrectRatio and clazzAvaMarkScore, it defaults to 0.0 when the
     * source omits the value.
     */
    private double markScore;
    private String comment;
    private double clazzCorrectRatio;
    private double clazzAvaMarkScore;
    private String homeworkId;
    private String adapteTopicPackageId;
    private String clazzId;
    /**
     * An int whose unit this class does not fix; it defaults to 0 when not set.
     */
    private int costTime;
    /**
     * Starts false, so a record whose source never sets it reads as not handed up.
     */
    private boolean isHandup = false;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public double getMarkScore() {
        return markScore;
    }

    public void setMarkScore(double markScore) {
        this.markScore = markScore;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getClazzCorrectRatio() {
        return clazzCorrectRatio;
    }

    public void setClazzCorrectRatio(double clazzCorrectRatio) {
        this.clazzCorrectRatio = clazzCorrectRatio;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getAdapteTopicPackageId() {
        return adapteTopicPackageId;
    }

    public void setAdapteTopicPackageId(String adapteTopicPackageId) {
        this.adapteTopicPackageId = adapteTopicPackageId;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    /**
     * Uses the get prefix rather than is, so JavaBeans introspection names this property isHandup.
     */
    public boolean getIsHandup() {
        return isHandup;
    }

    public void setIsHandup(boolean isHandup) {
        this.isHandup = isHandup;
    }

    public double getClazzAvaMarkScore() {
        return clazzAvaMarkScore;
    }

    public void setClazzAvaMarkScore(double clazzAvaMarkScore) {
        this.clazzAvaMarkScore = clazzAvaMarkScore;
    }

    /**
     * Static, so it is created and deserialized without an outer instance. It must be Serializable
     * because the outer record holds it in a field, and Java serialization of that record would
     * otherwise throw NotSerializableException.
     */
    public static class TopicBean implements Serializable {

        private String id;
        /**
         * seqNo and subTopicSort are independent ints; nothing here ties one to the other or
         * checks their range.
         */
        private int seqNo;
        private int subTopicSort;
        private int questionCount;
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

        public int getSubTopicSort() {
            return subTopicSort;
        }

        public void setSubTopicSort(int subTopicSort) {
            this.subTopicSort = subTopicSort;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public boolean isSubjective() {
            return subjective;
        }

        public void setSubjective(boolean subjective) {
            this.subjective = subjective;
        }
    }
}
