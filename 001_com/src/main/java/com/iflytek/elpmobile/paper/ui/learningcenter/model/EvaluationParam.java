package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.List;

/** One topic's feedback as sent (Gson): topic, sub topic (0-based, multi-topic only), options, text. */
public class EvaluationParam {

    private String topicId;
    private String topicNum;
    private List<Integer> evaluation;
    private String extraContent;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setEvaluation(List<Integer> arg0) {
        this.evaluation = arg0;
    }

    public void setExtraContent(String arg0) {
        this.extraContent = arg0;
    }
}
