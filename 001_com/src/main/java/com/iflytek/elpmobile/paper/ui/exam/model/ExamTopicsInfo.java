/*
 * Wraps a report's sorted list of topics together with an isRelatedTopic flag, built either from a
 * JSON object or from ExamTopic's sample data.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报告里的试题集合
 */
public class ExamTopicsInfo {

    private List<ExamTopic> examTopics;
    private boolean isRelatedTopic;

    public List<ExamTopic> getExamTopics() {
        return examTopics;
    }

    public void setExamTopics(List<ExamTopic> examTopics) {
        this.examTopics = examTopics;
    }

    public boolean isRelatedTopic() {
        return isRelatedTopic;
    }

    public void setRelatedTopic(boolean isRelatedTopic) {
        this.isRelatedTopic = isRelatedTopic;
    }

    /**
     * Sample data with the flag set to true and ExamTopic's ten example topics; that example list
     * is always non-null.
     */
    public static ExamTopicsInfo getExampleExamTopicsInfo() {
        ExamTopicsInfo info = new ExamTopicsInfo();
        info.setRelatedTopic(true);
        List<ExamTopic> examTopics = ExamTopic.getExampleExamTopics();
        if (examTopics != null) {
            info.setExamTopics(examTopics);
        }
        return info;
    }

    /**
     * Returns null when topicList is missing, not an array or empty, so callers get no object
     * rather than an empty one; isRelatedTopic defaults to false.
     */
    public static ExamTopicsInfo parseExamTopicsInfoFromJson(JSONObject jsonObject) throws JSONException {
        ExamTopicsInfo examTopicsInfo = null;
        JSONArray array = jsonObject.optJSONArray("topicList");

        boolean isRelatedTopic = jsonObject.optBoolean("isRelatedTopic", false);
        List<ExamTopic> examTopics = ExamTopic.parseExamTopicsFromJson(array);
        // A list of only unparsable topics is empty but non-null, so an info with zero topics is
        // still returned.
        if (examTopics != null) {
            examTopicsInfo = new ExamTopicsInfo();
            examTopicsInfo.setExamTopics(examTopics);
            examTopicsInfo.setRelatedTopic(isRelatedTopic);
        }
        return examTopicsInfo;
    }



}
