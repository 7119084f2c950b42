package com.iflytek.elpmobile.smartlearning.videostudy;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoStudyPageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts (lessons) of a stage in the chosen unit: a list of names, alone or under "parts".
 * The stage's page shows them, which asks for the first part's videos.
 */
public class PageLoadCallback implements NetworkCallback {

    private final VideoStudyActivity activity;
    private final int pageIndex;

    public PageLoadCallback(VideoStudyActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing() || activity.pageViews == null || pageIndex >= activity.pageViews.size()) {
            return;
        }
        List<String> parts = new ArrayList<String>();
        try {
            String text = String.valueOf(result).trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("parts");
            for (int i = 0; array != null && i < array.length(); i++) {
                Object part = array.get(i);
                parts.add(part instanceof JSONObject ? ((JSONObject) part).optString("name") : String.valueOf(part));
            }
        } catch (Exception e) {
            VideoStudyActivity.dismissLoadingWithToast(activity, "数据加载失败");
            return;
        }
        VideoStudyActivity.dismissLoading(activity);
        if (parts.isEmpty()) {
            VideoStudyActivity.dismissLoadingWithToast(activity, "暂无视频");
            return;
        }
        VideoStudyPageView page = activity.pageViews.get(pageIndex);
        page.showParts(activity.currentStage, activity.selectedHeadItems.get(pageIndex), parts);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (!activity.isFinishing()) {
            VideoStudyActivity.dismissLoadingWithToast(activity, errorInfo == null ? "数据加载失败" : errorInfo);
        }
    }
}
