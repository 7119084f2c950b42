/*
 * Chooses which view to build for a CommonTopic. createQuestionView decides from config flags and
 * the section's category code whether a topic gets an outer question view at all. createViewByType
 * builds the answer area by first resolving a StudyType and then switching on it. Every config
 * read goes through CommonConfigHelper.getConfig, so a null map or a missing key counts as false.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.BaseAssignmentView;
import com.iflytek.elpmobile.framework.ui.study.view.BaseAssignmentContentView;
import com.iflytek.elpmobile.framework.ui.study.view.ChoiceContentView2;
import com.iflytek.elpmobile.framework.ui.study.view.ChoiceTopicView;
import com.iflytek.elpmobile.framework.ui.study.view.CompositeTopicView;
import com.iflytek.elpmobile.framework.ui.study.view.ContentTopicView;
import com.iflytek.elpmobile.framework.ui.study.view.MaterialQuestionView;
import com.iflytek.elpmobile.framework.ui.study.view.PhotoAnswerView;
import com.iflytek.elpmobile.framework.ui.study.view.SubjectiveAnswerView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

/**
 * 根据题目的小分类和题型创建对应的视图
 */
public class QuestionContentViewHelp {
    /**
     * Five answer-area kinds; resolveStudyType always returns one of them.
     */
    public enum StudyType{
        choice,  //选择题
        multichoice,  //多选题
        subjective,  //主观题
        correction,  //拍照批改题
        multitopic  //一题多做,组合题
    }

    /**
     * Returns null for other-category topics in two cases: when subjective topics are unsupported,
     * or when both commit-answer and recommend-topic are on. For example, with a null config map
     * the first test is true, so any other-category topic gets null and callers must handle that.
     * Otherwise a multi-topic item gets MaterialQuestionView and every other topic gets
     * ContentTopicView.
     */
    public static BaseAssignmentView createQuestionView(Context context, StudyUtils.ActivityType type, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMaps, BaseAssignmentContentView.ContentListener contentlistener) {

        //按配置规则，这类题目不创建内容视图
        if(!CommonConfigHelper.getConfig(configMaps, ConfigConstant.SUPPORT_SUBJECTIVE_TOPIC)
                &&StudyUtils.isOtherCategory(topic.getSection().getCategoryCode())){
            return null;
        }else if(CommonConfigHelper.getConfig(configMaps, ConfigConstant.NEED_COMMIT_ANSWER)
                && CommonConfigHelper.getConfig(configMaps, ConfigConstant.RECOMMEND_TOPIC)
                && StudyUtils.isOtherCategory(topic.getSection().getCategoryCode())){
            return null;
        }

        if(topic.isIsMulityTopic()){ //复合题型
            return new MaterialQuestionView(context, type, topic, configMaps, contentlistener);
        }else {
            return new ContentTopicView(context, type, topic, configMaps, contentlistener);
        }
    }

    /**
     * Every constructor below receives the same context, activity type, topic, configs and
     * listener; only the class depends on the resolved StudyType.
     */
    public static BaseAssignmentContentView createViewByType(Context context, StudyUtils.ActivityType type, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMaps, BaseAssignmentContentView.ContentListener contentlistener) {

        StudyType studyType = resolveStudyType(topic, configMaps);
        if (studyType == null)
            return null;

        switch (studyType){
            case choice:  //选择题
                return new ChoiceContentView2(context, type, topic, configMaps, contentlistener);
            case multichoice:  //多选题
                return new ChoiceTopicView(context, type, topic, configMaps, contentlistener);
            case subjective:  //主观题
                return new SubjectiveAnswerView(context, type, topic, configMaps, contentlistener);
            case correction:  //拍照批改题
                return new PhotoAnswerView(context, type, topic, configMaps, contentlistener);
            case multitopic:  //一题多做,组合题
                return new CompositeTopicView(context, type, topic, configMaps, contentlistener);
            default:
                return null;
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: multi-in-one, then basic category,
     * then composite category, then photo correction, else subjective. Photo correction needs the
     * IS_PIC_CORRECT flag and a pigai instance id that is neither empty nor the literal text
     * "null". For example, an id of "null" with the flag on falls through to subjective.
     */
    private static StudyType resolveStudyType(CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMaps){
        StudyType type = null;
        if(topic.isIsMulityTopicInOne())
            type = StudyType.multitopic;
        else if(StudyUtils.isBasicCategory(topic.getSection().getCategoryCode()))
            type = StudyType.choice;
        else if(StudyUtils.isCompositeCategory(topic.getSection().getCategoryCode()))
            type = StudyType.multichoice;
        else if(CommonConfigHelper.getConfig(configMaps, ConfigConstant.IS_PIC_CORRECT)
                && !TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId()))
            type = StudyType.correction;
        else
            type = StudyType.subjective;
        return type;
    }
}
