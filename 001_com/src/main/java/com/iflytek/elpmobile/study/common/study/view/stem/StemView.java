package com.iflytek.elpmobile.study.common.study.view.stem;

import android.content.Context;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotView;

import java.util.HashMap;

/**
 * The stem slot of a screen that can open a topic's analysis while studying: it holds the
 * question stem with its answer area. With parse enabled, a topic whose analysis was opened
 * ({@link CommonTopic#isParseShowingOnStudy()}) shows its answer read-only, as in parse mode.
 */
public class StemView extends CustomSlotView {

    private QuestionStemView stemView;
    private boolean parseEnabled;

    /** A null topic builds an empty slot; {@link #bindTopic} fills it. */
    public StemView(Context context, int flag, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
                    StudyUtils.ActivityType activityType, QuestionStemView.QuestionCallback callback) {
        super(context, flag);
        if (topic != null) {
            bindTopic(context, topic, configs, activityType, callback);
        }
    }

    public void setParseEnabled(boolean enabled) {
        parseEnabled = enabled;
    }

    public void bindTopic(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
                          StudyUtils.ActivityType activityType, QuestionStemView.QuestionCallback callback) {
        StudyUtils.ActivityType shownType = parseEnabled && topic.isParseShowingOnStudy()
                ? StudyUtils.ActivityType.PARSE : activityType;
        if (stemView == null) {
            stemView = new QuestionStemView(context, getFlag(), topic, configs, shownType, callback);
            addView(stemView);
        } else {
            stemView.bindTopic(context, topic, configs, shownType, callback);
        }
    }
}
