/*
 * Shows the report for a finished exercise, built from intent extras. An array of per-question
 * status strings is counted into right and wrong totals. Those totals drive the headline count,
 * the result text and image, and whether a reward or ask-teacher button is shown. A database
 * record keyed by student and topic set makes those buttons start disabled, and tapping either
 * button writes that record. The answer sheet and the parse button open the analysis screen at a
 * question index. Retake may restart practice, share captures the root layout, and each resume
 * reapplies day or night colors.
 */
package com.iflytek.elpmobile.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.FrameworkConfig;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.AnswerSheetViewJS;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.ViewCapture;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ServiceLocator;
import com.iflytek.elpmobile.study.db.ReportBtnCacheManager;
import com.iflytek.elpmobile.study.manager.DBManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学习报告页面
 */
public class ReportJSActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private static final String TAG = "ReportActivity";

	private static final String REPORT_DIR = FrameworkConfig.ROOT_DIR + "/study_report/";
	
	// 根布局
	private LinearLayout mRootLayout;
	// 标题栏
	private RelativeLayout mTitleBar;
	// 背景
	private FrameLayout mBackgroundFrame;
	private TextView mCorrectLabel;
	private TextView mWrongLabel;
	private TextView mCorrectCount;
	private TextView mWrongCount;
	private TextView mTotalScoreText;
	// 答题卡页面
	private AnswerSheetViewJS mAnswerSheetView;
	private RelativeLayout mBottomBar;
	// 后退按钮
	private LinearLayout mBackButtonLayout;
	// 结果
	private FrameLayout mResultFrame;

	private ImageView mResultImage;

	private ImageView mRewardButton;
	private ImageView mCallTeacherButton;

	private TextView mResultText;
	// 重做
	private TextView mRetakeButton;
	// 题目解析
	private TextView mParseButton;

	private LinearLayout mShareLayout;
	private ImageView mShareIcon;

	private LinearLayout mListLayout;
	/**
	 * Despite its name, this is set to the number of questions, not the number answered correctly.
	 */
	private int mRightCount = 0;
	private int mCorrectTotal = 0;
	private int mWrongTotal = 0;
	// 来源标识，为 1 时隐藏操作按钮
	private int mOrigin = 0;

	// 套题ID
	private String mTopicSetId = "";
	/**
	 * Time in milliseconds of the last share tap, used to drop rapid repeat taps.
	 */
	private long mLastShareTime = 0;
	/**
	 * Read from the intent. It selects which total the headline shows and whether retake restarts
	 * practice.
	 */
	private int mCategoryType = 0;
	private Context mContext;

	private String mSubjectId;
	private String mSubmitTime;

	/**
	 * One entry per question. Only the exact string "right" counts as correct; any other value,
	 * null included, counts as wrong.
	 */
	protected String[] mAnswerStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.study_report_activity);
		initViews();
	}

	/**
	 * Binds views and listeners and reads the origin, subject and submit-time extras. It calls
	 * loadIntentData last, so every view exists before results are drawn.
	 */
	private void initViews() {
		mContext = this;
		Intent intent = getIntent();
		mOrigin = intent.getIntExtra("origin", 0);
		if (intent.hasExtra("subjectId")) {
			mSubjectId = intent.getStringExtra("subjectId");
		}
		if (intent.hasExtra("submitTime")) {
			mSubmitTime = intent.getStringExtra("submitTime");
		}
		mRootLayout = (LinearLayout) findViewById(R.id.study_report_activity_root);
		mTitleBar = (RelativeLayout) findViewById(R.id.study_report_activity_title_bar);
		mResultFrame = (FrameLayout) findViewById(R.id.study_report_result_frame);

		mBackButtonLayout = (LinearLayout) findViewById(R.id.title_back_button_layout);
		mBackButtonLayout.setOnClickListener(this);

		mBackgroundFrame = (FrameLayout) findViewById(R.id.study_report_frame);
		mCorrectLabel = (TextView) findViewById(R.id.study_report_correct_label);
		mCorrectCount = (TextView) findViewById(R.id.study_report_correct_count);
		mTotalScoreText = (TextView) findViewById(R.id.study_report_total_score);

		mAnswerSheetView = (AnswerSheetViewJS) findViewById(R.id.exercise_homework_answer_sheet_btn);
		mAnswerSheetView.setShowResult(true);
		mAnswerSheetView.setItemClickListener(this);

		mParseButton = (TextView) findViewById(R.id.study_report_parse_btn);
		mParseButton.setOnClickListener(this);

		mRetakeButton = (TextView) findViewById(R.id.study_report_retake_btn);
		mRetakeButton.setOnClickListener(this);

		// 分享按钮
		mShareLayout = (LinearLayout) findViewById(R.id.title_share_layout);
		mShareLayout.setOnClickListener(this);
		mShareIcon = (ImageView) findViewById(R.id.title_share_image);
		mShareIcon.setOnClickListener(this);

		mResultImage = (ImageView) findViewById(R.id.study_report_result_image);

		mRewardButton = (ImageView) findViewById(R.id.study_report_reward_btn);
		mRewardButton.setOnClickListener(this);
		mCallTeacherButton = (ImageView) findViewById(R.id.study_report_call_btn);
		mCallTeacherButton.setOnClickListener(this);

		mResultText = (TextView) findViewById(R.id.study_report_result_text);
		// Origin 1 hides the whole button row and the retake button, leaving only the report
		// itself.
		if (mOrigin == 1) {
			findViewById(R.id.study_report_btn_layout).setVisibility(View.GONE);
			mRetakeButton.setVisibility(View.GONE);
		}
		mListLayout = (LinearLayout) findViewById(R.id.study_report_analysis_list);
		mWrongLabel = (TextView) findViewById(R.id.study_report_wrong_label);
		mWrongCount = (TextView) findViewById(R.id.study_report_wrong_count);
		mBottomBar = (RelativeLayout) findViewById(R.id.exercise_homework_bottom_bar);

		loadIntentData();
	}

	/**
	 * Reads the topic set, category and status array; a missing answerStatus extra leaves the
	 * array null, which showResult tolerates.
	 */
	private void loadIntentData() {
		mTopicSetId = this.getIntent().getStringExtra("topicSetId");
		mCategoryType = this.getIntent().getIntExtra("categoryType", 0);
		mAnswerStatus = (String[]) this.getIntent().getSerializableExtra("answerStatus");
		showResult();
	}

	// 计算正确和错误个数
	private void countAnswers() {
		mCorrectTotal = 0;
		mWrongTotal = 0;
		for (int i = 0; i < mAnswerStatus.length; i++) {
			if ("right".equals(mAnswerStatus[i])) {
				mCorrectTotal++;
			} else {
				mWrongTotal++;
			}
		}
	}

	private void showResult() {
		// With no statuses the method returns early, and the counts, result frame and answer sheet
		// keep their layout defaults.
		if (mAnswerStatus == null || mAnswerStatus.length == 0) {
			return;
		}
		// countAnswers must run first, because updateScoreView reads both totals to pick the
		// result.
		countAnswers();
		updateScoreView();
		// 判断此时的套题类型
		if (mCategoryType == 6 || mCategoryType == 8) {
			// For category types 6 and 8, the headline slot shows the wrong total under the wrong
			// label instead of the right total.
			mCorrectLabel.setText("答错");
			mCorrectCount.setText(mWrongTotal + "");
		} else {
			mCorrectLabel.setText("答对");
			mCorrectCount.setText(mCorrectTotal + "");
		}

		mRightCount = mAnswerStatus.length;
		// The count view shows the answered figure and this view its suffix; with 10 statuses it
		// reads "道/10道".
		mTotalScoreText.setText(String.format("道/%d道", mRightCount));
		mAnswerSheetView.setData(mAnswerStatus, ActivityType.Parse);
	}

	/**
	 * Looks up the "reportBtnCache" table and asks whether a record exists for the current student
	 * id and topic set. One record covers both the reward and the call buttons.
	 */
	private boolean hasReportButtonCache() {
		Logger.log(TAG, "getBtnCache getStudentId = " + UserManager.getInstance().getStudentInfo().getId()
				+ " mTopicSetId = " + mTopicSetId);
		return ((ReportBtnCacheManager) ((DBManager) ServiceLocator.getInstance().getService((byte) 2))
				.getTable("reportBtnCache")).hasReport(UserManager.getInstance().getStudentInfo().getId(),
				mTopicSetId);
	}

	/**
	 * Writes the record that hasReportButtonCache checks, so on a later visit to the same topic
	 * set the shown button starts disabled.
	 */
	private void insertReportButtonCache() {
		Logger.log(TAG, "insertBtnCache getStudentId = " + UserManager.getInstance().getStudentInfo().getId()
				+ " mTopicSetId = " + mTopicSetId);
		((ReportBtnCacheManager) ((DBManager) ServiceLocator.getInstance().getService((byte) 2))
				.getTable("reportBtnCache")).saveReport(UserManager.getInstance().getStudentInfo().getId(),
				mTopicSetId);
	}

	/**
	 * Picks the result text and image from the success rate and shows the result frame. For
	 * example, 7 right and 3 wrong gives 0.7, which keeps the "good" text. 5 of 10 gives 0.5,
	 * below 0.6, so the "bad" text. 10 of 10 gives the perfect text and image, shows reward and
	 * hides call.
	 */
	private void updateScoreView() {

		boolean hasBtnCache = hasReportButtonCache();

		int resultStringId = R.string.study_report_result_good;
		int resultImageId = R.drawable.study_report_result_bad_image;

		// Call is made visible first so the perfect branch can hide it again; every non-perfect
		// result keeps it shown.
		mCallTeacherButton.setVisibility(View.VISIBLE);

		if (hasBtnCache) {
			disableCallButton();
		}

		// Defaults to 1 when there are no answers, which avoids dividing by zero.
		float successRate = 1;
		if (mCorrectTotal + mWrongTotal > 0) {
			successRate = (float) mCorrectTotal / (mCorrectTotal + mWrongTotal);
		}

		// The exact float compare holds only when the correct total equals the sum, since that
		// division yields exactly 1.0.
		if (successRate == 1.0f) {
			resultStringId = R.string.study_report_result_perfect;
			resultImageId = R.drawable.study_report_result_perfect_image;

			mRewardButton.setVisibility(View.VISIBLE);
			mCallTeacherButton.setVisibility(View.GONE);

			if (hasBtnCache) {
				disableRewardButton();
			}
		} else if (successRate < 0.6) {
			resultStringId = R.string.study_report_result_bad;
		}

		mResultText.setText(resultStringId);
		mResultImage.setImageResource(resultImageId);
		mResultFrame.setVisibility(View.VISIBLE);
	}

	/**
	 * Dismisses the loading dialog, shows the message for 2000 ms, then closes the screen.
	 */
	private void showErrorAndFinish(int messageId) {
		mLoadingDialog.dismiss();
		CustomToast.show(mContext, messageId, null, 2000);
		finish();
	}

	/**
	 * Returns the "topicAnalysisDTOs" field of the first array element as a string. It returns
	 * null for empty input, an empty array, or any parse error, because the exception is
	 * swallowed. optString gives an empty string when the field is absent.
	 */
	private String parseTopicAnalysis(String json) {
		String analysis = null;
		if (!TextUtils.isEmpty(json)) {
			JSONArray analysisArrayJson = null;
			try {
				analysisArrayJson = new JSONArray(json);

				if (analysisArrayJson == null || analysisArrayJson.length() == 0) {
					return null;
				}

				JSONObject analysisObjectJson = analysisArrayJson.getJSONObject(0);
				if (analysisObjectJson != null) {
					analysis = analysisObjectJson.optString("topicAnalysisDTOs");
				}
			} catch (Exception e) {
				
			}

		}
		return analysis;
	}

	/**
	 * pager is the zero-based question index. The original data extra is passed on under the same
	 * "orignalData" key it arrived with.
	 */
	private void openQuestionParse(int pager) {
		Intent intent = new Intent(this, QuestionParseJSActivity.class);
		intent.putExtra("index", pager);
		intent.putExtra("orignalData", getIntent().getStringExtra("orignalData"));

		intent.putExtra("subjectId", mSubjectId);
		intent.putExtra("submitTime", mSubmitTime);
		startActivity(intent);
	}

	private void goBack() {
		// Except for category types 4, 6 and 8, retake starts the practice screen again, copying
		// subject, book-or-knowledge id, category and topic set name from the incoming intent.
		// Every path then closes this screen.
		if (mCategoryType != 4 && mCategoryType != 6 && mCategoryType != 8) {
			Intent intent = getIntent();
			Intent justSumbitedIntent = new Intent();
			justSumbitedIntent.putExtra("subjectId", intent.getStringExtra("subjectId"));
			justSumbitedIntent.putExtra("bookOrKonwLedgeId", intent.getStringExtra("bookOrKonwLedgeId"));
			justSumbitedIntent.putExtra("categoryType", intent.getIntExtra("categoryType", 0));
			justSumbitedIntent.putExtra("topicSetName", intent.getStringExtra("topicSetName"));
			// Practising again opens this module's practice screen.
			QuestionStudyJSActivity.start(mContext, justSumbitedIntent);
		}
		mNeedFinishFinishAnim = false;
		finish();
	}

	/**
	 * Ignores a tap within 500 ms of the previous one. The ignored tap also moves the window
	 * forward, so taps every 300 ms keep being ignored until a 500 ms pause.
	 */
	private void shareReport() {
		long currentTime = System.currentTimeMillis();
		// 500 毫秒内的重复点击忽略
		if (currentTime - mLastShareTime < 500) {
			mLastShareTime = currentTime;
			return;
		}
		mLastShareTime = currentTime;
		try {
			// Capturing the root layout builds a bitmap, so an OutOfMemoryError is caught together
			// with exceptions and shown as a retry toast.
			ShareUtils.shareImage(this, EnumContainer.SharedType.st_Report, ViewCapture.capture(mRootLayout));
		} catch (Exception | OutOfMemoryError e) {
			CustomToast.show(this, "操作失败，请重试", 2000);
		}
	}

	@Override
	public void onClick(View v) {

		// Back only closes the screen, unlike retake, which may start practice first.
		if (v.getId() == R.id.title_back_button_layout) { // 返回按钮
			finish();
		}

		if (v.getId() == R.id.study_report_retake_btn) { // 重做
			goBack();
		}

		if (v.getId() == R.id.study_report_parse_btn) { // 解析
			openQuestionParse(0);
		}

		if (v.getId() == R.id.study_report_reward_btn) { // 奖状
			// The button is disabled before the record is written, so a second tap cannot fire
			// again. The stored record then disables it on later visits as well.
			disableRewardButton();
			CustomToast.show(mContext, "老师会根据每位同学的小红花数颁发奖状的哦~", 2000);
			insertReportButtonCache();
			reportEvent("report_btn_jiangzhuang_click");
		}

		// The share layout and the share icon each have listeners, and both lead to the same
		// debounced share.
		if (v.getId() == R.id.title_share_layout) { // 分享
			shareReport();
		}

		if (v.getId() == R.id.title_share_image) {
			shareReport();
		}

		if (v.getId() == R.id.study_report_call_btn) { // 求教
			disableCallButton();
			CustomToast.show(mContext, "老师已经收到请求了，会在上课的时候针对讲解哦~", 2000);
			insertReportButtonCache();
			reportEvent("report_btn_qiujiao_click");
		}
	}

	/**
	 * Sends the named analytics event with a single attribute "__ct__" set to "1".
	 */
	private void reportEvent(String eventLabel) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("__ct__", String.valueOf(1));
		MobclickAgent.onEvent(this, eventLabel, map);
	}

	private void disableRewardButton() {
		mRewardButton.setEnabled(false);
		mRewardButton.setClickable(false);
		mRewardButton.setImageResource(R.drawable.study_report_reward_btn_disable);
	}

	private void disableCallButton() {
		mCallTeacherButton.setEnabled(false);
		mCallTeacherButton.setClickable(false);
		mCallTeacherButton.setImageResource(R.drawable.study_report_call_btn_disable);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is used directly as the analysis screen's start index.
		openQuestionParse(position);
	}

	@Override
	public void onResume() {
		super.onResume();
		// umeng分析
		MobclickAgent.onPageStart("ReportActivity");
		MobclickAgent.onResume(this);
		// The theme is reapplied on every resume, so a day/night change made on another screen
		// shows on return.
		applyDayNightTheme();
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng分析
		MobclickAgent.onPageEnd("ReportActivity");
		MobclickAgent.onPause(this);
	}

	@SuppressLint("NewApi")
	private void applyDayNightTheme() {
		// The preference defaults to day mode when it has never been set.
		boolean isDayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
		if (isDayMode) {
			mRootLayout.setBackgroundColor(getResources().getColor(R.color.study_report_background));
			mTitleBar.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.study_report_activity_title_bar));

			mBackButtonLayout.setAlpha(1f);
			mShareLayout.setAlpha(1f);

			// Drawable alpha uses a 0–255 range, while View.setAlpha(float) uses 0–1. In night
			// mode, 128 is about half opacity and 0.3f dims further.
			mBackgroundFrame.getBackground().setAlpha(255);
			mAnswerSheetView.setBackgroundColor(0xffffffff);
			mResultFrame.setBackgroundColor(0xffffffff);

			mResultImage.setAlpha(255);
			mRewardButton.setAlpha(255);
			mCallTeacherButton.setAlpha(255);

			mParseButton.getBackground().setAlpha(255);
			mRetakeButton.getBackground().setAlpha(255);

			mShareIcon.setAlpha(1f);

		} else {
			mRootLayout.setBackgroundColor(getResources().getColor(R.color.night_background));
			mTitleBar.setBackgroundColor(0xff393939);

			mBackButtonLayout.setAlpha(0.3f);
			mShareLayout.setAlpha(0.3f);

			mBackgroundFrame.getBackground().setAlpha(128);
			mAnswerSheetView.setBackgroundColor(0xff343435);
			mResultFrame.setBackgroundColor(0xff343435);

			mResultImage.setAlpha(128);
			mRewardButton.setAlpha(128);
			mCallTeacherButton.setAlpha(128);

			mParseButton.getBackground().setAlpha(128);
			mRetakeButton.getBackground().setAlpha(128);

			mShareIcon.setAlpha(0.3f);
		}
		// Sets the answer sheet data again on every theme pass, after its background color has
		// been changed.
		mAnswerSheetView.setData(mAnswerStatus, ActivityType.Parse);
	}
}
