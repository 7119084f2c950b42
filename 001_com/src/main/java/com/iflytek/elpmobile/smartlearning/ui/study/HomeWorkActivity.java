/*
 * Runs the weekly-practice variant of the question screen on top of BaseQuestionActivity.
 * getQuestionsData loads questions only for category type 4: it reads the topic set id from the
 * intent and fetches the topics through the study engine with the user token and subject id. When
 * the student finishes, the answer sheet closes and the whole study record is posted as JSON.
 * Helpers save per-question practice logs, send messages through the message engine, and open the
 * report screen before this activity finishes itself. Analytics page tracking is paired across
 * resume and pause.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.StudyRecordInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.umeng.analytics.MobclickAgent;

public class HomeWorkActivity extends BaseQuestionActivity {

	/**
	 * Taken from the intent in getQuestionsData and used by the fetch and submit calls, so those
	 * calls must come after it is set.
	 */
	String mTopicSetId;

	@Override
	public byte activityId() {
		// This activity always reports id 0 to the base class.
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	final void getHomeWorkTopics() {
		// The same engine lookup is repeated in each method rather than held in a field.
		StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance()
				.getEngine((byte) 1);
		String token = UserInfo.getInstanceToken();
		studyEngine.fetchTopics(token, mTopicSetId, mSubjectId,
				new TopicsCallback(HomeWorkActivity.this));

	}

	final void submitAnswer() {
		// The loading dialog is shown before the request starts. Nothing in this method closes it.
		mLoadingDialog.show("正在提交答案……");

		// The full study record goes into one JSON string, serialized as StudyRecordInfo.
		String jsonStudyRecord = new Gson().toJson(getStudyRecord(),
				StudyRecordInfo.class);
		StudyEngine engine = (StudyEngine) EngineManager.getInstance()
				.getEngine((byte) 1);
		String token = UserInfo.getInstanceToken();
		engine.submitTopicAnswers(mTopicSetId, mSubjectId, token,
				jsonStudyRecord, new SubmitCallback(HomeWorkActivity.this));

	}

	final void updataWeekStudyNavigationList() {
		// Message.obtain takes the message from the system pool. The subject id travels in its
		// Bundle under "subjectid".
		Message message = Message.obtain();
		message.what = 21;
		Bundle bundle = new Bundle();
		bundle.putString("subjectid", mSubjectId);
		message.setData(bundle);
		MessageEngine messageEngine = (MessageEngine) EngineManager
				.getInstance().getEngine((byte) 0);
		messageEngine.sendMessage((byte) 32, message);

	}

	final void saveUserTopicPractice(String topicSetId) {
		// Closes timing for the current question: if an option was operated, its end time is
		// recorded; otherwise its start time is removed. The flag is then reset for the next
		// question.
		if (mIsOptionOperated) {
			mAccessories.get(mCurrIndex).addEndTime(UserInfo.getInstance().mServerInfo
					.getCurrentServerTime());
		} else {
			mAccessories.get(mCurrIndex).removeStartTime();
		}
		mIsOptionOperated = false;

		// Only records that have an answer time are sent, each as its own save request. Set id,
		// set type, log type and create time are overwritten on the record before it is sent.
		for (UserTopicPracticeInfo userTopicPracticeInfo : getUserTopicPracticeRecord()) {
			if (userTopicPracticeInfo.getAnswerTime() != null) {
				userTopicPracticeInfo.setTopicSetId(topicSetId);
				userTopicPracticeInfo.setTopicSetType("Recommend");
				userTopicPracticeInfo.setLogType("TopicLearning");
				userTopicPracticeInfo.setCreateTime(String
						.valueOf(UserInfo.getInstance().mServerInfo
								.getCurrentServerTime()));
				StudyEngine engine = (StudyEngine) EngineManager.getInstance()
						.getEngine((byte) 1);
				String token = UserInfo.getInstanceToken();
				engine.saveTopicPractice(token, topicSetId,
						userTopicPracticeInfo.getTopicSetType(),
						userTopicPracticeInfo.getTopicId(),
						userTopicPracticeInfo.getTopicSort(),
						userTopicPracticeInfo.getSmallTopicSort(),
						userTopicPracticeInfo.getAnswer(),
						userTopicPracticeInfo.getAnswerTime(),
						userTopicPracticeInfo.getModuleName(),
						userTopicPracticeInfo.getLogType(),
                        userTopicPracticeInfo.getCreateTime(),
                        userTopicPracticeInfo.getSkipOver(),
						userTopicPracticeInfo.getSkipOut());

			}
		}

	}

	final void showReportActivity(String topicSetId) {
		Intent intent = new Intent(HomeWorkActivity.this,
				ReportActivity.class);
		// Hands the report screen everything it needs to show this set, with origin 0.
		intent.putExtra("topicSetId", topicSetId);
		intent.putExtra("origin", 0);
		intent.putExtra("questions", mQuestios);
		intent.putExtra("topicSetName", mTopicSetName);
		intent.putExtra("subjectId", mSubjectId);
		intent.putExtra("bookOrKonwLedgeId", mBookOrKonwLedgeId);
		intent.putExtra("categoryType", mCategoryType);
		startActivity(intent);
		// Set before finish() below.
		mNeedFinishFinishAnim = false;

		Message message = Message.obtain();
		message.what = 6;
		// arg1 carries how many accessories the session produced.
		message.arg1 = mAccessories.size();
		MessageEngine messageEngine = (MessageEngine) EngineManager
				.getInstance().getEngine((byte) 0);
		messageEngine.sendMessage((byte) 26, message);

		// The report is started first and this screen is then closed, so back navigation does not
		// return here.
		finish();
	}

	@Override
	protected void setHeadStatus() {
		mBtnAnswerSheet.setVisibility(View.VISIBLE);
		mBtnMore.setVisibility(View.VISIBLE);
	}

	@Override
	protected void getQuestionsData() {
		// Any other category type loads no questions from this screen.
		if (mCategoryType == 4) {
			mTopicSetId = getIntent().getStringExtra("topicSetId");
			mTopicSetName = "周周练练习";
			mActivityType = ActivityType.HomeWork;
			getHomeWorkTopics();
		}
	}

	@Override
	public void onStudyFinished() {
		// The sheet is dismissed before the submit begins, which shows the loading dialog.
		mAnswerSheetDialog.dismiss();
		submitAnswer();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeWorkActivity");
		// onPageStart and onResume are paired with onPageEnd and onPause below, so this page's
		// time is counted.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeWorkActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onOptionSelected(int qid, boolean select) {
		super.onOptionSelected(qid, select);
		if (select) {
			// Only a selection schedules message 1001 to the UI handler, 50 ms later. A
			// deselection sends nothing.
			mUiHanler.sendEmptyMessageDelayed(1001, 50);
		}
	}

}
