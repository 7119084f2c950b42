package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;

import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.ChoiceContentView2;

import java.util.HashMap;

/**
 * Answer area of a single-choice topic. The view is the framework's {@link ChoiceContentView2}.
 */
public class ChoiceTopicView extends ChoiceContentView2 implements TopicHost {

    public ChoiceTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
            HashMap<String, CommonHomeworkConfig> configMap, TopicHost.TopicListener listener) {
        super(context, TopicHost.Types.toFramework(activityType), topic, configMap, listener);
    }
}
