/*
 * Shows a single choice question: builds one option row per option, marks each row's state from
 * the user's and the correct answer indexes, and fills an HTML result line with the analysis. In
 * photo-answer mode, taps on option rows become selections. onClick throttles taps, and
 * toggleOption edits the sub-topic's user answer index list. bindTopic then recomputes every row's
 * state in place, so the rows and getOptionState always read the same list.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择题显示view
 * 
 */
public class ChoiceTopicView extends BaseAssignmentContentView {

	/**
	 * Shortest gap in ms between two accepted option taps. It is static, so every instance shares
	 * it.
	 */
	private static int clickIntervalMs = 200;
	/**
	 * Time in ms of the last accepted tap; onClick compares it with the current time.
	 */
	private long lastClickTime;

	public ChoiceTopicView(Context context, StudyUtils.ActivityType activityType,
			CommonTopic t, HashMap<String, CommonHomeworkConfig> configs,
			ContentListener listener) {
		super(context, activityType, t, configs, listener);
	}

	@Override
	protected void onIndexChanged(int position) {
		// Acts only when the pager position equals this topic's index. It reloads the last picture
		// and adds a picture slot while the layout holds fewer than three children, so two slots
		// become three but three stay three.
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
		// A null or empty option list leaves the layout visible but with no rows. Click listeners
		// are attached only in photo-answer mode, so in other modes the rows are display-only.
		optionsLayout.setVisibility(View.VISIBLE);
		// 添加选项
		if (currentSubTopic.getOptions() != null
				&& currentSubTopic.getOptions().size() > 0) {
			ArrayList<OptionInfo> options = currentSubTopic.getOptions();
			for (int i = 0; i < options.size(); i++) {
				OptionItemView optionItemView = new OptionItemView(getContext());
				optionItemView.bindOption(
						options.get(i),
						getOptionState(options.get(i).getIndex()));
				if (isPhotoAnswerMode()) {
					optionItemView.setOnClickListener(this);
				}
				optionsLayout.addView(optionItemView);
			}
		}
	}

	@Override
	protected void bindAnalysis() {
//		解析
		if(isPhotoAnswerMode()){
			resultImage.setVisibility(View.GONE);
		}else{
			parseLayout.setVisibility(View.VISIBLE);
			if (StudyUtils.ActivityType.REFERENCE == activityType) {
				rightAnswerText.setVisibility(View.GONE);
				answerLayout.setVisibility(View.GONE);
				parseText.setHtmlText(topic.getAnalysisHtml());
	
			} else {
				// The show_analysis config decides whether the correct answer and the analysis are
				// revealed.
				if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
//					解析可见
					updateResultIcon();
					
					// The correct answer is looked up by subTopicIndex. If the answer list is null
					// or too short, for example size 1 with subTopicIndex 1, the coloured span is
					// left empty.
					String rightAnswer = String
					.format("正确答案是<font color=\"#05c1ae\">%s</font>，",
							topic.getOptionAnswer() != null
									&& topic.getOptionAnswer()
											.size() > subTopicIndex ? 
													topic.getOptionAnswer()
									.get(subTopicIndex).getAnswer()
									: "");
					String analysis = "";
					// Any result type other than the three checked values, including null, reads
					// as unanswered.
					if("CORRECT".equals(topic.getResultType())){
						analysis = rightAnswer + "回答正确。";
					}else if("WRONG".equals(topic.getResultType())){
						// A WRONG result with no user answer text is reported as unanswered rather
						// than wrong.
						if (currentSubTopic.getUserAnswerModel() != null && !TextUtils.isEmpty(currentSubTopic.getUserAnswerModel().getText())) {
							analysis = rightAnswer + String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。",currentSubTopic.getUserAnswerModel().getText());
						} else {
							analysis = rightAnswer + "您未作答。";
						}
					}else if("HALFCORRECT".equals(topic.getResultType())){
						analysis = rightAnswer + String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答半对。",currentSubTopic.getUserAnswerModel() != null ? currentSubTopic.getUserAnswerModel().getText():"");
					}else{
						analysis = rightAnswer + "您未作答。";
					}
					rightAnswerText.setHtmlText(analysis);
					rightAnswerText.setVisibility(View.VISIBLE);
					parseText.setHtmlText(topic.getAnalysisHtml());
				} else {// 不显示正确答案以及解析
					rightAnswerText.setHtmlText("老师暂未公布答案");
					parseText.setHtmlText("略");
				}
			}
		}
	}

	/**
	 * State codes: in photo mode a picked option gets 1 and others 0. Without show_analysis,
	 * picked gets 3 and others 0. With show_analysis, a correct option keeps 1, a wrong option the
	 * user picked gets 2 (0 in reference mode), and others 0. For example, with right [0] and user
	 * [1], options 0, 1 and 2 give 1, 2 and 0.
	 */
	private int getOptionState(int index) {
		List<Integer> userAnswerArray = currentSubTopic.getUserAnswerIndexArray();
		List<Integer> rightAnswerArray = currentSubTopic.getAnswerIndexArray();
		int state = 1;
		if(!isPhotoAnswerMode()){
			if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
				if (!rightAnswerArray.contains(index)) {
					state = (activityType != StudyUtils.ActivityType.REFERENCE && userAnswerArray
							.contains(index)) ? 2 : 0;
				} 
			} else {
				state = (userAnswerArray.contains(index)) ? 3 : 0;
			}
		}else{
			state = (userAnswerArray.contains(index)) ? 1:0;
		}
	
		return state;
	}

	@Override
	public void onClick(View v) {
		if (isPhotoAnswerMode()) {
			if (v instanceof OptionItemView) {
				long time = System.currentTimeMillis();
				// Taps within 200 ms of the last accepted one are dropped; a tap 150 ms later does
				// nothing.
				if (time - lastClickTime > clickIntervalMs) {
					lastClickTime = time;
					int index = ((OptionItemView) v).getOptionIndex();
					toggleOption(index);
				}
			}
		}
	}

	private void toggleOption(int index) {
		List<Integer> userAnswerArray = currentSubTopic.getUserAnswerIndexArray();
		if (userAnswerArray.contains(index)) {
			// The cast makes this call List.remove(Object), removing the value rather than the
			// element at that position.
			userAnswerArray.remove((Integer) index);
			currentSubTopic.setUserAnswerIndexArray(userAnswerArray);
			topic.setSubmitDone(userAnswerArray.size() == 0);
		} else {
			userAnswerArray.add(index);
			currentSubTopic.setUserAnswerIndexArray(userAnswerArray);
			topic.setSubmitDone(false);
		}
		// Refreshes the existing rows instead of rebuilding them.
		bindTopic();
	}

	private void bindTopic() {
		// Every child is cast to OptionItemView, so optionsLayout must hold only the rows that
		// bindOptions added.
		int childCount = optionsLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			OptionItemView optionItemView = (OptionItemView) optionsLayout
					.getChildAt(i);
			optionItemView.setState(getOptionState(optionItemView
					.getOptionIndex()));
		}
	}

}
