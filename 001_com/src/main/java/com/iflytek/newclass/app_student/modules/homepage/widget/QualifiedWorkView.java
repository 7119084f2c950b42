/*
 * Home-page card for qualified homework. The constructors inflate its layout; onFinishInflate
 * looks up the rate view and the two count text views; and the count setters format a number
 * through a string resource into one of those views.
 */
package com.iflytek.newclass.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

/**
 * 学生首页合格作业卡片
 */

public class QualifiedWorkView extends RelativeLayout{

    private TextView rateView, errorCountView, noErrorCountView;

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
        // The framework calls onFinishInflate when this view is itself inflated from XML, so the
        // count setters rely on these lookups having run by then.
        rateView = (TextView) findViewById(R.id.qualified_rate_tv);
        errorCountView = (TextView) findViewById(R.id.eliminating_error_count);
        noErrorCountView = (TextView) findViewById(R.id.no_eliminating_error_count);
    }

    public void setPlaceholder(String info){
    }

    public void setCorrectedCount(int count){
        // The count is converted to a String before formatting; for example, count 3 fills the
        // stu_corrected_count placeholder with "3", shown in the eliminating_error_count view.
        String info = getContext().getString(R.string.stu_corrected_count, String.valueOf(count));
        errorCountView.setText(info);
    }

    public void setNeedCorrectCount(int count){
        // Same formatting as setCorrectedCount, using stu_need_correct_count and the
        // no_eliminating_error_count view.
        String info = getContext().getString(R.string.stu_need_correct_count, String.valueOf(count));
        noErrorCountView.setText(info);
    }
}
