/*
 * A mutable holder for one answered question of a homework paper. toRequestParam packs every field
 * into loopj RequestParams form fields that carry the same names as the fields.
 */
package com.iflytek.elpmobile.smartlearning.engine.network.bean;

import com.loopj.android.http.RequestParams;

/**
 * 假期作业保存作答model
 */
public class VacationHomeworkSavaOneModel {
    private String token;
    private String homeworkId;
    private String subjectId;
    private String paperId;
    private String topicId;
    /**
     * topicSort and subTopicSort are plain ints, so values that were never set are sent as 0.
     */
    private int topicSort;
    private int subTopicSort;
    private String topicType;
    /**
     * Must be set before toRequestParam runs, because that method calls toJsonString on it and
     * throws NullPointerException when it is null.
     */
    private VacationHomeworkSavaOneAnswerModel answer;
    private int costTime; //题目作答用时

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getTopicSort() {
        return topicSort;
    }

    public void setTopicSort(int topicSort) {
        this.topicSort = topicSort;
    }

    public int getSubTopicSort() {
        return subTopicSort;
    }

    public void setSubTopicSort(int subTopicSort) {
        this.subTopicSort = subTopicSort;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public VacationHomeworkSavaOneAnswerModel getAnswer() {
        return answer;
    }

    public void setAnswer(VacationHomeworkSavaOneAnswerModel answer) {
        this.answer = answer;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    /**
     * String fields that were never set are passed to put as null, while the int fields are always
     * sent. The answer object travels as a single field holding its JSON text.
     */
    public RequestParams toRequestParam() {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("homeworkId", homeworkId);
        params.put("subjectId", subjectId);
        params.put("paperId", paperId);
        params.put("topicId", topicId);
        params.put("topicSort", topicSort);
        params.put("subTopicSort", subTopicSort);
        params.put("topicType", topicType);
        params.put("answer", answer.toJsonString());
        params.put("costTime", costTime);
        return params;
    }
}
