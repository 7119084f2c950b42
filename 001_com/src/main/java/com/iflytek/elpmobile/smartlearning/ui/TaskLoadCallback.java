package com.iflytek.elpmobile.smartlearning.ui;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.smartlearning.studytask.data.DailyTaskEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of daily tasks for the old task screen: a first load or pull down replaces the list, a
 * pull up adds to it; then the refresh indicator stops and the empty view follows the count.
 */
public class TaskLoadCallback implements NetworkCallbacks.SuccessListener {
    private final DailyTaskActivity activity;
    private final DailyTaskActivity.RefreshState state;

    public TaskLoadCallback(DailyTaskActivity activity, DropdownFreshView view, DailyTaskActivity.RefreshState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onSuccess(Object result) {
        DailyTaskEntity[] tasks = null;
        try {
            String text = String.valueOf(result).trim();
            JSONArray list = text.startsWith("{") ? new JSONObject(text).optJSONArray("list") : new JSONArray(text);
            tasks = new Gson().fromJson(list == null ? "[]" : list.toString(), DailyTaskEntity[].class);
        } catch (Exception ignored) {
        }
        if (state != DailyTaskActivity.RefreshState.Footer) {
            activity.taskList.clear();
        } else if (tasks == null || tasks.length == 0) {
            activity.pageIndex = Math.max(1, activity.pageIndex - 1);
        }
        if (tasks != null) {
            java.util.Collections.addAll(activity.taskList, tasks);
        }
        activity.adapter.notifyDataSetChanged();
        activity.onTasksLoaded(state);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        if (state == DailyTaskActivity.RefreshState.Footer) {
            activity.pageIndex = Math.max(1, activity.pageIndex - 1);
        }
        activity.onTasksLoaded(state);
    }
}
