/*
 * Holds one answer to be saved, made up of a topic bean, an answer model, a mark score and the
 * time spent. The topic starts as an empty AnswerRecord.TopicBean rather than null, markScore
 * starts at 0.0 and costTime at 0, while answer stays null until it is set.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;

/**
 * 功能：单个答案保存实体类
 */

public class AdapterTopicPackageSaveOneModel {
    /**
     * Created eagerly, so getTopic() returns a non-null bean unless setTopic(null) is called.
     */
    private AnswerRecord.TopicBean topic = new AnswerRecord.TopicBean();
    private VacationHomeworkSavaOneAnswerModel answer;
    private double markScore = 0.0;
    private int costTime;

    public AnswerRecord.TopicBean getTopic() {
        return topic;
    }

    public void setTopic(AnswerRecord.TopicBean topic) {
        this.topic = topic;
    }

    public VacationHomeworkSavaOneAnswerModel getAnswer() {
        return answer;
    }

    public void setAnswer(VacationHomeworkSavaOneAnswerModel answer) {
        this.answer = answer;
    }

    public double getMarkScore() {
        return markScore;
    }

    public void setMarkScore(double markScore) {
        this.markScore = markScore;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }
}
