/*
 * Inflates a fixed spinner layout into this LinearLayout. Every constructor routes to one
 * initializer, so the view is built the same way from code or from XML.
 */
package com.iflytek.app_student.modules.study_situation.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.app_student.R;

public class StudySpinnerView extends LinearLayout
{
    private Context context;

    public StudySpinnerView(Context context)
    {
        super(context);
        initView(context);
    }

    public StudySpinnerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public StudySpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so the layout is inflated exactly once per instance.
     * Passing this as the root attaches the inflated views as children.
     */
    private void initView(Context context)
    {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.stu_study_spinner, this);
    }


}
