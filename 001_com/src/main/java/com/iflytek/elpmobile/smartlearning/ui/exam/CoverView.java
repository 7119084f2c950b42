package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The cover at the top of an exam report: the exam's name on the report colour. */
public class CoverView extends FrameLayout {

    private final TextView titleView;

    public CoverView(Activity activity) {
        super(activity);
        setBackgroundColor(0xFF5ACAB6);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setExamName(String examName) {
        titleView.setText(examName);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
