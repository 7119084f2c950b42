/*
 * Collects the fields needed to save one answered question and turns them into HTTP request
 * parameters. Callers fill it through the setters and then call toRequestParam, which reads every
 * field at that moment. Changes made afterward are not in the returned object.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.loopj.android.http.RequestParams;

/**
 * 单个题保存参数
 */
public class VacationHomeworkSavaOneModel {
    private String token;
    private String homeworkId;
    private String subjectId;
    private String paperId;
    private String topicId;
    /**
     * The three int fields default to 0, so any left unset are sent as 0 rather than omitted.
     */
    private int topicSort;
    private int subTopicSort;
    private String topicType;
    private VacationHomeworkSavaOneAnswerModel answer;
    private int costTime;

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

    public RequestParams toRequestParam() {

        // Builds a new parameter set on each call, with one key per field in declaration order.
        // The int fields use the int overload of put.
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        requestParams.put("homeworkId", homeworkId);
        requestParams.put("subjectId", subjectId);
        requestParams.put("paperId", paperId);
        requestParams.put("topicId", topicId);
        requestParams.put("topicSort", topicSort);
        requestParams.put("subTopicSort", subTopicSort);
        requestParams.put("topicType", topicType);

        // The answer key is always added. A null answer becomes an empty string, and otherwise the
        // answer's own JSON text is sent, so the key is never missing from the parameters.
        if (answer != null) {
            requestParams.put("answer", answer.toJsonString());
        } else {
            requestParams.put("answer", "");
        }

        // costTime is sent as it is, with no unit conversion, so whatever the setter received is
        // what goes out.
        requestParams.put("costTime", costTime);
        return requestParams;
    }
}
