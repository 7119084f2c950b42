package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/** The whole-exam report's introduction: a paragraph about the student's exam. */
public class IntroductionView extends ExamTextPanelView {
    private static final String TITLE = "考试综述";

    public IntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs, TITLE);
    }

    public IntroductionView(Activity activity) {
        super(activity, TITLE);
    }

    @Override
    protected ExamReportType getReportType() {
        return ExamReportType.ExamIntroduction;
    }

    public void setIntroduction(String introduction) {
        clearLines();
        addLine(introduction, false);
    }
}
