/*
 * Fetches recommended exercises for one subject from the server, filtered by the exercise type
 * fixed at construction, and keeps the parsed list for later reads. A caller starts
 * getExaminationFromServer, waits for the listener's onSuccess, then reads getExaminationList.
 * Before any successful response the getter returns null. The listener gets onFailed both for a
 * network failure and for a null or empty response body.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.text.TextUtils;

import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.util.List;

/**
 * 专题专练
 */

public class TopicExaminationModel implements ITopicExaminationModel {
    /**
     * Set once in the constructor and sent as the type string with every request, so one instance
     * only loads one kind of exercise.
     */
    private PracticeActivity.ExerciseType exerciseType;
    private List<RecExerciseInfo> mExerciseInfoList;

    public TopicExaminationModel(PracticeActivity.ExerciseType exerciseType) {
        this.exerciseType = exerciseType;
    }

    @Override
    public void getExaminationFromServer(String subjectCode, final ConfigGetter.BaseConfigListener listener) {
        PaperEngine.getInstance().getNetworkHelper().requestRecExerciseList(subjectCode, 1, 3, this.exerciseType.getType(), new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null && !TextUtils.isEmpty(o.toString())) {
                    // Replaced on each non-empty response, and onSuccess fires however many items
                    // parsing produced.
                    mExerciseInfoList = RecExerciseInfo.getExerciseInfoListFormJson(o.toString());
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }, "Tag_LearningCenterFragment");
    }

    @Override
    public List<RecExerciseInfo> getExaminationList() {
        return mExerciseInfoList;
    }
}
