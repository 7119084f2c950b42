package com.iflytek.elpmobile.smartlearning.videostudy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDetailInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one part (a list, alone or under "videos"): the stage's page plays them, the first
 * one right away when asked to.
 */
public class PlaybackCallback implements NetworkCallback {

    private final VideoStudyActivity activity;
    private final int stageIndex;
    private final int partIndex;
    private final String partName;
    private final boolean autoplay;
    private final boolean scrollEnabled;

    public PlaybackCallback(VideoStudyActivity activity, int stageIndex, int partIndex, String partName,
                            boolean autoplay, boolean scrollEnabled) {
        this.activity = activity;
        this.stageIndex = stageIndex;
        this.partIndex = partIndex;
        this.partName = partName;
        this.autoplay = autoplay;
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing() || activity.pageViews == null || stageIndex >= activity.pageViews.size()) {
            return;
        }
        List<VideoDetailInfo> videos;
        try {
            String text = String.valueOf(result).trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("videos");
            videos = array == null ? new ArrayList<VideoDetailInfo>()
                    : new Gson().<List<VideoDetailInfo>>fromJson(array.toString(),
                    new TypeToken<List<VideoDetailInfo>>() {
                    }.getType());
        } catch (Exception e) {
            VideoStudyActivity.dismissLoadingWithToast(activity, "数据加载失败");
            return;
        }
        if (videos.isEmpty()) {
            VideoStudyActivity.dismissLoadingWithToast(activity, "“" + partName + "”暂无视频");
            return;
        }
        VideoStudyActivity.dismissLoading(activity);
        activity.pageViews.get(stageIndex).setVideoList(partIndex, videos, autoplay, scrollEnabled);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (!activity.isFinishing()) {
            VideoStudyActivity.dismissLoadingWithToast(activity, errorInfo == null ? "数据加载失败" : errorInfo);
        }
    }
}
