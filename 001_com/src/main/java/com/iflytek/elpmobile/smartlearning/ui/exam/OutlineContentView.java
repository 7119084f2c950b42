package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamOutline;

import java.text.DecimalFormat;

/**
 * The outline panel's content: the outline's name and kind of exam over its seven figures, each under its
 * name (those of the whole exam for 总分, else those of a subject).
 */
public class OutlineContentView extends LinearLayout {
    private static final String[] TOTAL_LABELS = {"总分", "班级击败", "班级最低分", "班级最高分", "年级击败", "年级最低分", "年级最高分"};
    private static final String[] SUBJECT_LABELS = {"我的分数", "平均分", "最高分", "最低分", "中位数", "及格线", "满分"};
    private static final DecimalFormat FIGURE = new DecimalFormat("#.#");

    private final TextView titleView;
    private final LinearLayout figuresLayout;

    public OutlineContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        figuresLayout = new LinearLayout(context);
        build();
    }

    public OutlineContentView(ExamOutlineView outlineView, Context context) {
        super(context);
        titleView = new TextView(context);
        figuresLayout = new LinearLayout(context);
        build();
    }

    private void build() {
        setOrientation(VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView.setTextColor(Color.DKGRAY);
        addView(titleView);
        figuresLayout.setOrientation(VERTICAL);
        addView(figuresLayout);
    }

    public void setOutline(ExamOutline examOutline) {
        com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamOutline outline =
                (com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamOutline) examOutline;
        boolean total = com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamOutline.TOTAL.equals(outline.getName());
        String[] labels = total ? TOTAL_LABELS : SUBJECT_LABELS;
        titleView.setText(outline.getLevel() == null ? outline.getName() : outline.getName() + " · " + outline.getLevel());
        figuresLayout.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            String figure = FIGURE.format(outline.getFigure(i));
            if (total && (i == 1 || i == 4)) {
                figure += "%";
            }
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextColor(i == 0 ? Color.BLACK : Color.GRAY);
            row.setText(labels[i] + "：" + figure);
            figuresLayout.addView(row);
        }
    }
}
