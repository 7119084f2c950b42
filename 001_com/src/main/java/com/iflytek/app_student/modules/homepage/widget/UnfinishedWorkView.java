/*
 * Shows a badge with the number of unfinished tasks and a list of rows, one per work name, inside
 * a container. All constructors chain to the three-argument one, which inflates the layout into
 * this view. The badge and container references are assigned in onFinishInflate, so setTaskCount
 * and addWorkViews rely on that having run first.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

import java.util.List;

public class UnfinishedWorkView extends RelativeLayout {

    private TextView taskCountView;
    private LinearLayout rootView;

    public UnfinishedWorkView(Context context) {
        // Chains through the two-argument constructor with a null attribute set and a zero default
        // style.
        this(context, null);
    }

    public UnfinishedWorkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnfinishedWorkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Using this as the root attaches the layout's children to this view, which is where
        // onFinishInflate finds them.
        inflate(context, R.layout.stu_home_unfinished_work, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        taskCountView = (TextView) findViewById(R.id.task_count_tv);
        rootView = (LinearLayout) findViewById(R.id.root_view);
    }

    /**
     * 设置未完成作业数量
     */
    public void setTaskCount(int count) {
        // A zero or negative count hides the badge with INVISIBLE, which keeps its space. Counts
        // above 99 are capped in the text, so 150 shows "99+" and 42 shows "42".
        if (count > 0) {
            taskCountView.setVisibility(View.VISIBLE);
            if (count > 99) {
                taskCountView.setText("99+");
            } else {
                taskCountView.setText(String.valueOf(count));
            }
        } else {
            taskCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each call appends rows without removing earlier ones, so calling it twice with the same list
     * shows every name twice. A null or empty list adds nothing.
     */
    public void addWorkViews(List<String> workStrings) {
        if (workStrings != null && workStrings.size() > 0) {
            for (String workString : workStrings) {
                View view = createWorkView(workString);
                rootView.addView(view);
            }
        }
    }

    private View createWorkView(String workString) {
        // The row is inflated without a parent and is attached only when the caller adds it to the
        // container.
        View view = inflate(getContext(), R.layout.stu_item_work_view, null);
        ((TextView) view.findViewById(R.id.tv_work_name)).setText(workString);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

}
