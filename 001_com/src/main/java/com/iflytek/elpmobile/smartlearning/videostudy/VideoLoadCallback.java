package com.iflytek.elpmobile.smartlearning.videostudy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyInfo;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyUnit;
import com.iflytek.elpmobile.smartlearning.videostudy.record.VideoStudyRecorder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stages and units of the video lessons ({"stages": [...], "units": [...]}, each {id, name}).
 * The screen then builds one page per stage, opens on the stage last shown, and loads it.
 */
public class VideoLoadCallback implements NetworkCallback {

    private final VideoStudyActivity activity;

    public VideoLoadCallback(VideoStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        List<StudyInfo> stages;
        List<StudyUnit> units;
        try {
            JSONObject reply = new JSONObject(String.valueOf(result));
            Gson gson = new Gson();
            JSONArray stageArray = reply.optJSONArray("stages");
            JSONArray unitArray = reply.optJSONArray("units");
            stages = stageArray == null ? new ArrayList<StudyInfo>()
                    : gson.<List<StudyInfo>>fromJson(stageArray.toString(), new TypeToken<List<StudyInfo>>() {
                    }.getType());
            units = unitArray == null ? new ArrayList<StudyUnit>()
                    : gson.<List<StudyUnit>>fromJson(unitArray.toString(), new TypeToken<List<StudyUnit>>() {
                    }.getType());
        } catch (Exception e) {
            VideoStudyActivity.dismissLoadingWithToast(activity, "数据加载失败");
            return;
        }
        if (stages.isEmpty()) {
            VideoStudyActivity.dismissLoadingWithToast(activity, "暂无视频");
            return;
        }
        VideoStudyActivity.dismissLoading(activity);
        activity.stages = stages;
        activity.headDropDownItems = units;
        activity.selectedHeadItems = new ArrayList<StudyUnit>();
        for (int i = 0; i < stages.size(); i++) {
            activity.selectedHeadItems.add(units.isEmpty() ? new StudyUnit("", "") : units.get(0));
        }
        activity.currentIndex = VideoStudyActivity.findStageIndex(stages, VideoStudyRecorder.getCurrentStageId());
        activity.currentStage = stages.get(activity.currentIndex);
        VideoStudyActivity.initNavigateListView(activity);
        VideoStudyActivity.initPageViews(activity);
        VideoStudyActivity.initHeadDropDown(activity);
        activity.selectPage(activity.currentIndex);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (!activity.isFinishing()) {
            VideoStudyActivity.dismissLoadingWithToast(activity, errorInfo == null ? "数据加载失败" : errorInfo);
        }
    }
}
