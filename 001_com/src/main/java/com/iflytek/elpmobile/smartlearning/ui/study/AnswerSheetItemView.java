package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** An answer sheet number; its background is the answer sheet circle (AnswerSheetGridItemDrawable). */
public class AnswerSheetItemView extends TextView {
    public AnswerSheetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundDrawable(new AnswerSheetGridItemDrawable(getResources().getDisplayMetrics().density));
    }
}
