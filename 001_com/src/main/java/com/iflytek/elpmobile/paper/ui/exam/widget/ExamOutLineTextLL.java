/*
 * Container that, from every constructor, inflates one fixed layout and adds it as its only child.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;

public class ExamOutLineTextLL extends LinearLayout {

    public ExamOutLineTextLL(Context context) {
        super(context);
        initView();
    }

    public ExamOutLineTextLL(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExamOutLineTextLL(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // A null root drops the inflated root's own layout params, so addView gives the child this
        // LinearLayout's default params instead.
        addView((LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_exam_outline_text_ll, null));
    }
}
