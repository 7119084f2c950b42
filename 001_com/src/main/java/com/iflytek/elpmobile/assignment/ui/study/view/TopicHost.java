package com.iflytek.elpmobile.assignment.ui.study.view;

import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils;
import com.iflytek.elpmobile.framework.ui.study.view.BaseAssignmentContentView;

/**
 * Answer-area view of one topic, as built by QuestionContentViewHelp.createTopicView. The views
 * themselves are the framework's answer views (BaseAssignmentContentView subclasses); the classes in
 * this package only adapt this package's ActivityType to the framework's.
 */
public interface TopicHost {

    /** Callbacks from a topic's views: the framework's ContentListener. */
    interface TopicListener extends BaseAssignmentContentView.ContentListener {
    }

    /** This package's activity type as the framework's enum (same constants). */
    final class Types {
        private Types() {
        }

        public static com.iflytek.elpmobile.framework.utils.StudyUtils.ActivityType toFramework(
                StudyUtils.ActivityType type) {
            return type == null ? null
                    : com.iflytek.elpmobile.framework.utils.StudyUtils.ActivityType.valueOf(type.name());
        }
    }
}
