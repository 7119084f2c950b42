package com.iflytek.elpmobile.study.common.study.view.choice;

import android.content.Context;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotView;

import java.util.HashMap;

/**
 * Analysis slot of a single-choice topic: the answer result and the analysis text.
 */
public class ChoiceAnalysisView extends CustomSlotView {

    public ChoiceAnalysisView(Context context, int flag, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
            StudyUtils.ActivityType activityType) {
        super(context, flag);
        addAnswerAndAnalysis(context, topic, configs, activityType, null);
    }
}
