package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class AnswerSheetViewJS {

    private boolean showResult;

    public void setShowResult(boolean arg0) {
        this.showResult = arg0;
    }

    private com.iflytek.elpmobile.assignment.ui.study.activity.ReportJSActivity onItemClickListener;

    public void setOnItemClickListener(com.iflytek.elpmobile.assignment.ui.study.activity.ReportJSActivity arg0) {
        this.onItemClickListener = arg0;
    }

    public void setAnswerStatus(java.lang.String[] arg0, com.iflytek.elpmobile.framework.model.ActivityType arg1) {
    }

    private int backgroundColor;

    public void setBackgroundColor(int arg0) {
        this.backgroundColor = arg0;
    }

    private Object itemClickListener;


    public void setAnswers(java.lang.String[] arg0, com.iflytek.elpmobile.framework.model.ActivityType arg1) {
    }

    private boolean complete;

    public boolean isComplete() {
        return complete;
    }


    public void setData(java.lang.String[] arg0, com.iflytek.elpmobile.framework.model.ActivityType arg1) {
    }

    public void setItemClickListener(Object arg0) {
        this.itemClickListener = arg0;
    }
}
