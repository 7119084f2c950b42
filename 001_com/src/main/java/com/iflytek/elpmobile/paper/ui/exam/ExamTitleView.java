/*
 * Shows a fixed-height, centred header bar on a light grey background with a default title. The
 * title can be swapped for one that starts with a student's name.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class ExamTitleView extends LinearLayout {

    private TextView textView;

    public ExamTitleView(Context context) {
        this(context, null);
    }

    public ExamTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        // The same params object sets this bar's own size and is reused when adding the inflated
        // child, so the child also matches the width at the px96 height.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.px96));
        lp.gravity = Gravity.CENTER;
        this.setLayoutParams(lp);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundColor(Color.parseColor("#f5f5f5"));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the explicit params in addView decide the child's size.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.paper_exam_title_view, null);
        textView = (TextView) linearLayout.findViewById(R.id.tv_title);
        textView.setText("学习问题深入分析");
        addView(linearLayout, lp);
    }

    /**
     * Replaces the default title and returns this so the call can be chained after construction.
     */
    public ExamTitleView setChildrenName(String name) {
        textView.setText(name + "同学的学习问题深入分析");
        return this;
    }
}
