/*
 * Shows the two action links at the foot of an exam report and opens the matching screen when one
 * is tapped. setArgs must run before a tap can do anything: it fills the exam, subject and VIP
 * fields from the bundle, and both navigation methods return quietly while the subject is null.
 * getContentView inflates the layout and sends clicks from both text views to this view's onClick.
 * onClick picks goToParse or goToPaper by comparing the clicked view with each field.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources.Dimen;
import com.iflytek.elpmobile.AppResources.Id;
import com.iflytek.elpmobile.AppResources.Layout2;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamDataType;

public class ExamBottomView extends ExamBaseView<Object> {

    /**
     * Kept from the constructor because the navigation methods use it to start activities and to
     * record statistics events.
     */
    private Context mContext;
    private TextView mParse;
    private TextView mPaper;
    private WholeExamInfo mExamInfo;
    private SingleSubjectExamInfo mSubjectInfo;
    private boolean mIsVip;

    public ExamBottomView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ExamBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected View getContentView() {

        hideDivider();
        // Top padding of px36 and bottom padding of px60 space the links away from the report
        // above and the bottom edge.
        setPadding(0, this.getResources().getDimensionPixelSize(Dimen.px36), 0, this.getResources().getDimensionPixelSize(Dimen.px60));
        View retView = LayoutInflater.from(getContext()).inflate(Layout2.paper_exam_bottom_view, null);
        mParse = (TextView) retView.findViewById(Id.tv_exam_parse);
        mPaper = (TextView) retView.findViewById(Id.tv_exam_paper);

        mParse.setOnClickListener(this);
        mPaper.setOnClickListener(this);
        return retView;
    }


    @Override
    public void setData(Object data) {

    }

    @Override
    public void setArgs(Bundle bundle) {
        // The keys must match the ones the caller put into the bundle. A missing key leaves the
        // field null, or false for the VIP flag, and a null subject turns both links into no-ops.
        mExamInfo = (WholeExamInfo) bundle.getSerializable("KEY_EXAM_INFO");
        mSubjectInfo = (SingleSubjectExamInfo) bundle.getSerializable("KEY_SUBJECT_INFO");
        mIsVip = bundle.getBoolean("KEY_VIP");
    }

    @Override
    protected void switchDataType(ExamDataType type) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == mParse) {
            this.goToParse();
        } else if (v == mPaper) {
            this.goToPaper();
        }
    }

    private void goToParse() {
        if (mSubjectInfo != null) {
            com.iflytek.elpmobile.utils.statistics.PaperStatistics.ExamReportEvents.onParseClick(this.mContext);
            Intent intent = new Intent(mContext, TopicParseActivity.class);
            intent.putExtra("examInfo", mExamInfo);
            intent.putExtra("selectedSubjectId", mSubjectInfo.getSubjectCode());
            // enter_from is 1 when the VIP flag from setArgs is true and 2 otherwise; goToPaper
            // sends no such extra.
            intent.putExtra("enter_from", mIsVip ? 1 : 2);
            this.mContext.startActivity(intent);
        }
    }

    public void goToPaper() {
        // Uses the same null-subject guard as goToParse; because it is public, callers can open
        // the paper screen without a tap.
        if (mSubjectInfo != null) {
            com.iflytek.elpmobile.utils.statistics.PaperStatistics.ExamReportEvents.onPaperClick(this.mContext);
            Intent intent = new Intent(mContext, ExamPaperActivity.class);
            intent.putExtra("examInfo", mExamInfo);
            intent.putExtra("selectedSubjectId", mSubjectInfo.getSubjectCode());
            this.mContext.startActivity(intent);
        }
    }

    @Override
    public void showExamReportLoading() {

    }

    @Override
    public void set3orXView(boolean b) {

    }
}
