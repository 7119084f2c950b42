package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;

import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;


import java.util.HashMap;

/**
 * Answer area of a multiple-choice topic. The view is the framework's {@link com.iflytek.elpmobile.framework.ui.study.view.ChoiceTopicView}.
 */
public class MultiChoiceTopicView extends com.iflytek.elpmobile.framework.ui.study.view.ChoiceTopicView implements TopicHost {

    public MultiChoiceTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
            HashMap<String, CommonHomeworkConfig> configMap, TopicHost.TopicListener listener) {
        super(context, TopicHost.Types.toFramework(activityType), topic, configMap, listener);
    }
}
