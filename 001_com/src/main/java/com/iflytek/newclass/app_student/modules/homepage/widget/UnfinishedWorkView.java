/*
 * Home-page card for unfinished work, made of a count badge plus one inflated row per work
 * subject. Every constructor ends in the three-argument one, which inflates the card layout into
 * this view. The badge and the row container are looked up in onFinishInflate, so setTaskCount and
 * addWorkViews need the view to have come from an XML layout.
 */
package com.iflytek.newclass.app_student.modules.homepage.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

import java.util.List;

public class UnfinishedWorkView extends RelativeLayout{
    private TextView taskCountTv;
    private LinearLayout rootView;
    public UnfinishedWorkView(Context context) {
        this(context, null);
    }

    public UnfinishedWorkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnfinishedWorkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.stu_home_unfinished_work, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        taskCountTv = (TextView) findViewById(R.id.task_count_tv);
        rootView = (LinearLayout) findViewById(R.id.root_view);
    }

    /**
     * Counts above 99 are capped: 5 shows "5" and 120 shows "99+". Zero or a negative count hides
     * the badge but keeps its space.
     */
    public void setTaskCount(int count) {
        if (count > 0) {
            taskCountTv.setVisibility(VISIBLE);
            if (count > 99) {
                taskCountTv.setText("99+");
            } else {
                taskCountTv.setText(String.valueOf(count));
            }
        } else {
            taskCountTv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Rows are appended after any already in the container; a null or empty list adds nothing.
     */
    public void addWorkViews(List<String> workSubjects) {
        if (workSubjects != null && workSubjects.size() > 0) {
            for (String workSubject: workSubjects) {
                rootView.addView(createWorkView(workSubject));
            }
        }
    }

    private View createWorkView(String workSubject) {
        // Inflated without a parent, so the item itself is returned for the caller to add.
        final View view = inflate(getContext(), R.layout.stu_item_work_view, null);
        ((TextView) view.findViewById(R.id.tv_work_name)).setText(workSubject);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }
}
