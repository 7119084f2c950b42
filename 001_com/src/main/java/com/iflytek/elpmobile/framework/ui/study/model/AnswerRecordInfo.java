/*
 * Holds the summary of one set of answer records as Serializable data. It carries topic counts,
 * time spent, timestamps kept as strings, a class average score, ranks, a submitted flag, the list
 * of AnswerRecordDetail entries, completed sequence numbers, and two time costs split into hour,
 * minute and second. Each method only reads or writes its own field; no totals or rates are
 * computed or checked.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;
import java.util.List;

public class AnswerRecordInfo implements Serializable {

    /**
     * Nothing keeps totalCount, completeTopicCount and correctTopicCount consistent; any int,
     * including a negative one, is stored as given.
     */
    private int totalCount;
    private int completeTopicCount;
    private int wasteTime;
    /**
     * Timestamps stay as strings and are never parsed here, so their format is whatever the setter
     * received.
     */
    private String createTime;
    private String updateTime;
    /**
     * submitTime, completeRate and scoringRate are typed Object, so readers must check the runtime
     * type before casting. Serializing this object fails if a non-null value assigned to them is
     * not Serializable.
     */
    private Object submitTime;
    private double clazzAvgScore;
    private Object completeRate;
    private Object scoringRate;
    private int submitTimeRank;
    private int correctRateRank;
    private boolean submitted;
    /**
     * Lists are null until set. Serialization needs the assigned List implementation and its
     * elements to be serializable.
     */
    private List<AnswerRecordDetail> answerRecordDetails;
    private List<Integer> completedTopicSeqNOs;
    /**
     * Both time costs share AvgTimeCostBean, which must stay Serializable for this class to
     * serialize when they are set.
     */
    private AvgTimeCostBean avgTimeCost;
    private AvgTimeCostBean totalTimeCost;
    private int correctTopicCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCompleteTopicCount() {
        return completeTopicCount;
    }

    public void setCompleteTopicCount(int completeTopicCount) {
        this.completeTopicCount = completeTopicCount;
    }

    public int getWasteTime() {
        return wasteTime;
    }

    public void setWasteTime(int wasteTime) {
        this.wasteTime = wasteTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Object getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Object submitTime) {
        this.submitTime = submitTime;
    }

    public double getClazzAvgScore() {
        return clazzAvgScore;
    }

    public void setClazzAvgScore(double clazzAvgScore) {
        this.clazzAvgScore = clazzAvgScore;
    }

    public Object getCompleteRate() {
        return completeRate;
    }

    public void setCompleteRate(Object completeRate) {
        this.completeRate = completeRate;
    }

    public Object getScoringRate() {
        return scoringRate;
    }

    public void setScoringRate(Object scoringRate) {
        this.scoringRate = scoringRate;
    }

    public int getSubmitTimeRank() {
        return submitTimeRank;
    }

    public void setSubmitTimeRank(int submitTimeRank) {
        this.submitTimeRank = submitTimeRank;
    }

    public int getCorrectRateRank() {
        return correctRateRank;
    }

    public void setCorrectRateRank(int correctRateRank) {
        this.correctRateRank = correctRateRank;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public List<AnswerRecordDetail> getAnswerRecordDetails() {
        return answerRecordDetails;
    }

    public void setAnswerRecordDetails(List<AnswerRecordDetail> answerRecordDetails) {
        this.answerRecordDetails = answerRecordDetails;
    }

    public List<Integer> getCompletedTopicSeqNOs() {
        return completedTopicSeqNOs;
    }

    public void setCompletedTopicSeqNOs(List<Integer> completedTopicSeqNOs) {
        this.completedTopicSeqNOs = completedTopicSeqNOs;
    }

    public AvgTimeCostBean getAvgTimeCost() {
        return avgTimeCost;
    }

    public void setAvgTimeCost(AvgTimeCostBean avgTimeCost) {
        this.avgTimeCost = avgTimeCost;
    }

    public AvgTimeCostBean getTotalTimeCost() {
        return totalTimeCost;
    }

    public void setTotalTimeCost(AvgTimeCostBean totalTimeCost) {
        this.totalTimeCost = totalTimeCost;
    }

    public int getCorrectTopicCount() {
        return correctTopicCount;
    }

    public void setCorrectTopicCount(int correctTopicCount) {
        this.correctTopicCount = correctTopicCount;
    }

    /**
     * Keeps hour, minute and second as three separate ints with no carrying. A second value of 75
     * stays 75, and no other part changes.
     */
    public static class AvgTimeCostBean implements Serializable {

        /**
         * All three parts default to 0, so an unset cost reads as zero time.
         */
        private int minute;
        private int second;
        private int hour;

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }
    }
}
