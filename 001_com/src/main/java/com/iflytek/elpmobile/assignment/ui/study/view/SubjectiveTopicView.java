package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;

import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.SubjectiveAnswerView;

import java.util.HashMap;

/**
 * Answer area of a subjective topic (text and pictures). The view is the framework's {@link SubjectiveAnswerView}.
 */
public class SubjectiveTopicView extends SubjectiveAnswerView implements TopicHost {

    public SubjectiveTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
            HashMap<String, CommonHomeworkConfig> configMap, TopicHost.TopicListener listener) {
        super(context, TopicHost.Types.toFramework(activityType), topic, configMap, listener);
    }
}
