package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

public class TaskLoadCallback {
    public TaskLoadCallback(DailyTaskActivity arg0, DropdownFreshView arg1, RefreshState arg2) {
    }
}
