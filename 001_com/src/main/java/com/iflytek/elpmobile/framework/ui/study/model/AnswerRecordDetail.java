/*
 * Holds one answer record as plain Serializable data: who answered, the answer, result, score and
 * comment, timing and class-wide figures, and a nested TopicBean that identifies the topic. Each
 * method only reads or writes its own field, so no value is checked or derived here.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;

public class AnswerRecordDetail implements Serializable {

    private String userId;
    private String userName;
    /**
     * Its type must stay Serializable, since serializing a record also writes this field when it
     * is non-null and fails with NotSerializableException otherwise.
     */
    private TopicBean topic;
    private String answer;
    private String result;
    /**
     * Doubles start at 0.0 and ints at 0 until set, so an unset score, ratio or time reads the
     * same as a real zero.
     */
    private double markScore;
    private String comment;
    private double clazzCorrectRatio;
    private String homeworkId;
    private String adapteTopicPackageId;
    private String clazzId;
    private int costTime;
    /**
     * The explicit false matches the Java default, so a record reads as not hand-raised until
     * setIsHandup(true) is called.
     */
    private boolean isHandup=false;  //是否举手
    private double clazzAvaMarkScore;  //班级平均得分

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
     * Under JavaBeans naming this getter and setIsHandup expose a property called isHandup, not
     * handup.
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
     * Static so it can be created without an outer record, and Serializable because it is the type
     * of the topic field.
     */
    public static class TopicBean implements Serializable {

        /**
         * All TopicBean fields are stored as given; nothing here ties seqNo, subTopicSort or
         * questionCount to each other.
         */
        private String id;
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

        /**
         * Uses the plain is-prefixed getter for its boolean, unlike getIsHandup in the outer
         * class.
         */
        public boolean isSubjective() {
            return subjective;
        }

        public void setSubjective(boolean subjective) {
            this.subjective = subjective;
        }
    }
}
