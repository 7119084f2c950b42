package com.iflytek.newclass.app_student.modules.speech_homework.model;

import com.iflytek.newclass.app_student.modules.speech_homework.event.EvaluateReportEvent;

import java.util.List;

/**
 * Holds a list of report events by reference. It is null until set.
 */
public class EvaluateReportResultSaveModel {
    private List<EvaluateReportEvent> mEvaluateReportList;

    public List<EvaluateReportEvent> getEvaluateReportList() {
        return mEvaluateReportList;
    }

    public void setEvaluateReportList(List<EvaluateReportEvent> evaluateReportEventList) {
        mEvaluateReportList = evaluateReportEventList;
    }
}
