package com.iflytek.elpmobile.assignment.ui.study.model;

import java.util.List;

/**
 * The teacher's marking of a vacation homework ("commentDetail" in the topics JSON, parsed by
 * Gson): one record per marked (sub-)topic, the class average score and the time the student
 * spent.
 */
public class CommentDetailInfo {

    private List<AnswerRecord> answerRecordDetails;
    private double clazzAvgScore;
    private int wasteTime;

    public List<AnswerRecord> getAnswerRecodeDetails() {
        return answerRecordDetails;
    }

    public double getClazzAvgScore() {
        return clazzAvgScore;
    }

    public int getWasteTime() {
        return wasteTime;
    }
}
