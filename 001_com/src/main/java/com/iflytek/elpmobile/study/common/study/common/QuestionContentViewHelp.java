/*
 * Picks the question content view for a topic from its section category and the homework config
 * flags, and sorts topics into a StudyType. Flags are read through CommonConfigHelper, so a null
 * config map turns them all off. Multi-topic questions get a MaterialView and others a
 * QuestionResultView. getStudyType tests merged multi-topic first, then single and multiple
 * choice, then picture correction, and falls back to subjective.
 */
package com.iflytek.elpmobile.study.common.study.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.AssignmentBaseView;
import com.iflytek.elpmobile.study.common.study.view.MaterialView;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewProvider;
import com.iflytek.elpmobile.study.common.study.view.QuestionResultView;

import java.util.HashMap;

public class QuestionContentViewHelp {
	
	public enum StudyType{
		choice, multichoice, subjective, correction, multitopic,
	}
	
	// 根据配置和题型创建题目内容视图, 不支持的主观题返回 null
	public static AssignmentBaseView createContentView(Context context,
			StudyUtils.ActivityType type, CommonTopic commonTopic,
			HashMap<String, CommonHomeworkConfig> homeworkConfig,
			QuestionStemView.QuestionCallback callback, SlotViewProvider slotViewProvider) {
		AssignmentBaseView view = null;
		// Builds a view only if subjective topics are supported or this topic is not subjective,
		// and not all three of commit answer, recommend topic and subjective hold. For example, a
		// subjective topic with all three flags on yields null, while a non-subjective topic
		// always passes.
		if ((CommonConfigHelper.getConfig(homeworkConfig,
                ConfigConstant.SUPPORT_SUBJECTIVE_TOPIC) || !StudyUtils.isSubjectiveCategory(commonTopic.getSection().getCategoryCode())) &&
				(!CommonConfigHelper.getConfig(homeworkConfig, ConfigConstant.NEED_COMMIT_ANSWER) ||
						!CommonConfigHelper.getConfig(homeworkConfig, ConfigConstant.RECOMMEND_TOPIC) ||
						!StudyUtils.isSubjectiveCategory(commonTopic.getSection().getCategoryCode()))) {
			if (commonTopic.isIsMulityTopic()) {
				// 材料题
				view = new MaterialView(context, type, commonTopic, homeworkConfig, callback,
						slotViewProvider);
			} else {
				// 小题结果页
				view = new QuestionResultView(context, type, commonTopic, homeworkConfig, callback,
						slotViewProvider);
			}
		}
		return view;
	}
	
	private static StudyType getStudyType(CommonTopic commonTopic, HashMap<String, CommonHomeworkConfig> homeworkConfig){
		StudyType type = StudyType.subjective;
		if (commonTopic.isIsMulityTopicInOne()){
			type = StudyType.multitopic;
		}else if (StudyUtils.isSingleChoiceCategory(commonTopic.getSection().getCategoryCode())) {
			// 选择
			type = StudyType.choice;
		} else if (StudyUtils.isMultiChoiceCategory(commonTopic.getSection().getCategoryCode())) {
			// 多选
			type = StudyType.multichoice;
		} else {
			// 图片批改
			boolean isMarkPicAgain = CommonConfigHelper.getConfig(homeworkConfig, ConfigConstant.IS_PIC_CORRECT);
			// An empty id or the literal string "null" counts as having no correction instance.
			boolean canMarkPic = !TextUtils.isEmpty(commonTopic.getPigaiInstanceId())
					&& !"null".equals(commonTopic.getPigaiInstanceId());
			// Both the config flag and a usable id are needed; with the flag on and an id of
			// "null" the result is still subjective.
			if (isMarkPicAgain && canMarkPic) {
				type = StudyType.correction;
			} else {
				type = StudyType.subjective;
			}
		}
		return type;
	}

}
