/*
 * Base screen for paging through practice questions. It reads subject, category, topic-set name
 * and submit-time extras from the launching intent, builds the layout and queues a data request on
 * mUiHanler. showQuestions then flattens each QuestionInfo into a list of AccessoryInfo pages
 * shown in a TopicViewPager. Page changes stamp start and end times on the accessories; the answer
 * sheet and the more pop-up jump between pages or toggle font size, day/night mode, sharing and
 * collecting; and a TimerManager observer advances an on-screen clock. getStudyRecord and
 * getUserTopicPracticeRecord turn the accessories and the user's answers into records, while
 * subclasses supply getQuestionsData and setHeadStatus.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.guess.view.GuessViewHelper;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareShowType;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogHelper;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AnswerInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.OptionInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.StudyRecordInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.iflytek.elpmobile.smartlearning.utils.TimerManager;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("HandlerLeak")
public abstract class BaseQuestionActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
		MaterialScrollListener, OptionSelectedListener, PhotoClickListener, VideoLengthTask, Observer
{
	/**
	 * Message codes for mUiHanler: initialize queues MSG_GET_QUESTION_DATA, and update() sends
	 * MSG_UPDATE_TIME once per timer tick.
	 */
	protected final int MSG_NEXT_QUESTION = 1001;

	protected final int MSG_SHOW_QUESTIONS = 1002;

	protected final int MSG_GET_QUESTION_DATA = 1003;
	
	protected final int MSG_GET_DATA_FAILED = 1004;
	
	protected final int MSG_UPDATE_TIME = 1005;

	/**
	 * 内容
	 */
	protected LinearLayout mQuestionActivityRoot;

	protected RelativeLayout mToolLayout;

	/**
	 * viewpager容器
	 */
	protected TopicViewPager mViewPager;

	/**
	 * 提交
	 */
	protected ImageView mBtnSubmit;

	/**
	 * 题号
	 */
	protected LinearLayout mBtnAnswerSheet;

	/**
	 * 标题
	 */
	protected TextView mTxtQuestionIndex;

	protected TextView mPracticeButton;

	/**
	 * 返回
	 */
	protected LinearLayout mBtnBack;

	/**
	 * 更多
	 */
	protected LinearLayout mBtnMore;

	/**
	 * Handler owned by this activity; it receives the message codes above and runs on the thread
	 * that created the activity.
	 */
	public Handler mUiHanler = new UiHandler(this);

	protected String mSubjectId;

	protected String mBookOrKonwLedgeId;

	protected int mCategoryType;

	/**
	 * Decides which flows apply: Summary jumps to the first unfinished page, Study and
	 * KnowledgePass confirm before exiting, Collect shows a practice prompt when empty, and Parse
	 * forwards collect changes.
	 */
	protected ActivityType mActivityType;

	/**
	 * Questions as loaded; each AccessoryInfo's getTopicIndex() is an index into this list.
	 */
	public ArrayList<QuestionInfo> mQuestios = new ArrayList<QuestionInfo>();

	/**
	 * Flat list of pages, one entry per ViewPager item, built by showQuestions; page positions and
	 * answer-sheet positions index into it.
	 */
	protected ArrayList<AccessoryInfo> mAccessories = new ArrayList<AccessoryInfo>();

	/**
	 * Equals mAccessories.size() once showQuestions has run.
	 */
	protected int mQuestionCount = 0;

	/**
	 * Index of the page on screen; -1 until a page has been selected, which onPageSelected uses to
	 * skip timing the previous page.
	 */
	protected int mCurrIndex = -1;

	/**
	 * Passed to the pager so it can show the user's own answers; computed from mSubmitTime and VIP
	 * status.
	 */
	private boolean mIsShowMyAnswer;

	protected String mTopicSetName;

	/**
	 * Time of the last share tap, used to ignore a second tap within 500 ms.
	 */
	private long mCurrTime = 0;

	/**
	 * Present only when the intent carries "submitTime"; its absence always allows showing the
	 * user's answer.
	 */
	private String mSubmitTime;

	/**
	 * 题号dialog
	 */
	protected AnswerSheetDialog mAnswerSheetDialog;

	private LinearLayout mLayoutPrompt;

	protected AccessoryUtils mCommonLogic;

	private StudyMorePopWindow mStudyMorePopWindow;

	private DraftPaperDialog mDraftPaperDialog;

	public Context mContext;

	private LinearLayout mTimeLayout;

	private TextView mSecond;

	private TextView mHour;

	private TextView mMinute;

	private boolean mIsDayMode;

	/**
	 * Set by option and photo callbacks and cleared on each page change, so onPageSelected knows
	 * whether the page being left was worked on.
	 */
	protected boolean mIsOptionOperated;

	public BaseQuestionActivity() {
		mActivityType = ActivityType.Study;
		mCategoryType = 0;
		mBookOrKonwLedgeId = "";
		mSubjectId = "";
		// Restores the day/night mode saved by handleModeSwitch, defaulting to day mode when
		// nothing is stored.
		mIsDayMode = PreferenceUtil.getBoolean(
				"key_current_question_mode_is_day_mode", true);
		mIsOptionOperated = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_base);
		
		mContext = this;
		
		mCommonLogic = new AccessoryUtils();
		
		// initialize needs mCommonLogic and mContext, so both are set up first.
		initialize();
	}
	
	protected void initialize()
	{
		Intent intent = getIntent();
		
		if (intent.hasExtra("subjectId")) {
			mSubjectId = intent.getStringExtra("subjectId");
		}
		if (intent.hasExtra("bookOrKonwLedgeId")) {
			mBookOrKonwLedgeId = intent.getStringExtra("bookOrKonwLedgeId");
		}
		if (intent.hasExtra("categoryType")) {
			mCategoryType = intent.getIntExtra("categoryType", 0);
		}
		if (intent.hasExtra("topicSetName")) {
			mTopicSetName = getIntent().getStringExtra("topicSetName");
		}
		
		if (intent.hasExtra("submitTime")) {
			mSubmitTime = intent.getStringExtra("submitTime");
		}
		
		// Must run after the extras above are read, because it depends on mSubmitTime.
		mIsShowMyAnswer = JudgeCanShowMyAnswer();
		mLoadingDialog.show("正在获取试题……");
		mQuestionActivityRoot = (LinearLayout) findViewById(R.id.question_activity_root);
		mToolLayout = (RelativeLayout)findViewById(R.id.tool_layout);
		mViewPager = (TopicViewPager) findViewById(R.id.topic_viewpager);
		mViewPager.setOnPageChangeListener(this);
		mBtnSubmit = (ImageView) findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(this);
		mBtnAnswerSheet = (LinearLayout) findViewById(R.id.answer_sheet_btn);
		mBtnAnswerSheet.setOnClickListener(this);
		mTxtQuestionIndex = (TextView) findViewById(R.id.txt_question_index);
		mBtnBack = (LinearLayout) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mLayoutPrompt = (LinearLayout) this.findViewById(R.id.layout_prompt);
		mPracticeButton = (TextView) this.findViewById(R.id.tv_prompt_practice);
		mBtnMore = (LinearLayout)this.findViewById(R.id.btn_more);
		mBtnMore.setOnClickListener(this);
		mTimeLayout = (LinearLayout)this.findViewById(R.id.time_layout);
		mHour = (TextView)this.findViewById(R.id.tv_hours);
		mMinute = (TextView)this.findViewById(R.id.tv_minutes);
		mSecond = (TextView)this.findViewById(R.id.tv_seconds);
		mTimeLayout.setOnClickListener(this);
		mStudyMorePopWindow = new StudyMorePopWindow(this, mBtnMore);
		mStudyMorePopWindow.setCallback(this);
		// Applies the stored mode to the freshly found views; this also writes the preference back
		// and pushes the mode to the pager and pop-up.
		handleModeSwitch(mIsDayMode);
		
		// The 50 ms delay makes the data request run after initialize returns, so the views and
		// loading dialog are ready when it is handled.
		mUiHanler.sendEmptyMessageDelayed(MSG_GET_QUESTION_DATA, 50);
		
		//预获取评论地址
		getCommentUrl();
	}

	/**
	 * 判断是否要显示我的答案
	 * 
	 * @return true 可以显示我的答案，否不可以显示我的答案
	 */
	private boolean JudgeCanShowMyAnswer() {
		if (mSubmitTime == null) {
			return true;
		} else {
			// With a submit time, only VIP users may see their own answer; for example a submitted
			// set viewed by a non-VIP user returns false.
			if (UserInfo.getInstance().isVip()) {
				return true;
			} else
				return false;
		}
	}

	protected void showQuestions()
	{
		showQuestions(false);
	}
	
	protected void showQuestions(boolean isStartTiming)
	{
		// Multi-topic questions add every accessory as its own page, while other questions add
		// only their first accessory. Questions with no accessories add nothing.
		// unfinishedAccessoryPos keeps the flat position of the first page AccessoryUtils reports
		// as unfinished.
		if (mQuestios != null && mQuestios.size() != 0 && mViewPager != null) {
			int unfinishedAccessoryPos = -1;
			for (QuestionInfo qi : mQuestios) {
				if (qi.getAccessories() != null
						&& qi.getAccessories().size() > 0) {
					if (qi.getIsMulitTopic()) {
						int count = qi.getAccessories().size();
						for (int i = 0; i < count; i++) {
							AccessoryInfo ai = qi.getAccessories().get(i);
							mAccessories.add(ai);
							if (!AccessoryUtils.isFinished(ai)) {
								if (unfinishedAccessoryPos < 0) {
									unfinishedAccessoryPos = mAccessories
											.size() - 1;
								}
							}
						}
					} else {
						AccessoryInfo ai = qi.getAccessories().get(0);
						mAccessories.add(ai);
						if (!AccessoryUtils.isFinished(ai)) {
							if (unfinishedAccessoryPos < 0) {
								unfinishedAccessoryPos = mAccessories.size() - 1;
							}
						}
					}
				}
			}
			mQuestionCount = mAccessories.size();

			// Only Summary moves to the first unfinished page, or to 0 when all are finished; for
			// example, pages finished, finished, unfinished give mCurrIndex 2. Other types keep
			// the current mCurrIndex.
			if (mActivityType == ActivityType.Summary) {
				mCurrIndex = unfinishedAccessoryPos >= 0 ? unfinishedAccessoryPos
						: 0;
			}

			// Questions that yielded no pages are handled like an empty list.
			if (mQuestionCount == 0) {
				onNoData();
			} else
			{
				setHeadStatus();
				changeQuestionIndex();
				mViewPager.setVisibility(View.VISIBLE);
				mViewPager.initialize(mSubjectId, mActivityType, this, this,
						this);
				mViewPager.showQuestion(mCurrIndex, mQuestios, mAccessories,
						mIsShowMyAnswer);
				mLoadingDialog.dismiss();
				
				// Timing starts only when the caller asks; getSpendTime returns 0 unless it has.
				if(isStartTiming)
				{
					startTiming();
				}
			}
		} else {
			onNoData();
		}
	}

	/**
	 * Collect screens stay open with a prompt to go practise; every other type shows an error
	 * toast and closes.
	 */
	private void onNoData() {
		mLoadingDialog.dismiss();
		if (mActivityType == ActivityType.Collect) {
			mViewPager.setVisibility(View.GONE);
			mLayoutPrompt.setVisibility(View.VISIBLE);
			mPracticeButton.setOnClickListener(this);
		} else {
			CustomToast.showErrorCode(this,
					7340033, 2000);
			finish();
		}
	}
		
	/**
	 * Shows the given error code as a two-second toast and closes the screen after dismissing the
	 * loading dialog.
	 */
	private void getDataFailed(int errorCode)
	{
		mLoadingDialog.dismiss();
		CustomToast.showErrorCode(this,
				errorCode, 2000);
		finish();
	}

	private void changeQuestionIndex() {
		// Shows the counter as "(current/total)"; for example mCurrIndex 2 of 10 pages displays
		// "(3/10)".
		if (mTxtQuestionIndex.getVisibility() == View.GONE) {
			mTxtQuestionIndex.setVisibility(View.VISIBLE);
		}
		mTxtQuestionIndex.setText(String.format("(%d/%d)",
				mCurrIndex + 1, mQuestionCount));
	}

	final void nextQuestion()
	{
		// Moves to the next page, or opens the answer sheet on the last page so the user can
		// review or submit.
		if (mCurrIndex < mViewPager.getCount() - 1) {
			mViewPager.setCurrentItem(mCurrIndex + 1);
		} else {
			// 最后一题
			// 题号弹出层
			showAnswerSheetDialog();
		}
	}

	/**
	 * Sends a named user action through the study engine, keyed by the current user id.
	 */
	private void saveUserAction(String actionType, String actionName) {
		((StudyEngine) EngineManager
				.getInstance()
				.getEngine((byte) 1))
				.saveAction(UserInfo.getUserId(), actionType,
						actionName);
	}

	/**
	 * Counts pages AccessoryUtils reports as finished; the break screen uses this to work out how
	 * many remain.
	 */
	protected int getFinishTopicCount() {
		int result = 0;

		for (AccessoryInfo accessory : mAccessories) {
			if (AccessoryUtils.isFinished(accessory)) {
				result++;
			}
		}

		return result;
	}

	protected StudyRecordInfo getStudyRecord() {
		Logger.logout("BaseQuestionActivity");
		StudyRecordInfo studyRecord = new StudyRecordInfo();

		studyRecord.setSpendTime(getSpendTime());

		studyRecord.setSubjectCode(mSubjectId);

		String category = "t03KnowledgePractise";
		// Maps mCategoryType to a category code. Types with no case, such as 6, land on default
		// and keep "t03KnowledgePractise". default sits before case 7 but still breaks, so order
		// does not change the result.
		switch (mCategoryType) {
		case 0: // 每日晋级
			category = "t06contentPractise"; // 内容练习
			break;
		case 1: // 能力练习
			category = "t03KnowledgePractise"; // 能力练习
			break;
		case 2: // 知识卡片
			category = "t08knowledgeCardPractise";
			break;
		case 3: // 智能诊断
			category = "t07intelligentDiagnosis";
			break;
		case 4: // 周练
			category = "t09WeekExercise";
			break;
		case 5: // 错题包
			category = "t05WrongTopicPackagePractise";
			break;
		default:
			break;
		case 7: // 任务
			category = "t12Mission";
			break;
		}

		studyRecord.setTopicSetCategory(category);

		// 练习名称
		studyRecord.setTopicSetName(mTopicSetName);

		int topicIndex = 0;

		// topicIndex becomes i + 1 at each accessory with accessoryIndex 0 and stays there for
		// that question's later accessories. For example, accessoryIndex values 0, 1, 0 give topic
		// numbers 1, 1, 3, while smallTopicSort uses the flat position 1, 2, 3.
		for (int i = 0; i < mAccessories.size(); i++) {
			AccessoryInfo accessory = mAccessories.get(i);
			if (accessory.getAccessoryIndex() == 0) {
				topicIndex = i + 1;
			}

			QuestionInfo question = mQuestios.get(accessory.getTopicIndex());
			AnswerInfo answerInfo = new AnswerInfo();
			String answer = "";
			if (accessory instanceof ChoiceAccessoryInfo) {
				ChoiceAccessoryInfo choiceAccessory = (ChoiceAccessoryInfo) accessory;
				// A choice answer is the id of the chosen option, or "" when getUserAnswerIndex()
				// is negative, meaning nothing was chosen; a subjective answer is its uploaded
				// URL, or "" when there is none.
				answer = choiceAccessory.getUserAnswerIndex() >= 0 ? choiceAccessory
						.getOptions()
						.get(choiceAccessory.getUserAnswerIndex()).getId()
						: "";
			} else if (accessory instanceof SubjectiveAccessoryInfo) {
				SubjectiveAccessoryInfo subjectiveAccessory = (SubjectiveAccessoryInfo) accessory;
				answer = subjectiveAccessory.getUserAnswerUrl() != null ? subjectiveAccessory
						.getUserAnswerUrl() : "";
			}
			answerInfo.setAnswer(answer);
			answerInfo.setTopicTypeId(question.getSection().getCategoryCode());
			answerInfo.setTopicId(accessory.getTopicId());
			answerInfo.setTopicNumber(topicIndex + "");
			answerInfo.setTopicSort(topicIndex + "");
			answerInfo.setSmallTopicSort(i + 1 + "");
			answerInfo.setTopicVersion(question.getVersion());

			studyRecord.getTopicDTOList().add(answerInfo);
		}

		return studyRecord;
	}

	/**
	 * Builds one practice record per page, with the same topic numbering as getStudyRecord.
	 * smallTopicSort here is accessoryIndex + 1, so indices 0, 1, 0 give 1, 2, 1, and answers are
	 * wrapped as small JSON objects.
	 */
	protected List<UserTopicPracticeInfo> getUserTopicPracticeRecord() {
		List<UserTopicPracticeInfo> list = new ArrayList<UserTopicPracticeInfo>();
		int topicIndex = 0;
		for (int i = 0; i < mAccessories.size(); i++) {
			AccessoryInfo accessory = mAccessories.get(i);
			if (accessory.getAccessoryIndex() == 0) {
				topicIndex = i + 1;
			}
			UserTopicPracticeInfo topicPractise = new UserTopicPracticeInfo();
			String answer = "";
			if (accessory instanceof ChoiceAccessoryInfo) {
				ChoiceAccessoryInfo choiceAccessory = (ChoiceAccessoryInfo) accessory;
				// For example, option id "B" becomes {"text":"B"} and a picture URL u becomes
				// {"picture": ["u"]}; unanswered pages keep "".
				answer = choiceAccessory.getUserAnswerIndex() >= 0 ? "{\"text\":"
						+ "\""
						+ choiceAccessory.getOptions()
								.get(choiceAccessory.getUserAnswerIndex())
								.getId() + "\"}"
						: "";
			} else if (accessory instanceof SubjectiveAccessoryInfo) {
				SubjectiveAccessoryInfo subjectiveAccessory = (SubjectiveAccessoryInfo) accessory;
				answer = subjectiveAccessory.getUserAnswerUrl() != null ? "{\"picture\": [\""
						+ subjectiveAccessory.getUserAnswerUrl() + "\"]" + "}"
						: "";
			}
			topicPractise.setAnswer(answer);
			topicPractise.setTopicId(accessory.getTopicId());
			topicPractise.setTopicSort(topicIndex + "");
			topicPractise.setSmallTopicSort(accessory.getAccessoryIndex() + 1
					+ "");
			String moduleName = "t03KnowledgePractise";
			// Same category switch as getStudyRecord but yielding module names; types with no case
			// keep "t03KnowledgePractise".
			switch (mCategoryType) {
			case 0: // 每日晋级
				moduleName = "Promote";
				break;
			case 1: // 能力练习
				moduleName = "Promote";
				break;
			case 2: // 知识卡片
				moduleName = "Card";
				break;
			case 3: // 智能诊断
				moduleName = "Recommend";
				break;
			case 4: // 周练
				moduleName = "Weekly";
				break;
			case 5: // 错题包
				moduleName = "Mission";
				break;
			case 6: // 作业
				moduleName = "Homework";
				break;
			case 7: // PK
				moduleName = "PK";
				break;
			default:
				break;
			}

			topicPractise.setModuleName(moduleName);

			// The page's time list is serialised with Gson only when it has entries; otherwise the
			// answer time is left null.
			if (accessory.getTimeList() != null
					&& accessory.getTimeList().size() != 0) {
				topicPractise.setAnswerTime(new Gson().toJson(accessory
						.getTimeList()));
			} else {
				topicPractise.setAnswerTime(null);
			}
			list.add(topicPractise);
		}
		return list;
	}

	protected void exitStudy()
	{
		// Only Study and KnowledgePass ask for confirmation, passing the stored day/night mode to
		// style the dialog; other types close at once.
		if (mActivityType == ActivityType.Study || mActivityType == ActivityType.KnowledgePass)
		{
			CancelCallback cancelCallback = new CancelCallback(this);
			ExitCallback exitCallback = new ExitCallback(this);
			
			boolean dayMode = PreferenceUtil.getBoolean(
					"key_current_question_mode_is_day_mode", true);
			DialogHelper.showConfirmDialog(mContext,
					"提示", "取消", "确定","确定要退出练习？", dayMode, exitCallback, cancelCallback);
			
		} else
		{
			finish();
		}
	}
	
	/**
	 * accessoryId is a page position in mAccessories, normally mCurrIndex. The toast appears and
	 * the flag flips locally before the request completes; the callbacks receive the page and
	 * question.
	 */
	final void collect(int accessoryId)
	{
		AccessoryInfo accessory = mAccessories.get(accessoryId);
		if(accessory != null)
		{
			QuestionInfo question = mQuestios.get(accessory.getTopicIndex());
			if (!question.getIsCollect())
			{
				CustomToast.showText(mContext, "已收藏", 2000);
				((StudyEngine) EngineManager
				.getInstance()
				.getEngine((byte) 1))
				.requestCollect(
						"collection",
						mSubjectId,
						question.getTopicId(),
						UserInfo.getInstanceToken(),
						new CollectCallback(this, accessoryId, question));
				
			} else {
				CustomToast.showText(mContext, "已取消收藏", 2000);
				((StudyEngine) EngineManager
				.getInstance()
				.getEngine((byte) 1))
				.cancelCollect(
						"collection",
						question.getTopicId(),
						UserInfo.getInstanceToken(),
						new CancelCollectCallback(this, accessoryId, question));
			}
			
			// Flips the local flag and the pop-up's collect state straight away, whichever request
			// was sent.
			question.setIsCollect(!question.getIsCollect());
			setCollectBtnStatus(question.getIsCollect());
		}
	}
	
	final void changeCollectValue(QuestionInfo question)
	{
		// Only Parse screens forward the changed question through the message engine.
		if(mActivityType == ActivityType.Parse)
		{
			Message msg = Message.obtain();
			msg.obj = question;
			msg.what = 15;
			((MessageEngine) EngineManager
					.getInstance()
					.getEngine((byte) 0))
					.sendMessage((byte) 29, msg);
		}
	}
	
	protected void setCollectBtnStatus(boolean isCollect)
	{
		mStudyMorePopWindow.setCollected(isCollect);
	}
	
	/**
	 * 分享
	 */
	private void share() {

		long time = System.currentTimeMillis();
		// A tap within 500 ms of the previous one only updates the timestamp, so a double tap
		// shares once.
		if (time - mCurrTime < 500) {
			mCurrTime = time;
		} else {
			mCurrTime = time;
			// 分享
			String content = mAccessories.get(mCurrIndex).getTopicId()
					+ "[divide]" + mSubjectId;
			// The shared text is the current page's topic id and the subject id joined by
			// "[divide]", with a capture of the root view as the image. Capturing can run out of
			// memory, so OutOfMemoryError gets the same retry toast as any other exception.
			try {
				
				ShareContent shareContent = new ShareContent();

				shareContent.setTitle(getResources().getString(
						R.string.share_content_title));
				shareContent.setImage(GuessViewHelper
						.captureView(mQuestionActivityRoot));
				shareContent
						.setSharedType(EnumContainer.SharedType.st_Practice);
				shareContent.setContent(content);

				ShareManager.getInstance().share(this,
						ShareShowType.COMPLEX, shareContent);
				
			} catch (OutOfMemoryError e) {
				CustomToast.showText(this, "操作失败，请重试", 2000);
			}
			catch (Exception e) {
				CustomToast.showText(this, "操作失败，请重试", 2000);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// When leaving a page the user answered, an end time is added from server time; if they
		// only viewed it, its pending start time is removed so browsing is not counted. The new
		// page then gets a start time and the answered flag is reset. When mCurrIndex is -1 no
		// page is being left, so only the new page is timed.
		if (mCurrIndex != position) {
			if(mCurrIndex != -1)
			{
				if(mIsOptionOperated)
				{
					mAccessories.get(mCurrIndex).addEndTime(UserInfo.getInstance().mServerInfo.getCurrentServerTime());
				}
				else
				{
					mAccessories.get(mCurrIndex).removeStartTime();
				}
			}
			
			if(mAccessories.size() > position)
			{
				mAccessories.get(position).addStartTime(
					UserInfo.getInstance().mServerInfo.getCurrentServerTime());
			}
			
			mIsOptionOperated = false;
			mCurrIndex = position;
			changeQuestionIndex();
		}
		
		// Refreshes the collect button for the question that owns this page, even if the position
		// did not change.
		if(mAccessories.size() > position)
		{
			AccessoryInfo accessory = mAccessories.get(position);
			setCollectBtnStatus(mQuestios.get(accessory.getTopicIndex()).getIsCollect());
		}
		
		// Study screens record the page position for this category with QuestionListManager.
		if(mActivityType == ActivityType.Study)
		{
			QuestionListManager.getInstance().recordCurrentIndex(mCategoryType, mCurrIndex);
		}
	}

	/**
	 * Forwards material-area height changes to the pager.
	 */
	@Override
	public void onHeightChange(int visibility, String id, int pos) {
		mViewPager.onHeightChange(visibility, id, pos);
	}

	/**
	 * Forwards material-area scroll changes to the pager.
	 */
	@Override
	public void onScrollChange(int scrollX, int scrollY, String id, int pos) {
		mViewPager.onScrollChange(scrollX, scrollY, id, pos);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			exitStudy();
			break;
		case R.id.btn_more:
			if (!mStudyMorePopWindow.isShowing()) {
				mStudyMorePopWindow.refresh();
				mStudyMorePopWindow.show();
			}
			break;
		case R.id.answer_sheet_btn:
		case R.id.btn_submit:
			showAnswerSheetDialog();
			break;
		case R.id.tv_prompt_practice:
			doPractice();
			break;
		case R.id.btn_font_samll:
			// The font preference defaults to small when unset; the pager is redrawn only when the
			// chosen size differs from the stored one.
			if (!PreferenceUtil
					.getString("key_current_study_font_mode",
							"value_font_mode_small").equals("value_font_mode_small")) {
				PreferenceUtil.putString("key_current_study_font_mode",
						"value_font_mode_small");
				mViewPager.showQuestion(mCurrIndex, mQuestios, mAccessories,
						mIsShowMyAnswer);
			}
			break;
		case R.id.btn_font_middle:
			if (!PreferenceUtil
					.getString("key_current_study_font_mode",
							"value_font_mode_small").equals("value_font_mode_middle")) {
				PreferenceUtil.putString("key_current_study_font_mode",
						"value_font_mode_middle");
				mViewPager.showQuestion(mCurrIndex, mQuestios, mAccessories,
						mIsShowMyAnswer);
			}
			break;
		case R.id.btn_font_big:
			if (!PreferenceUtil
					.getString("key_current_study_font_mode",
							"value_font_mode_small").equals("value_font_mode_big")) {
				PreferenceUtil.putString("key_current_study_font_mode",
						"value_font_mode_big");
				mViewPager.showQuestion(mCurrIndex, mQuestios, mAccessories,
						mIsShowMyAnswer);
			}
			break;
		case R.id.btn_share:
			share();
			break;
		case R.id.btn_draft_paper:
			showDraftPaperDialog();
			break;
		case R.id.btn_collect:
			collect(mCurrIndex);
			break;
		case R.id.btn_mode_switch:
			handleModeSwitch(!mIsDayMode);
			break;
		// Opens the break screen with the total and unfinished counts; for example 10 pages with 4
		// finished pass 10 and 6.
		case R.id.time_layout:
			Intent intent = new Intent(this, BreakActivity.class);
			intent.putExtra("questionCount", mQuestionCount);
			intent.putExtra("questionUnfinished", mQuestionCount - getFinishTopicCount());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showMorePopWindow(View view) {
		// Refreshes and shows the more pop-up only when it is not already showing.
		if (!mStudyMorePopWindow.isShowing()) {
			mStudyMorePopWindow.refresh();
			mStudyMorePopWindow.show();
		}
	}

	private void showAnswerSheetDialog() {
		// The answer sheet is created once and reused, and is handed the current pages each time
		// it opens.
		if (mAnswerSheetDialog == null) {
			mAnswerSheetDialog = new AnswerSheetDialog(this);
			mAnswerSheetDialog.setOnItemClickListener(this);
			mAnswerSheetDialog.setOnDismissListener(this);
		}

		mAnswerSheetDialog.show(mAccessories, mActivityType);
	}

	private void showDraftPaperDialog() {
		// The draft-paper dialog is created on first use and reused afterwards.
		if (mDraftPaperDialog == null) {
			mDraftPaperDialog = new DraftPaperDialog(this);
		}

		mDraftPaperDialog.show();
	}

	/**
	 * setAlpha needs a newer API level, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	private void handleModeSwitch(boolean isDayMode) {
		// Day mode uses full opacity and an ice-white background; night mode dims the toolbar
		// buttons to 0.3 alpha and uses the night toolbar colour.
		if(isDayMode)
		{
			mBtnBack.setAlpha(1f);
			mBtnAnswerSheet.setAlpha(1f);
			mBtnMore.setAlpha(1f);
			mToolLayout.setBackgroundColor(getResources().getColor(R.color.ice_white));
			mViewPager.setBackgroundColor(getResources().getColor(R.color.ice_white));
			mQuestionActivityRoot.setBackgroundColor(getResources().getColor(R.color.ice_white));
		}
		else
		{
			mBtnBack.setAlpha(0.3f);
			mBtnAnswerSheet.setAlpha(0.3f);
			mBtnMore.setAlpha(0.3f);
			mToolLayout.setBackgroundColor(getResources().getColor(R.color.nightmode_tool_bg));
			mViewPager.setBackgroundColor(getResources().getColor(R.color.nightmode_tool_bg));
			mQuestionActivityRoot.setBackgroundColor(getResources().getColor(R.color.nightmode_tool_bg));
		}
		
		// Saving the mode makes the next screen start in it, and the pager and pop-up are updated
		// to match.
		mIsDayMode = isDayMode;
		PreferenceUtil.putBoolean("key_current_question_mode_is_day_mode", mIsDayMode);
		mViewPager.handleModeSwitch(mIsDayMode);
		mStudyMorePopWindow.setDayMode(mIsDayMode);
	}

	/**
	 * Opens the practice screen for this subject, logs an analytics event tagged with the
	 * collection screen, and closes this one.
	 */
	private void doPractice() {
		Intent intent = new Intent(this, StudyActivity.class);
		intent.putExtra("subjectId", mSubjectId);
		startActivity(intent);

		Map<String, String> map = new HashMap<String, String>();
		map.put("from", "收藏界面");
		MobclickAgent.onEvent(this, "FD01010", map);

		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The answer-sheet position is a page position, so it is passed straight to the pager; the
		// sheet closes either way.
		if (position != mCurrIndex) {
			mViewPager.setCurrentItem(position);
		}

		mAnswerSheetDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		exitStudy();
	}

	public int getCurrentPagerIdx() {
		return mCurrIndex;
	}

	@Override
	public void onOptionSelected(int accessoryIndex, boolean isRight) {
		// Any option choice marks the current page as worked on, so its time is kept when the user
		// leaves it.
		mIsOptionOperated = true;
	}

	@Override
	public void onPhotoClick(SubjectiveQtContentView view)
	{
		mIsOptionOperated = true;
	}
	
	/**
	 * The clock's visibility doubles as the timing flag read by isTiming, so it must be shown
	 * before observing.
	 */
	protected void startTiming()
	{
		mTimeLayout.setVisibility(View.VISIBLE);
		TimerManager.getInstance().addObserver(this);
	}
	
	/**
	 * Timing stops observing in onPause and resumes in onResume, but only if it was ever started.
	 */
	protected void pauseTiming()
	{
		if(isTiming())
		{
			TimerManager.getInstance().deleteObserver(this);
		}
	}
	
	public void resumeTiming()
	{
		if(isTiming())
		{
			TimerManager.getInstance().addObserver(this);
		}
	}

	@Override
	public void update(Observable observable, Object data) 
	{
		Logger.logout("BaseQuestionActivity");
		// Ticks from TimerManager are routed through mUiHanler so the text views are changed on
		// the handler's thread.
		if(observable == TimerManager.getInstance())
		{
			mUiHanler.sendEmptyMessage(MSG_UPDATE_TIME);
		}
	}

	/**
	 * The text views themselves hold the elapsed time, so they must already contain numeric text.
	 * The clock rolls 59 seconds over into minutes and 59 minutes over into hours; for example
	 * 00:59:59 becomes 01:00:00, and hours stop at 99.
	 */
	final void updateTime()
	{
		int second = Integer.parseInt(mSecond.getText().toString());
		int minute = Integer.parseInt(mMinute.getText().toString());
		int hour = Integer.parseInt(mHour.getText().toString());
		
		if(++second == 60)
		{
			second = 0;
			if(++minute == 60)
			{
				minute = 0;
				if(++hour > 99)
				{
					hour = 99;
				}
				mHour.setText(getTimeString(hour));
			}
			
			mMinute.setText(getTimeString(minute));
		}
		
		mSecond.setText(getTimeString(second));
	}
	
	private String getTimeString(int time)
	{
		// Pads single digits with a leading zero, so 5 becomes "05" and 12 stays "12".
		return time >= 10 ? "" + time : "" + 0 + time;
	}
	
	private boolean isTiming()
	{
		return mTimeLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Returns elapsed seconds as seconds + (minutes + hours * 60) * 60; for example 01:02:03 gives
	 * 3 + 62 * 60 = 3723. It returns 0 when timing never started.
	 */
	protected long getSpendTime()
	{
		long spendTime = 0;
		if(isTiming())
		{
			spendTime = Integer.parseInt(mSecond.getText().toString()) + (Integer.parseInt(mMinute.getText().toString())
								+ Integer.parseInt(mHour.getText().toString())* 60) * 60;
		}
		
		return spendTime;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		pauseTiming();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		resumeTiming();
	}
	
	protected void setCollectionVisibility(int visibility)
	{
		// The pop-up may not exist yet if this is called before initialize.
		if(mStudyMorePopWindow != null)
		{
			mStudyMorePopWindow.setVisibility(visibility);
		}
	}
	
	/**
	 * Requests user info with the current token ahead of time; UserInfoCallback handles the
	 * response.
	 */
	private void getCommentUrl()
	{
		((StudyEngine) EngineManager
		.getInstance()
		.getEngine((byte) 1))
		.fetchUserInfo(UserInfo.getInstanceToken(),
				new UserInfoCallback(this));
	}
	
	protected abstract void getQuestionsData();
	
	protected abstract void setHeadStatus();
}
