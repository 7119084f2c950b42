/*
 * Serializable record of one user's answer to a topic. It holds the topic identity as a TopicBean,
 * the user, the answer and its result, a mark score, a comment, the homework, package and class
 * ids, the time spent, a class correct ratio and a hand-up flag. Every property is a plain getter
 * and setter pair with no validation and no derived values. Numeric fields default to 0, while the
 * string fields and topic default to null. The nested TopicBean is also Serializable, so it can
 * travel inside an AnswerRecord, and AdapterTopicPackageSaveOneModel reuses it as well.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

public class AnswerRecord implements Serializable{
    /**
     * Null until setTopic is called; unlike AdapterTopicPackageSaveOneModel, this class never
     * creates a TopicBean itself.
     */
    private TopicBean topic;
    private String userId;
    private String userName;
    private String answer;
    private String result;
    private double markScore;
    private String comment;
    private String homeworkId;
    private String adapteTopicPackageId;
    private String clazzId;
    private int costTime;
    /**
     * A raw double; nothing here checks that it falls within any range.
     */
    private double clazzCorrectRatio;

    /**
     * Set explicitly to false, which is the same as the boolean default; its accessors are named
     * isIsHandup and setIsHandup.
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

    public boolean isIsHandup() {
        return isHandup;
    }

    public void setIsHandup(boolean isHandup) {
        this.isHandup = isHandup;
    }

    public double getClazzCorrectRatio() {
        return clazzCorrectRatio;
    }

    public void setClazzCorrectRatio(double clazzCorrectRatio) {
        this.clazzCorrectRatio = clazzCorrectRatio;
    }

    /**
     * Identifies a topic by its id, sequence number, sub-topic sort, question count and a
     * subjective flag. The fields default to null, 0 or false until set.
     */
    public static class TopicBean implements Serializable{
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

        public boolean isSubjective() {
            return subjective;
        }

        public void setSubjective(boolean subjective) {
            this.subjective = subjective;
        }
    }
}
