package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Heading of a subject's exam-preparation report: the subject name, bold and centred.
 */
public class SubjectHeaderView extends TextView {

    public SubjectHeaderView(Context context, String subjectName) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.parseColor("#344251"));
        setText(subjectName);
    }
}
