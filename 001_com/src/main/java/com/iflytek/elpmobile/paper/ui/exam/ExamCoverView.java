/*
 * Builds the cover block of an exam report: a title holding the exam name and a line saying whose
 * report it is. setArgs fills both texts from the bundle. It needs getContentView to have run
 * first, because it writes into the TextViews found there.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources.Id;
import com.iflytek.elpmobile.AppResources.Layout2;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamDataType;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamReportType;

/***
 *          蒙板布局
 */
public class ExamCoverView extends ExamBaseView<String> {

    private TextView mReportTitle;
    private TextView mCoverTitle;

    public ExamCoverView(Context context) {
        super(context);
    }


    @Override
    protected View getContentView() {
        hideDivider();
        View retView = LayoutInflater.from(getContext()).inflate(Layout2.paper_exam_introduction_view, this, false);
        mReportTitle = (TextView) retView.findViewById(Id.paper_exam_report_title);
        mCoverTitle = (TextView) retView.findViewById(Id.exam_cover_title);
        return retView;
    }

    @Override
    public void setData(String data) {
    }

    public void setCoverTitle(String title) {
        mCoverTitle.setText(title);
    }


    @Override
    protected void switchDataType(ExamDataType type) {
    }

    @Override
    public void setArgs(Bundle args) {
        // A missing exam name falls back to an empty title.
        String coverTitle = args.getString("KEY_EXAM_NAME", "");
        setCoverTitle(coverTitle);
        // KEY_REPORT_TYPE must hold the name of an ExamReportType constant. valueOf throws
        // IllegalArgumentException for any other text, including the empty default.
        ExamReportType reportType = ExamReportType.valueOf(args.getString("KEY_REPORT_TYPE", ""));
        StringBuilder builder = new StringBuilder();
        // The single type yields "<person>的<subject>诊断报告" and every other type yields
        // "<person>的全科分析报告". A missing person or subject key appends the text "null".
        if (reportType == ExamReportType.single) {
            builder.append(args.getString("KEY_EXAM_TITLE_PERSON_NAME")).append("的")
                    .append(args.getString("KEY_EXAM_REPORT_TITLE_SUBJECT_NAME")).append("诊断报告");
        } else {
            builder.append(args.getString("KEY_EXAM_TITLE_PERSON_NAME")).append("的全科分析报告");
        }
        mReportTitle.setText(builder.toString());

        // Removes all padding from the cover block.
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void showExamReportLoading() {

    }

    @Override
    public void set3orXView(boolean b) {

    }
}
