package com.iflytek.elpmobile.smartlearning.ui;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.smartlearning.studytask.data.DailyTaskEntity;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;

import org.json.JSONObject;

/**
 * A tapped daily task: its extra's open mode "web" opens the task address (with the product's
 * address extra) as a web page; anything else launches the task's product with its parameters.
 */
public class TaskClickListener {
    private final DailyTaskActivity activity;

    public TaskClickListener(DailyTaskActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(DailyTaskEntity task, int position) {
        if (task == null) {
            return;
        }
        String params = null;
        if (!TextUtils.isEmpty(task.missionExtra)) {
            try {
                JSONObject extra = new JSONObject(task.missionExtra);
                JSONObject productParams = extra.optJSONObject("productParams");
                if ("web".equalsIgnoreCase(extra.optString("openMode"))) {
                    String addrExtra = productParams == null ? "" : productParams.optString("appAddrExtra");
                    WebDetailActivity.launch(activity, task.missionAddr + addrExtra, task.missionTitle);
                    return;
                }
                params = productParams == null ? null : productParams.toString();
            } catch (Exception ignored) {
                params = task.missionExtra;
            }
        }
        PluginActivator.getInstance().launchPlugin(activity, task.product, task.missionType, params);
    }
}
