package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;

import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.MaterialQuestionView;

import java.util.HashMap;

/**
 * Content page of a multi-topic (material) topic. The view is the framework's {@link MaterialQuestionView}.
 */
public class MultiTopicPageView extends MaterialQuestionView implements TopicPageView {

    public MultiTopicPageView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
            HashMap<String, CommonHomeworkConfig> configMap, TopicHost.TopicListener listener) {
        super(context, TopicHost.Types.toFramework(activityType), topic, configMap, listener);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        onStateChanged(currentIndex);
    }
}
