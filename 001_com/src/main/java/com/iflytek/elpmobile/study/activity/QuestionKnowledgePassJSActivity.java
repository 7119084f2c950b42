/*
 * Runs a knowledge-pass session in the web view, from loading topics through submitting answers to
 * opening the mission report. readIntentExtras fills the mission, exam, knowledge item, video,
 * mode and paper fields. When the page finishes loading with mAutoRefresh set, saveScreenshot
 * requests the topics, caches them in QuestionCache and passes them to the page's load script. If
 * no topics come back, showAnswerCard submits an empty pass. Otherwise dismissAndSubmit leads to
 * toggleCollection, which posts the answers from mUploadData. Both submissions end in showReport,
 * which turns the server JSON into extras for MissionReportJSActivity and finishes this activity.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.network.NetworkApi.RequestCallback2;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugins.app.AppMessageHandler;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.analytics.EventLogger;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ServiceLocator;
import com.iflytek.elpmobile.study.common.QuestionCache;
import com.iflytek.elpmobile.study.entities.AnswerInfo;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;
import com.iflytek.elpmobile.study.service.StudyApiService;
import com.iflytek.elpmobile.study.mission.MissionReportJSActivity;
import com.iflytek.elpmobile.study.mission.model.KnowledgeItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionKnowledgePassJSActivity extends QuestionJSBaseActivity {
	
	/**
	 * Ids from the launching intent; examId is sent only in challenge mode, and an empty string is
	 * sent in its place otherwise.
	 */
	private String missionId;
	private String examId;
	
	/**
	 * Must be supplied as the "knowledge" extra, because saveScreenshot and showReport call its
	 * getters with no null check; it is also sent with both submissions.
	 */
	private KnowledgeItem knowledgeItem;

	/**
	 * Only passed through to the two submit calls.
	 */
	private boolean relateVideo;
	/**
	 * Chooses the analytics labels and whether examId is sent; stays false when the
	 * "isChallenging" extra is absent.
	 */
	private boolean challenging = false;
	private String paperId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the reported mode depends on challenging being set by
		// then; if it is not, the default false gives the free-mode label.
		isTimerVisible();
	}

	/**
	 * Logs an enter event whose label depends on challenge or free mode; no timer is touched.
	 */
	private void isTimerVisible() {
		if (challenging) {
			EventLogger.KnowledgePassEvents.onEnter(this, "在挑战闯关模式下进入做题界面");
		} else {
			EventLogger.KnowledgePassEvents.onEnter(this, "在自由闯关模式下进入做题界面");
		}
	}

	/**
	 * Topics are requested only after the page has loaded, so the load(...) script has a page to
	 * run in; a successful fetch clears mAutoRefresh, so later reloads do not fetch again.
	 */
	@Override
	protected void pageDoneLoading(WebView arg0, String arg1) {
		super.pageDoneLoading(arg0, arg1);
		if (mAutoRefresh) {
			saveScreenshot();
		}
	}
	
	private void saveScreenshot() {
		//加载QuestionKnowledgePassJSActivity的试题
		Log.e("dev","getTopicsEngine "+paperId);
		// Requests topics by subject, knowledge code and paperId; paperId is null when the intent
		// did not carry it.
		mLoadingDialog.showLoading("正在加载试题...");
		((StudyApiService)ServiceLocator.getInstance().getService((byte) 1)).getKnowledgePassTopics(mSubjectId, knowledgeItem.getKnowledgeCode(), paperId, UserManager.getInstance().getToken(), new RequestCallback2() {
			
			@Override
			public void onTokenAccess(boolean success, String accessToken) {
				if (success)
					saveScreenshot();
				
			}

			@Override
			public void onSuccess(Object obj) {
				mLoadingDialog.dismissLoading();
				Log.d("DEV", "onSuccess | obj: " + obj);
				mAutoRefresh = false;
				mLoadingDialog.dismissLoading();
				// The raw response is parsed for the cache and also spliced unchanged into the
				// script call, so it must be a JSON literal that the page's load function accepts;
				// "{}" is the second argument.
				String jsonQuestions = (String)obj;
				QuestionParser parser = new QuestionParser();
				List<QuestionInfo> questionList = parser.parseQuestions(jsonQuestions);
				QuestionCache.getInstance().setQuestions(questionList);
				// mQuestions is read back from the cache, not taken from questionList.
				mQuestions = QuestionCache.getInstance().getQuestions();
				collectAccessories();
				// With no topics there is nothing to answer, so the pass is submitted empty and
				// the user goes straight to the report.
				if (mQuestions == null || mQuestions.size() <= 0) {
					showAnswerCard();
				} else {
					mWebView.loadUrl("javascript:" + String.format("load(%s,%s)", jsonQuestions, "{}"));
					// After the page receives the topics, the base handler gets message 1002 with
					// arg1 set to 1.
					Message.obtain(mHandler, 1002, 1, 0).sendToTarget();
				}
			}
			
			@Override
			public void onFailed(int errorCode, String errorDescription) {
				mLoadingDialog.dismissLoading();
				Log.d("DEV", "onFailed | errorCode : " + errorCode + " errorDescription : " + errorDescription);
				// Failures go to the base handler as message 1004, with the error code in arg1.
				Message.obtain(mHandler, 1004, errorCode, 0).sendToTarget();
			}
		});
		
	}
	
	/**
	 * Submits the pass with no answers. The exam id is sent only in challenge mode, and the
	 * loading dialog is dismissed on both success and failure.
	 */
	protected void showAnswerCard() {
		//进行知识点闯关
		String mExamId = challenging ? examId : "";
		Logger.debug("DEV", "submitAnswer isChallenging = " + challenging + " mExamId = " + examId);
		((StudyApiService)ServiceLocator.getInstance().getService((byte) 1)).submitEmptyKnowledgePass(UserManager.getInstance().getToken(), missionId, mExamId, knowledgeItem, relateVideo, new RequestCallback2() {
			
			@Override
			public void onTokenAccess(boolean success, String accessToken) {
				if (success)
					showAnswerCard();
			}

			@Override
			public void onSuccess(Object obj) {
				mLoadingDialog.dismissLoading();
				showReport((String)obj);
			}
			
			@Override
			public void onFailed(int errorCode, String errorDescription) {
				mLoadingDialog.dismissLoading();
				Message.obtain(mHandler, 1004, errorCode, 0).sendToTarget();
			}
		});
	}
	
	/**
	 * Each getter below parses missionResult again. A missing key leaves that getter's default:
	 * null resultCode, rank -1, not passed, score 0, 0 stars, empty tip. Clearing
	 * mNeedFinishFinishAnim before finish() affects how this activity closes as the report opens.
	 */
	private void showReport(String missionResult) {
		Logger.debug("DEV", "showReport knowledgeName = " + knowledgeItem.getKnowledgeName()+" knowledgePoints = "+knowledgeItem.getTotalScore());
		Intent intent = new Intent(this, MissionReportJSActivity.class);
		intent.putExtra("answerStatus", mSelectedAnswers);
		
		intent.putExtra("orignalData", mUploadExtra);
		intent.putExtra("spendTime", getElapsedSeconds());
		intent.putExtra("resultCode", getResultCode(missionResult));
		intent.putExtra("newRank", getNewRank(missionResult));
		intent.putExtra("isPassed", isPassed(missionResult));
		intent.putExtra("scoreGetted", getScore(missionResult));
		intent.putExtra("starGetted", getStarCount(missionResult));
		intent.putExtra("tip", getTipDesc(missionResult));
		intent.putExtra("subjectId", mSubjectId);
		startActivity(intent);
		mNeedFinishFinishAnim = false;
		finish();
	}
	
	/**
	 * Reads missionRankResult.resultCode, or null if either level is missing.
	 */
	private String getResultCode(String missionResult) {
		String resultCode = null;
		try {
			JSONObject missionObject = new JSONObject(missionResult);
			JSONObject missionRankObject = missionObject.getJSONObject("missionRankResult");
			resultCode = missionRankObject.getString("resultCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}
	
	/**
	 * Reads missionRankResult.newRank, or -1 if it is absent or not an int.
	 */
	private int getNewRank(String missionResult) {
		int newRank = -1;
		try {
			JSONObject missionObject = new JSONObject(missionResult);
			JSONObject missionRankObject = missionObject.getJSONObject("missionRankResult");
			newRank = missionRankObject.getInt("newRank");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newRank;
	}
	
	/**
	 * Reads missionResult.isPassed, or false on any JSON error.
	 */
	private boolean isPassed(String missionResult) {
		boolean isPassed = false;
		try {
			JSONObject missionObject = new JSONObject(missionResult);
			JSONObject missionResultObject = missionObject.getJSONObject("missionResult");
			isPassed = missionResultObject.getBoolean("isPassed");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isPassed;
	}
	
	/**
	 * Reads missionResult.score, or 0 on any JSON error.
	 */
	private int getScore(String missionResult) {
		int scoreGetted = 0;
		try {
			JSONObject missionObject = new JSONObject(missionResult);
			JSONObject missionResultObject = missionObject.getJSONObject("missionResult");
			scoreGetted = missionResultObject.getInt("score");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scoreGetted;
	}
	
	/**
	 * Stars are the count of true flags among scoredOne, scoredTwo and scoredThree under
	 * missionResult.misson, so true, false, true gives 2. A missing flag throws and stops the
	 * count: scoredOne true with scoredTwo absent gives 1, and scoredThree is never read.
	 */
	private int getStarCount(String missionResult) {
		int starGetted = 0;
		try {
			JSONObject missionObject = new JSONObject(missionResult);
			JSONObject missionResultObject = missionObject.getJSONObject("missionResult");
			JSONObject missionObject1 = missionResultObject.getJSONObject("misson");
			starGetted += missionObject1.getBoolean("scoredOne") == true ? 1 : 0;
			starGetted += missionObject1.getBoolean("scoredTwo") == true ? 1 : 0;
			starGetted += missionObject1.getBoolean("scoredThree") == true ? 1 : 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return starGetted;
	}

	/**
	 * Reads the top-level contentTipDesc, defaulting to an empty string.
	 */
	private String getTipDesc(String missionResult) {
		String contentTipDesc = "";
		try {
			JSONObject missionObject = new JSONObject(missionResult);
			contentTipDesc = missionObject.getString("contentTipDesc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentTipDesc;
	}
	
	/**
	 * Closes the answer dialog before submitting.
	 */
	@Override
	public void dismissAndSubmit() {
		mAnswerDialog.dismiss();
		toggleCollection();
	}

	@Override
	protected void readIntentExtras() {
		super.readIntentExtras();
		mActivityType = ActivityType.KnowledgePass;
		this.mCategoryType = 5;
		mTopicSetName = "考点闯关";
		Intent intent = getIntent();
		if (intent.hasExtra("missionId")) missionId = intent.getStringExtra("missionId");
		if (intent.hasExtra("examId")) examId = intent.getStringExtra("examId");
		if (intent.hasExtra("knowledge")) knowledgeItem = (KnowledgeItem) intent.getSerializableExtra("knowledge");
		if (intent.hasExtra("isRelateVideo")) relateVideo = intent.getBooleanExtra("isRelateVideo", false);
		if (intent.hasExtra("isChallenging")) challenging = intent.getBooleanExtra("isChallenging", false);
		if (intent.hasExtra("paperId")) paperId = intent.getStringExtra("paperId");
	}

	/**
	 * mUploadData must hold a JSON array of AnswerInfo. It is wrapped in a StudyRecordInfo with
	 * subject, set name and practice type, then serialized again for the request. The timer is
	 * paused for the request and resumed only on failure.
	 */
	private void toggleCollection() {
		mLoadingDialog.showLoading("正在提交答案……");
		pauseTimer();

		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<AnswerInfo>>() {
		}.getType();

		ArrayList<AnswerInfo> answerList = gson.fromJson(mUploadData, type);
		StudyRecordInfo studyRecord = new StudyRecordInfo();
		studyRecord.setTopicDTOList(answerList);
		studyRecord.setSubjectCode(mSubjectId);
		studyRecord.setTopicSetName(mTopicSetName);
		studyRecord.setTopicSetCategory(getPracticeType());

		Gson gsonM = new Gson();
		String studyRecordStr = gsonM.toJson(studyRecord, StudyRecordInfo.class);
		// The same challenge rule as showAnswerCard decides whether examId is sent.
		String mExamId = challenging ? examId : "";
		Logger.debug("DEV", "submitAnswer isChallenging = " + challenging + " mExamId = " + examId);
		((StudyApiService)ServiceLocator.getInstance().getService((byte) 1)).submitKnowledgePass(UserManager.getInstance().getToken(), missionId, mExamId, studyRecordStr, knowledgeItem, relateVideo, new RequestCallback2() {

			@Override
			public void onTokenAccess(boolean success, String accessToken) {
				if(success){
					// Retrying rebuilds the record from mUploadData and shows the loading dialog
					// again.
					toggleCollection();
				}
			}

			@Override
			public void onSuccess(Object obj) {
				mAutoRefresh = false;
				mLoadingDialog.dismissLoading();
				Message msg = new Message();
				// Message 41 goes to plugin 1's AppMessageHandler directly through handleMessage.
				// The submit event is logged before the report opens.
				msg.what = 41;
				PlugActivator.getInstance().getPlugin(1, AppMessageHandler.class).handleMessage(msg);
				sendCollectionMessage();
				showReport((String)obj);
			}

			@Override
			public void onFailed(int errorCode, String errorDescription) {
				mAutoRefresh = false;
				mLoadingDialog.dismissLoading();
				// On failure the user stays on the page with the timer running again and can
				// resubmit.
				CustomToast.showError(QuestionKnowledgePassJSActivity.this, errorCode, errorDescription, 2000);
				resumeTimer();
			}
		});
	}

	private void sendCollectionMessage() {
		if (challenging) {
			EventLogger.KnowledgePassEvents.onSubmit(this, "在挑战闯关模式下提交答案");
		} else {
			EventLogger.KnowledgePassEvents.onSubmit(this, "在自由闯关模式下提交答案");
		}
	}

	/**
	 * Sets the activity type again after the base setup.
	 */
	@Override
	protected void initUpperContainer() {
		super.initUpperContainer();
		mActivityType = ActivityType.KnowledgePass;
	}
}
