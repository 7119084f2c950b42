/*
 * Placeholder exam-report view for summary data: every override is empty, so it adds no content
 * and ignores arguments, data, type switches and the 3+X flag.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.SummaryContentData;

/**
 * 学情汇总页
 */
public class SummaryContentView extends ExamBaseView<SummaryContentData> {

    public SummaryContentView(Context context) {
        super(context);
    }

    public SummaryContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        // The base class receives null here instead of a layout.
        return null;
    }

    @Override
    public void setArgs(Bundle args) {

    }

    @Override
    public void setData(SummaryContentData data) {

    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType examDataType) {

    }

    @Override
    public void set3orXView(boolean threeorX) {

    }
}
