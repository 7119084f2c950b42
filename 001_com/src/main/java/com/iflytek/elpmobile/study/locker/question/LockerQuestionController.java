/*
 * Drives the lock-screen quiz. It fetches a batch of questions for a randomly picked subject and
 * feeds them one by one to a LockerQuestionView. When the batch runs out, it hands a snapshot of
 * the answered batch to a background HandlerThread that posts it as a practice record. Query
 * results arrive through the QueryCallback methods and taps through QuestionListener; these, with
 * refresh and retry, meet in requestQuestionsIfNeeded and showNextQuestion and share the batch
 * state under one lock. attachToView must run before anything shows, and stopWorker ends the
 * background thread.
 */
package com.iflytek.elpmobile.study.locker.question;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.UiHelper;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.common.QueryCallback;
import com.iflytek.elpmobile.study.common.QuestionService;
import com.iflytek.elpmobile.study.entities.AnswerInfo;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;
import com.iflytek.elpmobile.study.locker.LockerMainView;
import com.iflytek.elpmobile.study.locker.support.ViewIds;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LockerQuestionController implements QueryCallback, QuestionListener{
	
	private static final String LOG_TAG = "LockerQuestionController";
	
	/**
	 * Minimum gap between two question queries; requestQuestionsIfNeeded ignores calls that come
	 * sooner.
	 */
	private static final long QUERY_TIMEOUT_MS=5000;
	
	private static final int MSG_SUBMIT_RECORD = 2;
	
	private static final int MSG_QUIT_WORKER = 3;

	//当前的题目列表
	private ArrayList<QuestionInfo> questionList;
	
	private WeakReference<LockerQuestionView> questionViewRef;
	
	//当前选择的学科设置
	private String subjectsSetting;
		
	//当前显示的题目下标
	private int currentIndex;
		
	//学科
	private String[] subjectCodes;
	
	//topicSetId
	private String topicSetId;
		
	private String workThreadName = "LockerQuestionController_WORKTHREAD";
		
	private HandlerThread workThread;
	
	private ControllerHandler handler;
		
	/**
	 * Guards questionList, currentIndex, loadingQuestions and lastQueryTime, which the query
	 * callbacks, the view's listener calls and refresh all touch.
	 */
	private Object lock = new Object();
	
	private Random random = new Random(System.currentTimeMillis());
	
	private long lastQueryTime;
	
	private Context context;
	
	/**
	 * True from the moment a query is sent until its success or failure callback, so a second
	 * query cannot start meanwhile.
	 */
	private boolean loadingQuestions;
	
	public LockerQuestionController(Context context){
		Log.d(LOG_TAG, "LockerQuestionController run");
		this.context = context;	
		loadSubjects();
		startWorker();
	}

	public void attachToView(LockerMainView view) {
		LockerQuestionView questionView = new LockerQuestionView(context, this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Places the question area between the time view and the arrow view, with a 16 dp top
		// margin and 8 dp side margins, over white at alpha 25 of 255.
		lp.addRule(RelativeLayout.BELOW, ViewIds.idFor("LockerViewNameManager.TimeZoneView"));
		lp.addRule(RelativeLayout.ABOVE, ViewIds.idFor("LockerViewNameManager.ARROW_VIEW"));
		lp.topMargin=DensityUtils.dpToPx(context, 16.0f);
		lp.leftMargin = DensityUtils.dpToPx(context, 8.0f);
		lp.rightMargin=DensityUtils.dpToPx(context, 8.0f);
		questionView.setBackgroundColor(Color.argb(25, 255, 255, 255));
		view.addView(questionView, lp);
		questionViewRef = new WeakReference<LockerQuestionView>(questionView);
		// No batch is loaded yet, so this call starts the first query and shows the loading text.
		showNextQuestion();
	}
	
	private void startWorker(){
		workThread = new HandlerThread(workThreadName);
		workThread.start();
		handler = new ControllerHandler(workThread.getLooper(), this);
	}
	
	private void loadSubjects(){
		// A missing setting yields the default, which splits on '&' into the codes 01 and 03.
		subjectsSetting = SettingsStore.getInstance().getString("SELECT_SUBJECTS", "01&03");
		if (subjectsSetting != null) {
			subjectCodes = subjectsSetting.split("&");
		}
	}
	
	private void showQuestionView(){
		if (this.questionViewRef != null) {
			LockerQuestionView questionView = this.questionViewRef.get();
			if (questionView != null){
				questionView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void hideQuestionView(){
		if (questionViewRef != null) {
			LockerQuestionView questionView = questionViewRef.get();
			if (questionView != null){
				questionView.setVisibility(View.GONE);
			}
		}
	}
	
	private void requestQuestionsIfNeeded(){
		Log.d(LOG_TAG, "initQuestions run");
		synchronized (lock) {
			long now = System.currentTimeMillis();
			// All three checks must pass. lastQueryTime starts at 0, so the first call goes
			// through; after a query sent at 10000 ms fails, a retry at 13000 ms is dropped (gap
			// 3000) and one at 15001 ms is sent.
			if (questionList == null && !loadingQuestions && now - lastQueryTime > QUERY_TIMEOUT_MS) {
				Log.e(LOG_TAG,"QUERY_QUESTIONS");
				loadingQuestions = true;
				lastQueryTime = now;
				showErrorText("正在加载题目，请稍等...",false);
				queryQuestions();
			}
		}
	}

	private void showNextQuestion() {
		Log.d(LOG_TAG, "showNextQuestion run");
		if (questionViewRef == null) {
			return;
		}
		LockerQuestionView questionView = questionViewRef.get();
		if (questionView != null) {
			synchronized (lock) {
				if (this.questionList == null){
					requestQuestionsIfNeeded();
					return;
				}
				// currentIndex is -1 right after a batch arrives, so the first call shows index 0.
				currentIndex ++;
				if (currentIndex >= this.questionList.size()){
					// The batch is finished: it is snapshot for submission before the list is
					// dropped, then a new query is tried, which the throttle can still hold back.
					sendSubmitMessage();
					this.questionList = null;
					requestQuestionsIfNeeded();
				}else {
					questionView.showQuestion(questionList.get(currentIndex));
				}
			}
		}
	}

	private void showErrorText(String error, boolean cliRetry) {
		Log.d(LOG_TAG, "showErrorText error = " + error);
		if (questionViewRef == null) {
			return;
		}
		LockerQuestionView questionView = questionViewRef.get();
		if (questionView != null) {
			questionView.showError(error, cliRetry);
		}
	}
	
	private void queryQuestions(){
		String subjectCode = pickSubjectCode();
		QuestionService.getInstance().addCallback(this);
		QuestionService.getInstance().query(subjectCode);
	}
	
	private String pickSubjectCode(){
		// Chooses uniformly among the configured codes, falling back to 01 when none are set.
		return (subjectCodes == null || subjectCodes.length <= 0) ?
				"01":subjectCodes[random.nextInt(subjectCodes.length)];
	}
	
	@Override
	public void onQuerySuccess(List<QuestionInfo> questions, String topicSetId) {
		synchronized (lock) {
			// A result that arrives while a batch is held is ignored. The list must be an
			// ArrayList or the cast below throws ClassCastException.
			if (this.questionList == null){
				Log.w(LOG_TAG, "querySuccess size = " + questions.size());
				this.questionList = (ArrayList<QuestionInfo>) questions;
				this.topicSetId = topicSetId;
				loadingQuestions = false;
				// Set to -1 so that showNextQuestion, which re-enters the lock this thread already
				// holds, advances to index 0.
				currentIndex = -1;
				showNextQuestion();
			}
		}
	}

	@Override
	public void onQueryFailed(int errorCode, String errorDescription) {
		Log.e(LOG_TAG, "queryFailed errorCode = " + errorCode + " errorDescription = " + errorDescription);
		synchronized (lock) {
			loadingQuestions = false;
			// Only with a network is the error text tappable for retry; offline the message cannot
			// be tapped.
			if (OSUtils.isNetworkAvailable(context)) {
				showErrorText("题目加载失败，请点击重试", true);
			} else {
				showErrorText("网络不可用，请检查网络", false);
			}
		}
	}

	@Override
	public void onUserChoice(int userChooseIndex) {
		Log.d(LOG_TAG, "onUserChoice userChooseIndex = " + userChooseIndex);
		synchronized (lock) {
			// Stores the tapped option index on the current question's first accessory, then moves
			// on; calls made with no batch loaded are only logged.
			if (this.questionList != null && questionList.size() > this.currentIndex) {
				UiHelper.ToastHelper.locker.onAnswerChosen(context);
				QuestionInfo info = questionList.get(currentIndex);
				ChoiceAccessoryInfo accessory = (ChoiceAccessoryInfo) info.getAccessories().get(0);
				accessory.setUserAnswerIndex(userChooseIndex);
				showNextQuestion();
			}else {
				Log.e(LOG_TAG, "onUserChoice mCurQuestionList == null");
			}
		}
	}
	
	private void sendSubmitMessage(){
		QuestionBundle bundle = new QuestionBundle();
		// ArrayList.clone is shallow, so the worker reads the same QuestionInfo objects with the
		// answers already set, while questionList can be nulled right after.
		bundle.questions = (ArrayList<QuestionInfo>) this.questionList.clone();
		bundle.topicSetCode = topicSetId;
		Message.obtain(handler, MSG_SUBMIT_RECORD, bundle).sendToTarget();
	}
	
	/**
	 * First called on the worker thread. When the callback reports a successful token access, the
	 * same record is submitted again; failures are only logged.
	 */
	private void submitRecord(final ArrayList<QuestionInfo> questions,final String topicSetCode){
		String content = buildRecordJson(questions, topicSetCode);
		Log.d(LOG_TAG, "submit record = " + content);
		((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).
		addPracticeRecord(content, "", UserManager.getInstance().getToken(), 
				new NetworkCallbacks.RequestCallback2() {
					
					@Override
					public void onTokenAccess(boolean successed, String error) {
						if (successed){
							submitRecord(questions, topicSetCode);
						}
					}
					
					@Override
					public void onSuccess(Object obj) {
						Log.d(LOG_TAG, "submit onSuccess");
					}
					
					@Override
					public void onFailed(int errorCode, String errorDescription) {
						Log.w(LOG_TAG, "submit onFailed errorCode = " + errorCode + " errorDescription = " + errorDescription);
					}
				});
	}
	
	/**
	 * topicNumber and topicSort carry the 1-based position of the latest question whose accessory
	 * index is 0, while smallTopicSort is the plain position: accessory indexes 0, 1, 0 give
	 * topicNumber 1, 1, 3 and smallTopicSort 1, 2, 3. A question with a negative user answer index
	 * gets an empty answer.
	 */
	private String buildRecordJson(ArrayList<QuestionInfo> questions,final String topicSetCode){
		StudyRecordInfo record = new StudyRecordInfo();
		record.setSubjectCode(topicSetCode);
		record.setTopicSetCategory("t11LockScreen");
		record.setTopicSetName("锁屏答题");
		int orignIndex = 0;
		for (int i = 0; i < questions.size(); i++) {
			QuestionInfo question = questions.get(i);
			ChoiceAccessoryInfo accessory = (ChoiceAccessoryInfo) question.getAccessories().get(0);
			if (accessory.getAccessoryIndex() == 0) {
				orignIndex = i + 1;
			}
			AnswerInfo info = new AnswerInfo();
			String answer = "";
			if (accessory.getUserAnswerIndex() >= 0) {
				answer = accessory.getOptions().get(accessory.getUserAnswerIndex()).getId();
			}
			info.setAnswer(answer);
			info.setTopicTypeId(question.getSection().getCategoryCode());
			info.setTopicId(accessory.getTopicId());
			info.setTopicNumber(orignIndex + "");
			info.setTopicSort(orignIndex + "");
			info.setSmallTopicSort((i + 1) + "");
			info.setTopicVersion(question.getVersion());
			record.getTopicDTOList().add(info);
		}
		Gson gson = new Gson();
		String value = gson.toJson(record, StudyRecordInfo.class);
		return value;
	}
	
	public void refresh() {
		updateSubjects();
		requestQuestionsIfNeeded();
	}
	
	private void updateSubjects(){
		String subjects = SettingsStore.getInstance().getString("SELECT_SUBJECTS", "01&03");
		// Nothing happens unless the setting changed. An empty setting hides the question area and
		// drops the batch without querying; any other value drops the batch and queries with the
		// new codes.
		if (!subjects.equals(subjectsSetting)){
			synchronized (lock) {
				this.subjectsSetting = subjects;
				if (subjects.equals("")){
					hideQuestionView();
					this.questionList = null;
				}else {
					showQuestionView();
					subjectCodes  = subjects.split("&");
					this.questionList = null;
					requestQuestionsIfNeeded();
				}
			}
		}
	}
	
	/**
	 * The quit is queued behind pending submissions, so those still run before the looper stops.
	 */
	public void stopWorker(){
		handler.sendEmptyMessage(MSG_QUIT_WORKER);
	}

	@Override
	public void retry() {
		Log.d(LOG_TAG, "retry run");
		requestQuestionsIfNeeded();
	}
	
	static class ControllerHandler extends Handler{
		
		private boolean quit;
		
		/**
		 * Weak so the worker thread does not keep the controller alive; messages are dropped once
		 * it is collected.
		 */
		private WeakReference<LockerQuestionController> controllerRef;
		
		public ControllerHandler(Looper looper,LockerQuestionController controller) {
			super(looper);
			this.controllerRef = new WeakReference<LockerQuestionController>(controller);
		}
				
		@Override
		public void handleMessage(Message msg) {
			if (quit){
				return;
			}
			LockerQuestionController controller = controllerRef.get();
			if (controller == null){
				return;
			}
			switch (msg.what) {
			case MSG_SUBMIT_RECORD:{
				QuestionBundle bundle = (QuestionBundle) msg.obj;
				controller.submitRecord(bundle.questions, bundle.topicSetCode);
			}
				break;
			case MSG_QUIT_WORKER:{
				getLooper().quit();
				quit  = true;
			}
				break;
			}
		}
		
	}
	
	class QuestionBundle{
		ArrayList<QuestionInfo> questions;
		String topicSetCode;
	}
}
