package com.iflytek.elpmobile.study.common.study.view.multichoice;

import android.content.Context;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotView;

import java.util.HashMap;

/**
 * Analysis slot of a multi-choice topic: the answer result and the analysis text.
 */
public class MultiChoiceAnalysisView extends CustomSlotView {

    public MultiChoiceAnalysisView(Context context, int flag, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
            StudyUtils.ActivityType activityType, QuestionStemView.QuestionCallback callback) {
        super(context, flag);
        addAnswerAndAnalysis(context, topic, configs, activityType, callback);
    }
}
