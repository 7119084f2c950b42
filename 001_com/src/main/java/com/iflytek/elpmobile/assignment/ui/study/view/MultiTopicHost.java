package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;

import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.CompositeTopicView;

import java.util.HashMap;

/**
 * Answer area of a topic made of several sub-topics in one. The view is the framework's {@link CompositeTopicView}.
 */
public class MultiTopicHost extends CompositeTopicView implements TopicHost {

    public MultiTopicHost(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
            HashMap<String, CommonHomeworkConfig> configMap, TopicHost.TopicListener listener) {
        super(context, TopicHost.Types.toFramework(activityType), topic, configMap, listener);
    }
}
