/*
 * Provides the report's feedback row: three rating choices (satisfied, general, dissatisfied) and
 * a suggestion link. setData restores state from ExamFeedbackData and stores the suggestion URL.
 * When no rating exists it leaves the choices enabled; otherwise it locks them with the saved
 * rating selected. Tapping a rating locks the row the same way, records a statistics event and
 * passes the choice to IFeedbackClickListener. Tapping the suggestion opens the URL in an external
 * viewer.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources.Dimen;
import com.iflytek.elpmobile.AppResources.Id;
import com.iflytek.elpmobile.AppResources.Layout2;
import com.iflytek.elpmobile.framework.utils.statistics.FrameworkStatistics;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamFeedbackData;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamFeedbackData.ExamFeedbackType;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamDataType;

/**
 * @category 考试报告反馈
 */
public class ExamFeedbackView extends ExamBaseView<ExamFeedbackData> {

    /**
     * Called with the rating just tapped, after the row has already been locked.
     */
    interface IFeedbackClickListener {
        void onFeedbackClick(ExamFeedbackType type);
    }

    private TextView mSatisfied;
    private TextView mGeneral;
    private TextView mDissatisfied;
    private TextView mSuggestion;

    /**
     * Set only by setData; while it is null or empty, tapping the suggestion does nothing.
     */
    private String mSuggestionUrl;

    private IFeedbackClickListener mListener;

    public ExamFeedbackView(Context context) {
        super(context);
    }

    public ExamFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        hideDivider();
        setPadding(0,this.getResources().getDimensionPixelSize(Dimen.px10),0,0);
        // All four TextViews send their clicks to this view's onClick.
        View retView = LayoutInflater.from(getContext()).inflate(Layout2.paper_exam_feedback_view, null);
        mSatisfied = (TextView) retView.findViewById(Id.exam_feedback_satisfied);
        mGeneral = (TextView) retView.findViewById(Id.exam_feedback_general);
        mDissatisfied = (TextView) retView.findViewById(Id.exam_feedback_dissatisfied);
        mSuggestion = (TextView) retView.findViewById(Id.exam_feedback_suggestion);
        mSatisfied.setOnClickListener(this);
        mGeneral.setOnClickListener(this);
        mDissatisfied.setOnClickListener(this);
        mSuggestion.setOnClickListener(this);
        return retView;
    }

    @Override
    public void setArgs(Bundle args) {

    }

    @Override
    public void setData(ExamFeedbackData data) {

        // unknown means no rating has been given, so the three choices are enabled and their
        // selected state is left alone; a selection from an earlier call stays in place. Any other
        // type disables all three and selects only the matching one. For example, NORMAL selects
        // general and clears the other two.
        ExamFeedbackType type = data.getFeedbackType();
        if (type == ExamFeedbackType.unknown) {
            mSatisfied.setEnabled(true);
            mGeneral.setEnabled(true);
            mDissatisfied.setEnabled(true);
        }
        else {
            mSatisfied.setEnabled(false);
            mGeneral.setEnabled(false);
            mDissatisfied.setEnabled(false);
            mSatisfied.setSelected(type == ExamFeedbackType.LIKE);
            mGeneral.setSelected(type == ExamFeedbackType.NORMAL);
            mDissatisfied.setSelected(type == ExamFeedbackType.UNLIKE);
        }

        mSuggestionUrl = data.getSuggestionUrl();
    }

    /**
     * Applies the same rule as the first part of setData, so a tap locks the row at once without
     * needing a new data object.
     */
    private void setFeedbackType(ExamFeedbackType type) {
        if (type == ExamFeedbackType.unknown) {
            mSatisfied.setEnabled(true);
            mGeneral.setEnabled(true);
            mDissatisfied.setEnabled(true);
        }
        else {
            mSatisfied.setEnabled(false);
            mGeneral.setEnabled(false);
            mDissatisfied.setEnabled(false);
            mSatisfied.setSelected(type == ExamFeedbackType.LIKE);
            mGeneral.setSelected(type == ExamFeedbackType.NORMAL);
            mDissatisfied.setSelected(type == ExamFeedbackType.UNLIKE);
        }
    }

    @Override
    protected void switchDataType(ExamDataType type) {
    }

    @Override
    public void set3orXView(boolean b) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each rating branch locks the row first. Disabled views do not deliver clicks, so once
        // locked the row cannot send a second rating.
        if (v == mSatisfied) {
            setFeedbackType(ExamFeedbackType.LIKE);
            FrameworkStatistics.ExamEvents.onFeedback(getContext(), "满意");
            if (mListener != null) {
                mListener.onFeedbackClick(ExamFeedbackType.LIKE);
            }
        }
        else if (v == mGeneral) {
            setFeedbackType(ExamFeedbackType.NORMAL);
            FrameworkStatistics.ExamEvents.onFeedback(getContext(), "一般");
            if (mListener != null) {
                mListener.onFeedbackClick(ExamFeedbackType.NORMAL);
            }
        }
        else if (v == mDissatisfied) {
            setFeedbackType(ExamFeedbackType.UNLIKE);
            FrameworkStatistics.ExamEvents.onFeedback(getContext(), "不满意");
            if (mListener != null) {
                mListener.onFeedbackClick(ExamFeedbackType.UNLIKE);
            }
        }
        else if (v == mSuggestion) {
            // TextUtils.isEmpty treats null and "" alike, so either one skips the launch.
            if (!TextUtils.isEmpty(mSuggestionUrl)) {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mSuggestionUrl));
                // startActivity throws ActivityNotFoundException when no app can handle the URI;
                // the exception is caught and the tap has no effect.
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    // 无法打开链接时忽略
                }
            }
        }

    }

    /**
     * The listener is optional. Without one, a rating tap still locks the row and records the
     * statistics event.
     */
    public void setFeedbackClickListener(IFeedbackClickListener listener) {
        mListener = listener;
    }
}
