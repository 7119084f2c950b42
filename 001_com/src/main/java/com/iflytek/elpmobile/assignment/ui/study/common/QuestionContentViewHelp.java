/*
 * Decides which view renders a homework topic. It uses the topic's section category code, its
 * multi-topic markers, and flags read through HomeworkFlags from the config map. createContentView
 * builds the outer page and returns null for topics the flags rule out. createTopicView builds the
 * inner answering view after resolveStudyType maps the topic to a StudyType. The context, activity
 * type, topic, config map and listener are passed unchanged to whichever view is created.
 */
package com.iflytek.elpmobile.assignment.ui.study.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.assignment.ui.study.view.ChoiceTopicView;
import com.iflytek.elpmobile.assignment.ui.study.view.CorrectionTopicView;
import com.iflytek.elpmobile.assignment.ui.study.view.MultiChoiceTopicView;
import com.iflytek.elpmobile.assignment.ui.study.view.MultiTopicHost;
import com.iflytek.elpmobile.assignment.ui.study.view.MultiTopicPageView;
import com.iflytek.elpmobile.assignment.ui.study.view.SingleTopicPageView;
import com.iflytek.elpmobile.assignment.ui.study.view.SubjectiveTopicView;
import com.iflytek.elpmobile.assignment.ui.study.view.TopicHost;
import com.iflytek.elpmobile.assignment.ui.study.view.TopicPageView;

import java.util.HashMap;

public class QuestionContentViewHelp {

    public enum StudyType {
        choice,
        multichoice,
        subjective,
        correction,
        multitopic
    }

    public static TopicPageView createContentView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
                                                 HashMap<String, CommonHomeworkConfig> configMap, TopicHost.TopicListener listener) {
        // Null is returned for a subjective-category topic in two cases: when
        // support_subjective_topic is not enabled, or when need_commit_answer and recommend_topic
        // are both enabled. The pager adapter then shows a placeholder text instead.
        if ((!HomeworkFlags.isEnabled(configMap, "support_subjective_topic")
                && StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode())) ||
                (HomeworkFlags.isEnabled(configMap, "need_commit_answer")
                    && HomeworkFlags.isEnabled(configMap, "recommend_topic")
                    && StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode()))) {
            return null;
        } else if (topic.isIsMulityTopic()) {
            // 合并题
            return new MultiTopicPageView(context, activityType, topic, configMap, listener);
        } else {
            return new SingleTopicPageView(context, activityType, topic, configMap, listener);
        }
    }

    public static TopicHost createTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
                                            HashMap<String, CommonHomeworkConfig> configMap,
                                            TopicHost.TopicListener listener) {
        StudyType studyType = resolveStudyType(topic, configMap);
        if (studyType == null) {
            return null;
        }

        TopicHost topicView = null;
        switch (studyType) {
            case choice:
                topicView = new ChoiceTopicView(context, activityType, topic, configMap, listener);
                break;
            case multichoice:
                topicView = new MultiChoiceTopicView(context, activityType, topic, configMap, listener);
                break;
            case subjective:
                topicView = new SubjectiveTopicView(context, activityType, topic, configMap, listener);
                break;
            case correction:
                topicView = new CorrectionTopicView(context, activityType, topic, configMap, listener);
                break;
            case multitopic:
                topicView = new MultiTopicHost(context, activityType, topic, configMap, listener);
                break;
        }
        return topicView;
    }

    private static StudyType resolveStudyType(CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap) {
        // The all-in-one marker is checked before any category, so such a topic becomes a
        // MultiTopicHost whatever its category code.
        if (topic.isIsMulityTopicInOne()) {
            return StudyType.multitopic;
        } else if (StudyUtils.isChoiceCategory(topic.getSection().getCategoryCode())) {
            return StudyType.choice;
        } else if (StudyUtils.isMultiChoiceCategory(topic.getSection().getCategoryCode())) {
            return StudyType.multichoice;
        } else {
            // A correction view needs the picture_correct_auto flag plus a pigai instance id that
            // is neither empty nor the literal text "null"; otherwise the topic is treated as
            // subjective.
            if (HomeworkFlags.isEnabled(configMap, "picture_correct_auto")
                    && !TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())) {
                return StudyType.correction;
            }
            return StudyType.subjective;
        }
    }
}
