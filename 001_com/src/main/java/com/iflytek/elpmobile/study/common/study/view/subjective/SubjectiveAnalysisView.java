package com.iflytek.elpmobile.study.common.study.view.subjective;

import android.content.Context;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotView;

import java.util.HashMap;

/**
 * Analysis slot of a subjective topic (its reference answer): the answer result and the analysis text.
 */
public class SubjectiveAnalysisView extends CustomSlotView {

    public SubjectiveAnalysisView(Context context, int flag, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
            StudyUtils.ActivityType activityType, QuestionStemView.QuestionCallback callback) {
        super(context, flag);
        addAnswerAndAnalysis(context, topic, configs, activityType, callback);
    }
}
