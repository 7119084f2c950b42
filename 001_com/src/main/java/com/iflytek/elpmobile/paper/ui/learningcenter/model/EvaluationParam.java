package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.List;

public class EvaluationParam {

    private List<Integer> evaluation;
    private String extraContent;

    public void setEvaluation(List<Integer> arg0) {
        this.evaluation = arg0;
    }

    public void setExtraContent(String arg0) {
        this.extraContent = arg0;
    }
}
