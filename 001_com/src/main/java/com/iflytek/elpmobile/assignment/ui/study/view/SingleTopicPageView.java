package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;

import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.ContentTopicView;

import java.util.HashMap;

/**
 * Content page of a single topic. The view is the framework's {@link ContentTopicView}.
 */
public class SingleTopicPageView extends ContentTopicView implements TopicPageView {

    public SingleTopicPageView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
            HashMap<String, CommonHomeworkConfig> configMap, TopicHost.TopicListener listener) {
        super(context, TopicHost.Types.toFramework(activityType), topic, configMap, listener);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        onStateChanged(currentIndex);
    }
}
