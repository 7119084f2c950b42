/*
 * Shows a question made of several sub-questions. bindOptions writes the numbered material line,
 * builds a SubTopicAdapter and adds each of its item views to the options layout once.
 * bindAnalysis then writes one result line per sub-topic when show_analysis is on. It compares
 * single answer indexes for basic categories and answer index lists for composite categories. Taps
 * on this view itself are ignored.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.study.adapter.SubTopicAdapter;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

/**
 * 综合 　多小题题型
 * 
 */
public class CompositeTopicView extends BaseAssignmentContentView {

	/**
	 * Created in bindOptions; its item views are taken only once, in addAdapterViews.
	 */
	private SubTopicAdapter optionAdapter;

	public CompositeTopicView(Context context, StudyUtils.ActivityType activityType,
			CommonTopic t, HashMap<String, CommonHomeworkConfig> configs,
			ContentListener listener) {
		super(context, activityType, t, configs, listener);
	}

	/**
	 * A null adapter adds nothing. Each item is built with no convert view and no parent, so the
	 * views are fresh and not recycled.
	 */
	public void addAdapterViews(SubTopicAdapter adapter) {
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View itemView = adapter.getView(i, null, null);
				optionsLayout.addView(itemView);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onIndexChanged(int position) {
		// Same rule as the single-question view: only the matching position reloads the last
		// picture and tops the slots up to three.
		if(topic.getIndex() == position){
			if (currentPicView != null) {
				currentPicView.loadImage(currentSubTopic.getLastPic(),
						false);
			}
			if (picProcessLayout.getChildCount() < 3) {
				addPicSlot(true);
			}
		}
	}
	
	@Override
	protected void bindOptions() {
		if (topic != null) {
//			题目描述
			if (TextUtils.isEmpty(topic.getMaterial())) {
				descText.setVisibility(View.GONE);
			} else {
				String type = String.format("<font color=\"#c5c9ce\">【%s】</font>",topic.getSection().getCategoryName());
				// Java evaluates index + 1 as a number before joining the string, so index 2
				// displays as "3.".
				descText.setHtmlText(topic.getIndex() + 1 + "." + type + topic.getMaterial());
			}
//			多小题
			optionAdapter = new SubTopicAdapter(context,
					activityType,configMap, topic, isPhotoAnswerMode());
			addAdapterViews(optionAdapter);
		}
	}

	/**
	 * 初始化解析内容
	 */
	@Override
	protected void bindAnalysis() {
		if(isPhotoAnswerMode()){
			resultImage.setVisibility(View.GONE);
		}else{
			parseLayout.setVisibility(View.VISIBLE);
			if (StudyUtils.ActivityType.REFERENCE == activityType) {
				rightAnswerText.setVisibility(View.GONE);
				answerLayout.setVisibility(View.GONE);
				parseText.setHtmlText(topic.getAnalysisHtml());
			} else if(CommonConfigHelper.getConfig(configMap, "show_analysis")){
				
				updateResultIcon();
				
				String analysis = "";
				// A category that is neither basic nor composite matches no branch, so the answer
				// line stays empty.
				String category = topic.getSection().getCategoryCode();
				if (StudyUtils.isBasicCategory(category)) {//基础知识
					for (int i = 0; i < topic.getSubTopics().size(); i++) {
						CommonSubTopic subTopic = topic.getSubTopics().get(i);
						String rankAnswer = "";
						// A sub-topic with no entry in the answer list shows an empty answer.
						if(topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > i){
							rankAnswer = topic.getOptionAnswer().get(i).getAnswer();
						}
						
						if(i > 0){
							// Every line after the first starts with a break, and sub-questions
							// are numbered from 1.
							analysis += String.format("<br>小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，",i+1,rankAnswer);
						}else{
							analysis += String.format("小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，",i+1,rankAnswer);
						}
						
						// Correct only when an answer index exists (not -1) and the user's index
						// equals it. A user index of -1 counts as unanswered; any other mismatch
						// counts as wrong.
						if(subTopic.getAnswerIndex() != -1 && subTopic.getAnswerIndex() == subTopic.getUserAnswerIndex()){
							analysis += "回答正确;";
						}else{
							if(subTopic.getUserAnswerIndex() == -1){
								analysis += "您未作答;";
							}else{
								analysis += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误;",subTopic.getUserAnswerModel() != null ? subTopic.getUserAnswerModel().getText() : "");
							}
						}
					}
				} else if (StudyUtils.isCompositeCategory(category)){//综合
					for (int i = 0; i < topic.getSubTopics().size(); i++) {
						CommonSubTopic subTopic = topic.getSubTopics().get(i);
						String rankAnswer = "";
						if(topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > i){
							rankAnswer = topic.getOptionAnswer().get(i).getAnswer();
						}

						if(i > 0){
							analysis += String.format("<br>小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，",i+1,rankAnswer);
						}else{
							analysis += String.format("小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，",i+1,rankAnswer);
						}
						
						// Correct needs both lists non-null, of equal size, with equal
						// StudyUtils.toBitmask values.
						if(subTopic.getAnswerIndexArray() != null && subTopic.getUserAnswerIndexArray() != null
								&& (subTopic.getAnswerIndexArray().size() == subTopic.getUserAnswerIndexArray().size()
								&& StudyUtils.toBitmask(subTopic.getAnswerIndexArray()) == StudyUtils.toBitmask(subTopic.getUserAnswerIndexArray()))){
							//						回答正确
							analysis += "回答正确。";
						}else {
							// A null or empty user list counts as unanswered rather than wrong.
							if (subTopic.getUserAnswerIndexArray() == null || subTopic.getUserAnswerIndexArray().size() == 0) {
//								未作答
								analysis += "您未作答。";
							}else{
								//						回答错误
								analysis += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。",subTopic.getUserAnswerModel() != null ? subTopic.getUserAnswerModel().getText() : "");
							}
						}

						
					}
				}
				rightAnswerText.setHtmlText(analysis);
				rightAnswerText.setVisibility(View.VISIBLE);
				parseText.setHtmlText(topic.getAnalysisHtml());
			} else {
				// Without show_analysis, placeholder text replaces both the answers and the
				// analysis.
				rightAnswerText.setHtmlText("老师暂未公布答案");
				parseText.setHtmlText("略");
			}
		}
	}


}
