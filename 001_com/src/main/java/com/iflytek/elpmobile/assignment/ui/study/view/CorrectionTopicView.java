package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;

import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.PhotoAnswerView;

import java.util.HashMap;

/**
 * Answer area of a photo-corrected topic. The view is the framework's {@link PhotoAnswerView}.
 */
public class CorrectionTopicView extends PhotoAnswerView implements TopicHost {

    public CorrectionTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
            HashMap<String, CommonHomeworkConfig> configMap, TopicHost.TopicListener listener) {
        super(context, TopicHost.Types.toFramework(activityType), topic, configMap, listener);
    }
}
