/*
 * Shared base for knowledge-map practice screens built on the study-with-parse activity: it
 * decides what follows an answer, builds the answer records and handles leaving. showParseTitle
 * checks the current sub-question, then offers a break every breakInterval answered pages or calls
 * the subclass's advanceTopic. recordPageStart counts answered pages and feeds both that break
 * check and the per-page cost time in buildAnswerInfo. collectAnswers walks the topics in order,
 * builds one record per answered topic and hands the list to submitAnswers; subclasses supply
 * showParseViews, advanceTopic and exitPractice.
 */
package com.iflytek.elpmobile.paper.ui.knowledgemap.practice;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.widget.DialogHelper;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.BaseStudyWithParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.PaperWebDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class KnowledgeMapBaseAcitivity extends BaseStudyWithParseActivity {

	/**
	 * Practice id; while it is 0 no break dialog is offered.
	 */
	protected int practiceId;// 练习Id

	/**
	 * Number of answered pages between break dialogs, used as a modulus in showParseTitle, so it
	 * must be set above 0 before that check runs in study mode with a non-zero practice id.
	 */
	private int breakInterval;// 作答几题休息场次

	public void setBreakInterval(int breakInterval) {
		this.breakInterval = breakInterval;
	}

	protected void showParseTitle() {

		// Nothing to do when there are no topics or the current index is past the end.
		if (CollectionUtils.isEmpty(topicList) || currentIndex >= topicList.size()) {
			return;
		}

		CommonTopic topic = topicList.get(currentIndex);

		// Only the sub-question currently shown is checked.
		CommonSubTopic subTopic = topic.getSubTopics()
				.get(topic.getSubTopicIndex());

		// 如果未答题，tips
		if (subTopic.getUserAnswerModel() == null
				|| TextUtils.isEmpty(subTopic.getUserAnswerModel()
						.getText())) {

			// Subjective questions get a prompt to check the answer, others are told the question
			// is unanswered; either way the view does not move on.
			QuestionContentViewHelp.StudyType type = getStudyType(topic, configMap);

			// 主观题
			if (type == QuestionContentViewHelp.StudyType.subjective) {
				CustomToast.show(this, "请校对答案~", 1);
			} else {
				CustomToast.show(this, "本题还未作答~", 1);
			}
			return;
		}

		// 中途休息
		if (recordPageStart() % breakInterval == 0 && practiceId != 0
				&& activityType == StudyUtils.ActivityType.STUDY) {

			// With breakInterval 5 a break is offered after the 5th, 10th and later answered
			// pages. Cancel moves straight to the next topic; confirm records the topic number and
			// shows the parse views.
			DialogHelper.showDialog(context, "提示", "取消", "确认",
					"中场休息一下吧~", new DialogHelper.OnCommandListener() {// 取消回调
						@Override
						public void commandHandler() {
							advanceTopic();
						}
					}, new DialogHelper.OnCommandListener() {// 确认回调

						@Override
						public void commandHandler() {
							OperateRecord.reportPersonalizedSourceTopicNum(
									practiceId, currentIndex + 1);
							showParseViews();
						}
					}, false);
		} else {
			advanceTopic();
		}
	}

	protected int recordPageStart() {
		// A single or subjective topic counts when its current sub-question has text; a compound
		// topic counts only when its current sub-question is its last and has text, so a 3-part
		// compound at index 1 is not counted yet.
		int pageCount = 0;
		for (CommonTopic temIt : topicList) {
			// 复合题只在最后一个小题作答后计数
			if (temIt.getSubTopics().size() == 1
					|| StudyUtils.isSubjective(temIt.getSection()
							.getCategoryCode())) {
				CommonSubTopic sub = temIt.getSubTopics().get(
						temIt.getSubTopicIndex());
				if (sub.getUserAnswerModel() != null
						&& !TextUtils.isEmpty(sub.getUserAnswerModel()
								.getText())) {
					pageCount++;
				}

			} else {
				if (temIt.getSubTopics().size() == temIt.getSubTopicIndex() + 1) {
					CommonSubTopic sub = temIt.getSubTopics()
							.get(temIt.getSubTopicIndex());
					if (sub.getUserAnswerModel() != null
							&& !TextUtils.isEmpty(sub.getUserAnswerModel()
									.getText())) {
						pageCount++;
					}
				}
			}
		}
		return pageCount;
	}

	abstract public void showParseViews();

	abstract public void advanceTopic();

	@Override
	protected AnswerInfo buildAnswerInfo(int topicIndex, String topicAnswer) {

		// Average seconds per answered page, for example 90000 ms over 3 pages gives 30. With no
		// page counted yet the whole time is used. A result of 0 is raised to 1.
		int cost_time = (int) (accumulatedTime + (System.currentTimeMillis() - startTime))
				/ 1000 / Math.max(recordPageStart(), 1);
		CommonTopic curTopic = topicList.get(topicIndex);

		AnswerInfo answerInfo = new AnswerInfo();
		answerInfo.setAnswer(topicAnswer);
		answerInfo.setCostTime(cost_time == 0 ? 1 : cost_time);
		answerInfo.setLearnTopicType(curTopic.getLearnTopicType());
		answerInfo.setSourceTopicId(curTopic.getSourceTopicId());
		// Sort numbers are 1-based: topic index 2 at sub-question index 0 gives topic sort 3 and
		// sub sort 1.
		answerInfo.setSubTopicSort(curTopic.getSubTopicIndex() + 1);
		answerInfo.setTopicSort(topicIndex + 1);
		answerInfo.setTopicType(curTopic.getTopicType());

		AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
		topicBean.setId(curTopic.getTopicId());
		topicBean.setSeqNo(curTopic.getSeqNo());
		topicBean.setSubjective(StudyUtils.isSubjective(curTopic.getSection()
				.getCategoryCode()));
		answerInfo.setTopic(topicBean);

		return answerInfo;
	}

	@Override
	protected AnswerInfo buildAnswerInfo(int topicIndex) {

		int cost_time = (int) (accumulatedTime + (System.currentTimeMillis() - startTime))
				/ 1000 / Math.max(recordPageStart(), 1);

		CommonTopic curTopic = topicList.get(topicIndex);
		CommonSubTopic curSubTopic = curTopic.getSubTopics()
				.get(curTopic.getSubTopicIndex());

		AnswerInfo answerInfo = new AnswerInfo();
		// Unlike the overload taking an answer string, this one serialises the current
		// sub-question's answer model, or sends an empty answer, and also sets the recommend id.
		if (curSubTopic.getUserAnswerModel() != null) {
			answerInfo.setAnswer(curSubTopic.getUserAnswerModel()
					.toJsonString());
		} else {
			answerInfo.setAnswer("");
		}

		answerInfo.setCostTime(cost_time == 0 ? 1 : cost_time);
		answerInfo.setLearnTopicType(curTopic.getLearnTopicType());
		answerInfo.setSourceTopicId(curTopic.getSourceTopicId());
		answerInfo.setSubTopicSort(curTopic.getSubTopicIndex() + 1);
		answerInfo.setTopicSort(topicIndex + 1);
		answerInfo.setRecommendId(curTopic.getRecommendId());
		answerInfo.setTopicType(curTopic.getTopicType());
		AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
		topicBean.setId(curTopic.getTopicId());
		topicBean.setSeqNo(curTopic.getSeqNo());
		topicBean.setSubjective(StudyUtils.isSubjective(curTopic.getSection()
				.getCategoryCode()));
		answerInfo.setTopic(topicBean);
		return answerInfo;
	}

	@Override
	protected void setupLayout() {

		// Views are prepared, plus the study-only views in STUDY mode, before the parent's
		// setupLayout runs.
		prepareViews();

		if (activityType == StudyUtils.ActivityType.STUDY) {
			prepareStudyViews();
		}

		super.setupLayout();
	}

	@Override
	public void handleBack(int finishType) {
		// 解析
		if (activityType == StudyUtils.ActivityType.PARSE) {
			// In PARSE mode back just closes the screen.
			finish();
			return;
		}
		// 学习
		if (questionPackage == null || CollectionUtils.isEmpty(topicList)) {
			// With no package or topics there is nothing to save; finishType 1 also notifies the
			// exam detail page before closing.
			if (finishType == 1) {
				Message msg = Message.obtain();
				msg.what = 20004;
				PaperEngine.getInstance().getMessageDispatcher().sendMessage(PaperWebDetailActivity.class, msg);
			}
			finish();
			return;
		}
		if (finishType == 1) {
			// finishType 1 with topics present hides the loading dialog and asks for confirmation;
			// only the confirm button calls exitPractice, and cancel has no listener, so the
			// screen stays.
			mLoadingDialog.hideLoading();
			DialogHelper.showDialog(context, "温馨提示", "取消", "确定", "您还有部分练习未作答，确认退出?",
					null, new DialogHelper.OnCommandListener() {
						@Override
						public void commandHandler() {
							exitPractice();
						}
					});
		} else {
			// Any other finishType submits the collected answers with type 0.
			collectAnswers(0);
		}

	}

	abstract public void exitPractice();

	@Override
	public void collectAnswers(int type) {
		// The type is stored in the inherited pageCount field.
		pageCount = type;
		int topicSort = 0;
		List<AnswerInfo> answerInfoList = new ArrayList<AnswerInfo>();
		// Stops at the first topic whose current sub-question has no text, so only the leading run
		// of answered topics is sent and topicSort always equals the topic's list index.
		for (CommonTopic temIt : topicList) {
			CommonSubTopic subTopic = temIt.getSubTopics()
					.get(temIt.getSubTopicIndex());
			if (subTopic.getUserAnswerModel() != null
					&& !TextUtils.isEmpty(subTopic.getUserAnswerModel()
							.getText())) {
				if (!temIt.isIsMulityTopicInOne()) {
					answerInfoList.add(buildAnswerInfo(topicSort));
				} else {
					// Compound topics join every part's text with semicolons, a missing answer
					// adding nothing: parts A, none and C give A;;C.
					String answerCompound = "";
					for (int j = 0; j < temIt.getSubTopics().size(); j++) {
						if (j != temIt.getSubTopics().size() - 1) {
							answerCompound += temIt.getSubTopics().get(j)
									.getUserAnswerModel() != null ? temIt
									.getSubTopics().get(j)
									.getUserAnswerModel().getText()
									+ ";"
									: ";";
						} else {
							answerCompound += temIt.getSubTopics().get(j)
									.getUserAnswerModel() != null ? temIt
									.getSubTopics().get(j)
									.getUserAnswerModel().getText()
									: "";
						}
					}
					// JSONObject.quote escapes and quotes the joined text, giving {"text":"A;;C"}.
					answerCompound = "{\"text\":" + org.json.JSONObject.quote(answerCompound) + "}";
					answerInfoList.add(buildAnswerInfo(topicSort,
							answerCompound));
				}
				topicSort++;
			} else {
				break;
			}
		}
		// An empty list is still passed on when the first topic is unanswered.
		submitAnswers(answerInfoList);
	}

}
