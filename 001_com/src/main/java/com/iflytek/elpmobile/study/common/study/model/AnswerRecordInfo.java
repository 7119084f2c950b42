/*
 * Serializable summary of one answer record and the report for a book or unit check. It carries
 * time spent, topic counts, timestamps, the class average score, ranks, submission state, average
 * and total durations, the sequence numbers of completed topics and the per-topic
 * AnswerRecordDetail list. Most fields have a plain getter and setter. The report fields have
 * getters only, so outside this class they get values only by reflection-based deserialization.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.List;

public class AnswerRecordInfo implements Serializable {
    private int wasteTime;
    /**
     * Nothing here keeps totalCount, completeTopicCount and correctTopicCount consistent with each
     * other or with the size of answerRecordDetails.
     */
    private int totalCount;
    private int completeTopicCount; // 已完成的主题数量
    private String createTime;
    private String updateTime;
    /**
     * Declared as Object, so whatever the deserializer produced for this key (a number, a string
     * or null, for example) is kept and returned as is, and callers must check the runtime type
     * before using it; completeRate and scoringRate work the same way.
     */
    private Object submitTime;
    private double clazzAvgScore;
    private Object completeRate;
    private Object scoringRate;
    private int submitTimeRank;
    /**
     * Both ranks are plain ints that default to 0 when the source leaves them out.
     */
    private int correctRateRank;
    private int correctTopicCount; //正确题目的数量
    private boolean submitted;
    /**
     * The same AvgTimeCostBean type carries both the average duration and the total duration.
     */
    private AvgTimeCostBean avgTimeCost;
    private AvgTimeCostBean totalTimeCost;
    /**
     * Null when the source has no such list; no constructor here creates an empty one.
     */
    private List<Integer> completedTopicSeqNOs;
    private List<AnswerRecordDetail> answerRecordDetails;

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

    /**
     * Defaults to false when the source omits it, so a missing flag reads as not submitted.
     */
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
     * The three parts are stored independently, and nothing here limits minute or second to 0..59.
     */
    // Report fields of a book/unit check (filled by Gson from the same record object).
    private String answerRecordName;
    /**
     * Kept as text, so a caller needing a number must parse it and handle a null or non-numeric
     * value.
     */
    private String myscore;
    private List<String> badPoints;
    private List<String> commonPoints;
    private List<String> goodPoints;

    /** Name of the answered package (the checked section). */
    public String getAnswerRecordName() {
        return answerRecordName;
    }

    /** The student's score as the server writes it (digits, maybe with a point). */
    public String getMyscore() {
        return myscore;
    }

    /** Weak points; null when the record has none. */
    public List<String> getBadPoints() {
        return badPoints;
    }

    /** Easily confused points; null when the record has none. */
    public List<String> getCommonPoints() {
        return commonPoints;
    }

    /** Well mastered points; null when the record has none. */
    public List<String> getGoodPoints() {
        return goodPoints;
    }

    /**
     * Holds a duration as separate hour, minute and second ints; a caller wanting seconds computes
     * hour * 3600 + minute * 60 + second, so 1, 2 and 5 give 3725.
     */
    public static class AvgTimeCostBean implements Serializable {
        private int hour;
        private int minute;
        private int second;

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
