/*
 * Base LinearLayout for task views: its constructor inflates the subclass's layout, adds it as a
 * child, then calls initViews() and initData() in that order, so views exist before data is bound.
 */
package com.iflytek.app.zxcorelib.widget.homeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseHomeTaskView extends LinearLayout {
    protected Context context;
    protected View contentView;
    protected TaskType taskType;

    public BaseHomeTaskView(Context context) {
        this(context, null);
    }

    public BaseHomeTaskView(Context context, TaskType taskType) {
        super(context);
        this.context = context;
        this.taskType = taskType;
        contentView = LayoutInflater.from(this.context)
                .inflate(getLayoutId(), this, false);
        addView(contentView);
        // These run inside the superclass constructor, before any subclass field initializers have
        // run.
        initViews();
        initData();
    }

    public TaskType getTaskType() {
        return taskType;
    }

    protected abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    protected void onInitExtra() {

    }
}
