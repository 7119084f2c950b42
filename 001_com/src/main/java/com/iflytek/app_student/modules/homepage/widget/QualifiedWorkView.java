/*
 * A home summary card that shows a qualified rate and counts of corrected and still-to-correct
 * questions. The layout is inflated in the constructor, but its text views are looked up in
 * onFinishInflate. The count setters need that callback to have run first, or their target fields
 * are still null.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

public class QualifiedWorkView extends RelativeLayout {
    private TextView qualifiedRateView;
    private TextView eliminatingErrorCountView;
    private TextView noEliminatingErrorCountView;

    public QualifiedWorkView(Context context) {
        this(context, null);
    }

    public QualifiedWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QualifiedWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.stu_home_qualified_list, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        qualifiedRateView = (TextView) findViewById(R.id.qualified_rate_tv);
        eliminatingErrorCountView = (TextView) findViewById(R.id.eliminating_error_count);
        noEliminatingErrorCountView = (TextView) findViewById(R.id.no_eliminating_error_count);
    }

    public void setSummary(String summary) {
    }

    /**
     * Whatever the parameter's name, the number is passed as text (3 becomes "3") into the
     * corrected-count string resource and shown in the eliminating-error view.
     */
    public void setCorrectedCount(int wrongQuestionCount) {
        String corrected = getContext().getString(R.string.stu_corrected_count, String.valueOf(wrongQuestionCount));
        eliminatingErrorCountView.setText(corrected);
    }

    public void setNeedCorrectCount(int needCorrectCount) {
        // The same formatting for the need-correct string, shown in the other count view.
        String needCorrect = getContext().getString(R.string.stu_need_correct_count, String.valueOf(needCorrectCount));
        noEliminatingErrorCountView.setText(needCorrect);
    }
}
