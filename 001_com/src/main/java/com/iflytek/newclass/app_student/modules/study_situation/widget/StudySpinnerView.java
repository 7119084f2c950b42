/*
 * A LinearLayout that inflates stu_study_spinner into itself. All three constructors go through
 * initView, which stores the context and inflates the layout, so the view behaves the same whether
 * it is built in code or from XML.
 */
package com.iflytek.newclass.app_student.modules.study_situation.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.app_student.R;

public class StudySpinnerView extends LinearLayout{

    private Context context;

    public StudySpinnerView(Context context) {
        super(context);
        initView(context);
    }

    public StudySpinnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudySpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_study_spinner, this);
    }
}
