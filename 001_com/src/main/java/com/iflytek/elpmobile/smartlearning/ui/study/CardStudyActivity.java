/*
 * Runs question practice for one knowledge card on top of BaseQuestionActivity. Questions are
 * loaded by card id through CardQuestionsCallback, and a sliding menu offers "study again" and
 * "back home". Each option selection increments mSelectedCount. On leaving, the record is saved
 * through SaveRecordCallback and per-topic practice is uploaded only when that count reaches the
 * size of mAccessories; otherwise the screen just finishes or restarts. sendMessageToRefreshView
 * tells the detail (28) and list (27) screens about a first honor with what 12, and always sends
 * what 6 with the selection count to 26.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CardDetails;
import com.iflytek.elpmobile.smartlearning.ui.study.model.StudyRecordInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.smartlearning.ui.view.SlidingMenu;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CardStudyActivity extends BaseQuestionActivity implements View.OnClickListener {

	private static final String TAG = "CardStudyActivity";
	private CardDetails mCardDetails;
	private SlidingMenu mSlideMenu;
	private boolean mHasOptionSelected = false;
	/**
	 * Counts every onOptionSelected call, including repeated selections on the same question;
	 * exitStudy compares it against the number of accessories.
	 */
	private int mSelectedCount = 0;

	@Override
	public byte activityId() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityType = ActivityType.CardStudy;
	}

	@Override
	protected void initialize() {
		super.initialize();
		Intent intent = getIntent();
		// The card is needed right away: initSlideMenu reads its title, and getQuestionsData and
		// saveExerciseRecord use its id.
		if (intent.hasExtra("cardDetails")) {
			mCardDetails = (CardDetails) intent.getSerializableExtra("cardDetails");
		}
		initSlideMenu();

		Map<String, String> map = new HashMap<String, String>();
		map.put("from", "知识点卡片做题");
		MobclickAgent.onEvent(this, "FD01011", map);
	}

	private void initSlideMenu() {
		mSlideMenu = new SlidingMenu(this);
		mSlideMenu.setMode(1);
		mSlideMenu
				.setTouchModeAbove(1);
		mSlideMenu.setShadowWidth();
		mSlideMenu.setShadowDrawable();
		mSlideMenu.setBehindOffset();
		mSlideMenu.setFadeDegree();
		mSlideMenu.attachToActivity(this);
		mSlideMenu
				.setMenu();
		mSlideMenu.setSlidingEnabled(true);
		TextView title = (TextView) findViewById(R.id.tv_title);
		// The title is set only if the current layout contains tv_title.
		if (title != null) {
			title.setText(mCardDetails.getKnowledgeCardTitle());
		}
		findViewById(R.id.btn_studyagain).setOnClickListener(this);
		findViewById(R.id.btn_backhome).setOnClickListener(this);
	}

	@Override
	protected void showQuestions() {
		super.showQuestions();
		// With a single question there is no later page, so sliding stays disabled, matching what
		// onPageSelected does on the last page.
		if (mQuestios.size() ==1) {
			mSlideMenu.setSlidingEnabled(false);
		}
	}

	final void studyAgain(){
		// Cleared before finish so this exit skips the finish animation. The replacement instance
		// gets the same subject, book and card extras and categoryType 2.
		mNeedFinishFinishAnim = false;
		finish();
		Intent intent=new Intent(CardStudyActivity.this,CardStudyActivity.class);
		intent.putExtra("subjectId",mSubjectId);
		intent.putExtra("bookOrKonwLedgeId", mBookOrKonwLedgeId);
		intent.putExtra("cardDetails", mCardDetails);
		intent.putExtra("categoryType", 2);
		startActivity(intent);
	}

	@Override
	protected void setHeadStatus() {
		mBtnMore.setVisibility(View.VISIBLE);
	}

	@Override
	protected void exitStudy() {
		exitStudy(0);
	}

	private void exitStudy(int type) {
		// type 1 means restart and 0 means leave. With fewer selections than accessories, for
		// example 2 selections for 3 accessories, nothing is saved and the type decides the exit
		// directly. Otherwise the type goes to SaveRecordCallback.
		if (mSelectedCount >= mAccessories.size()) {
			saveExerciseRecord(type);
			saveUserTopicPractice();
		} else {
			if (1 == type) {
				studyAgain();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void getQuestionsData() {
		StudyEngine engine=(StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
		engine.loadCardQuestions(mCardDetails.getKnowledgeCardId(), UserInfo.getInstanceToken(), new CardQuestionsCallback(CardStudyActivity.this));
	}

	final void saveExerciseRecord(int type) {
		mLoadingDialog.show("正在提交记录……");
		Gson gson=new Gson();
		StudyRecordInfo recordInfo=getStudyRecord();
		String jsonStr=gson.toJson(recordInfo, StudyRecordInfo.class);
		StudyEngine engine=(StudyEngine)EngineManager.getInstance().getEngine((byte) 1);
		engine.saveRecord(jsonStr, mCardDetails.getKnowledgeCardId(),UserInfo.getInstanceToken(),new SaveRecordCallback(CardStudyActivity.this, type));

	}

	private void saveUserTopicPractice() {
		// Closes the timing of the current question: an end time if an option was touched,
		// otherwise the unused start time is dropped. The flag is then reset.
		if(mIsOptionOperated) {
			mAccessories.get(mCurrIndex).addEndTime(UserInfo.getInstance().mServerInfo.getCurrentServerTime());
		} else {
			mAccessories.get(mCurrIndex).removeStartTime();
		}
		mIsOptionOperated = false;
		for (UserTopicPracticeInfo topic : getUserTopicPracticeRecord()) {
			// Topics with no answer time are not uploaded. Each uploaded topic gets its own random
			// topic-set id and is sent in a separate engine call.
			if (topic.getAnswerTime() == null) {
				continue;
			}
			topic.setTopicSetId(UUID.randomUUID().toString());
			topic.setTopicSetType("Recommend");
			topic.setLogType("TopicLearning");
			topic.setCreateTime(String.valueOf(UserInfo.getInstance().mServerInfo.getCurrentServerTime()));
			topic.toString();
			Logger.log(TAG);
			StudyEngine engine=(StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
			engine.saveTopicPractice(
					UserInfo.getInstanceToken(),
					topic.getTopicSetId(),
					topic.getTopicSetType(),
					topic.getTopicId(),
					topic.getTopicSort(),
					topic.getSmallTopicSort(),
					topic.getAnswer(),
					topic.getAnswerTime(),
					topic.getModuleName(),
					topic.getLogType(),
					topic.getCreateTime(),
					topic.getSkipOver(),
					topic.getSkipOut()
					);
		}
	}

	final void sendMessageToRefreshView(String result){

		// The honor message is sent only when the result equals "true", ignoring case, and the
		// card was not yet honored. Setting the flag first keeps a later call from sending it
		// again.
		if(result.equalsIgnoreCase("true") && !mCardDetails.getHasHonor()){
			mCardDetails.setHasHonor(true);
			Message msg = Message.obtain();
			msg.what = 12;  //更新荣誉值
			msg.obj = mCardDetails.getKnowledgeCardId();
			MessageEngine messageEngine=(MessageEngine)EngineManager.getInstance().getEngine((byte) 0);
			messageEngine.sendMessage(
					(byte) 28, msg);
			messageEngine.sendMessage(
					(byte) 27, msg);
		}
		// Sent on every call, honored or not, with the selection count in arg1.
		Message msg = Message.obtain();
		msg.what = 6;
		msg.arg1 = mSelectedCount;
		MessageEngine messageEngine2=(MessageEngine)EngineManager.getInstance().getEngine((byte) 0);
		messageEngine2.sendMessage(
				(byte) 26, msg);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QuestionCardStudyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionCardStudyActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Sliding is disabled on the last page and enabled on every other page; with 5 pages, position
	 * 4 disables it and position 3 enables it.
	 */
	@Override public void onPageSelected(int position) { super.onPageSelected(position); if(position >= mViewPager.getCount()-1){ mSlideMenu.setSlidingEnabled(false); }else{ mSlideMenu.setSlidingEnabled(true); } }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_studyagain:
				// The button is disabled at once so a second tap cannot start another save or
				// restart while this one runs.
				v.setClickable(false);
				v.setEnabled(false);
				exitStudy(1);
				break;
			case R.id.btn_backhome:
				exitStudy(0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onStudyFinished() {

	}

	@Override
	public void onOptionSelected(int index, boolean isList) {
		super.onOptionSelected(index, isList);
		mHasOptionSelected = true;
		// Counts each selection after the base class has handled it; this count gates saving in
		// exitStudy.
		mSelectedCount++;
	}

}
