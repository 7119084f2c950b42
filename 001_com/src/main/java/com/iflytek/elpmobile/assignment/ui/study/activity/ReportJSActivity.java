/*
 * Shows the result screen for a finished set of questions. It reads the answer statuses and
 * topic-set details from the launching Intent, counts right and wrong answers, and fills in the
 * score labels, rank image, title and answer sheet. onCreate sets the layout and calls initViews,
 * which binds the views and only then calls loadIntentData and refreshResult, because those write
 * into the bound views. One onClick handles the screen's buttons: opening the question analysis
 * screen, leaving for the topic set, sharing a screenshot, and marking the certificate or
 * ask-teacher button as used. That mark is stored in a local table keyed by student and topic set.
 * onResume re-applies a day or night color scheme each time the screen comes back.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.ResourceIds;
import com.iflytek.elpmobile.assignment.db.ReportBtnCacheManager;
import com.iflytek.elpmobile.assignment.db.DBManager;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.HorizontalListView;
import com.iflytek.elpmobile.assignment.ui.study.adapter.StudyReportAdapter;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.core.FrameworkConfig;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.study.StudyReportPlugin;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.AnswerSheetViewJS;
import com.iflytek.elpmobile.framework.ui.widget.CustomDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.ViewCapture;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportJSActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private final static String logTag = "ReportActivity";

	/**
	 * 学习报告页面文件路径
	 */
	private static final String studyReportPath = FrameworkConfig.baseDir + "/study_report/";

	/**
	 * Reuses the caller's Intent, so its extras carry over, and overwrites its target class with
	 * this activity; a null context starts nothing.
	 */
	public static void launch(Context context, Intent intent) {
		if (context != null) {
			intent.setClass(context, ReportJSActivity.class);
			context.startActivity(intent);
		}
	}

	private Context context;
	/**
	 * Set to the number of answer statuses, not to a sum of points.
	 */
	private int totalScore = 0;
	private String subjectId;
	private String submitTime;
	private int rightCount = 0;
	private int wrongCount = 0;
	/**
	 * Read from the "origin" extra; a value of 1 hides the redo area and redo button.
	 */
	private int origin = 0;
	/**
	 * Part of the key for the button cache, so it must be loaded before isButtonCached or
	 * cacheButtonState runs.
	 */
	private String topicSetId = "";
	private int categoryType = 0;
	/**
	 * One entry per question; only the exact string "right" counts as correct.
	 */
	protected String[] answerStatus;

	private void initViews() {

		context = this;

		Intent intent = getIntent();
		origin = intent.getIntExtra("origin", 0);

		if (intent.hasExtra("branchinfo")) {
			branchInfo = (VacationBranchInfo) intent.getSerializableExtra("branchinfo");
		}

		if (intent.hasExtra("subjectId")) {
			subjectId = intent.getStringExtra("subjectId");
		}

		if (intent.hasExtra("submitTime")) {
			submitTime = intent.getStringExtra("submitTime");
		}

		// All lookups below must finish before loadIntentData, since refreshResult and
		// updateResultView set text, images and visibility on these views.
		rootLayout = findViewById(ResourceIds.id.report_root);
		backgroundLayout = findViewById(ResourceIds.id.report_background);

		contentFrame = findViewById(ResourceIds.id.report_content);

		backButton = findViewById(ResourceIds.id.report_back);
		backButton.setOnClickListener(this);

		topFrame = findViewById(ResourceIds.id.report_top);

		correctLabel = findViewById(ResourceIds.id.result_label);
		countLabel = findViewById(ResourceIds.id.result_count);

		scoreLabel = findViewById(ResourceIds.id.result_total);

		answerSheet = findViewById(ResourceIds.id.answer_sheet);
		answerSheet.setShowResult(true);
		answerSheet.setOnItemClickListener(this);

		analysisButton = findViewById(ResourceIds.id.report_analysis);
		analysisButton.setOnClickListener(this);

		redoButton = findViewById(ResourceIds.id.report_redo);
		redoButton.setOnClickListener(this);

		shareLayout = findViewById(ResourceIds.id.report_share);
		shareLayout.setOnClickListener(this);

		homeButton = findViewById(ResourceIds.id.report_home);
		homeButton.setOnClickListener(this);

		rankImage = findViewById(ResourceIds.id.report_rank);

		certificateButton = findViewById(ResourceIds.id.report_certificate);
		certificateButton.setOnClickListener(this);

		askTeacherButton = findViewById(ResourceIds.id.report_ask_teacher);
		askTeacherButton.setOnClickListener(this);

		titleText = findViewById(ResourceIds.id.report_title);

		if (origin == 1) {
			findViewById(ResourceIds.id.report_redo_area).setVisibility(View.GONE);
			redoButton.setVisibility(View.GONE);
		}

		listContainer = findViewById(ResourceIds.id.report_list_container);

		horizontalList = findViewById(ResourceIds.id.report_horizontal_list);

		tipText = findViewById(ResourceIds.id.report_tip);

		timeText = findViewById(ResourceIds.id.report_time);

		bottomLayout = findViewById(ResourceIds.id.report_bottom);

		loadIntentData();
	}

	private LinearLayout rootLayout;
	private RelativeLayout backgroundLayout;

	private FrameLayout contentFrame;

	private TextView titleText;

	private LinearLayout backButton;

	private LinearLayout shareLayout;

	private ImageView rankImage;

	private FrameLayout topFrame;

	private TextView scoreLabel;

	private TextView correctLabel;

	private TextView countLabel;

	private TextView timeText;

	private LinearLayout listContainer;

	private HorizontalListView horizontalList;

	private AnswerSheetViewJS answerSheet;

	private TextView analysisButton;

	private TextView redoButton;

	private TextView tipText;

	private RelativeLayout bottomLayout;

	private ImageView homeButton;

	private ImageView certificateButton;

	private ImageView askTeacherButton;

	/**
	 * Reads topicSetId before refreshResult runs, because updateResultView queries the button
	 * cache with it.
	 */
	private void loadIntentData() {

		topicSetId = getIntent().getStringExtra("topicSetId");

		categoryType = getIntent().getIntExtra("categoryType", 0);

		answerStatus = (String[]) getIntent().getSerializableExtra("answerStatus");
		refreshResult();
	}

	private void countAnswers() {
		// The counters are reset first so that a repeated call does not add to earlier totals.
		rightCount = 0;
		wrongCount = 0;
		for (int i = 0; i < answerStatus.length; i++) {
			// Anything other than "right", including null or an unknown status, is counted as
			// wrong. For example, {"right","wrong",null} gives rightCount 1 and wrongCount 2.
			if ("right".equals(answerStatus[i])) {
				rightCount++;
			} else {
				wrongCount++;
			}
		}
	}

	private void refreshResult() {

		// A missing or empty status array leaves every label and the answer sheet untouched, and
		// contentFrame keeps its layout visibility.
		if (answerStatus != null && answerStatus.length != 0) {
			// Counting has to come before updateResultView, which derives the ratio from these
			// counts.
			countAnswers();
			updateResultView();
			// For categoryType 6 or 8, the label switches to the wrong-answer text and shows
			// wrongCount instead of rightCount.
			if (categoryType == 6 || categoryType == 8) {
				correctLabel.setText("答错");
				countLabel.setText("" + wrongCount);
			} else {
				correctLabel.setText("答对");
				countLabel.setText("" + rightCount);
			}
			totalScore = answerStatus.length;
			// The count label shows the numerator and this label supplies the "/total" part, so 3
			// right of 5 reads as 3 followed by the "/5" text.
			scoreLabel.setText(String.format("道/%d道", totalScore));
			answerSheet.setAnswerStatus(answerStatus, ActivityType.Parse);
		}
	}

	private void openVideo(String url) {
		// An empty or null url does nothing. With no connection, only a toast is shown. On a
		// connection other than Wi-Fi, a confirm dialog is shown whose first button starts
		// playback and whose second does nothing. On Wi-Fi, playback starts at once.
		if (!TextUtils.isEmpty(url)) {

			if (!NetworkUtils.isConnected(context)) {
				CustomToast.show(context, "网络未连接，请检查网络设置", 2000);
				return;
			}

			if (!NetworkUtils.isWifi(context)) {
				CustomDialog.show(context, "提示", "确定", "取消", context.getResources().getString(ResourceIds.string.video_network_tip), new CustomDialog.DialogButtonListener() {

					@Override
					public void commandHandler() {
						VideoPlayActivity.startWithUrl(context, url);
					}
				}, new CustomDialog.DialogButtonListener() {

					@Override
					public void commandHandler() {
					}
				}, false);
			} else {
				VideoPlayActivity.startWithUrl(context, url);
			}
		}
	}

	/**
	 * Picks the title and rank image from the share of right answers. With 5 questions: 5 right
	 * gives ratio 1 and the perfect assets; 3 right gives 0.6, which is not below 0.6, so the
	 * normal title is kept; 2 right gives 0.4 and the low title.
	 */
	private void updateResultView() {
		float ratio = 1.0f;
		int rankImgResId = ResourceIds.drawable.report_rank_normal;
		int titleResId = ResourceIds.string.report_title_normal;
		// A single cache row per student and topic set disables both the ask button and, on a
		// perfect score, the certificate button. So using either button once greys out whichever
		// one is shown on a later visit.
		boolean bBtnCache = isButtonCached();

		askTeacherButton.setVisibility(View.VISIBLE);
		if (bBtnCache) {
			disableAskButton();
		}

		// Guards against division by zero. With no answers the ratio stays 1.0, although
		// refreshResult only calls this method with a non-empty array.
		if (rightCount + wrongCount > 0) {
			ratio = (float) rightCount / (float) (rightCount + wrongCount);
		}

		if (ratio == 1) {
			rankImgResId = ResourceIds.drawable.report_rank_perfect;
			titleResId = ResourceIds.string.report_title_perfect;

			// On a perfect score the certificate button replaces the ask-teacher button, which was
			// made visible above.
			certificateButton.setVisibility(View.VISIBLE);
			askTeacherButton.setVisibility(View.GONE);
			if (bBtnCache) {
				disableCertificateButton();
			}
		} else if (ratio < 0.6) {
			titleResId = ResourceIds.string.report_title_low;
		}

		titleText.setText(titleResId);
		rankImage.setImageResource(rankImgResId);

		contentFrame.setVisibility(View.VISIBLE);
	}

	private void showErrorAndFinish(int errorCode) {

		// Dismisses the loading dialog, shows the error code as a toast, then closes this screen.
		mLoadingDialog.dismiss();
		CustomToast.showError(context, errorCode, null, 2000);

		finish();
	}

	/**
	 * 构建请求Model
	 */
	private VactionHomeworkTopicsModel buildHomeworkModel() {

		Intent intent = getIntent();

		VactionHomeworkTopicsModel requestModel = new VactionHomeworkTopicsModel();
		requestModel.setToken(UserManager.getInstance().getToken());
		requestModel.setSubjectId(intent.getStringExtra("subjectId"));
		requestModel.setHomeworkId(intent.getStringExtra("homeworkId"));
		requestModel.setPaperId(intent.getStringExtra("paperId"));
		// The real paper id is set only when the extra is present, so the model's own default is
		// otherwise kept.
		if (intent.hasExtra("realpaperId")) {
			requestModel.setmRealPaperID(intent.getStringExtra("realpaperId"));
		}
		// Requests page 1 with the page size set to totalCount, so all topics come back in one
		// page. A missing totalCount gives a page size of 0.
		requestModel.setPageIndex(1);
		requestModel.setPageSize(intent.getIntExtra("totalCount", 0));
		requestModel.setGetRawHtml(false);
		requestModel.setGetUserAnswer(true);
		requestModel.setGetSecret(true);
		return requestModel;
	}

	/**
	 * 解析json，获取讲解
	 */
	private String parseAnalysis(String str) {
		// Returns the "topicAnalysisDTOs" string of the first element of a JSON array. The result
		// is null for empty input, an empty array or unparsable JSON, because parse errors are
		// swallowed by the catch below.
		String result = null;
		JSONObject jsonObject = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONArray jsonArray = new JSONArray(str);
				if (jsonArray != null && jsonArray.length() != 0) {
					jsonObject = jsonArray.getJSONObject(0);
					if (jsonObject != null) {
						result = jsonObject.optString("topicAnalysisDTOs");
					}
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 打开答案解析页面
	 * 
	 * @param topicIndex
	 *            跳转到第几道题
	 */
	private void openQuestionParse(int topicIndex) {
		// The analysis button opens at index 0, and an answer-sheet item click opens at that
		// item's position.
		Intent intent = new Intent(this, QuestionParseJSActivity.class);
		intent.putExtra("branchinfo", branchInfo);
		intent.putExtra("model", buildHomeworkModel());
		intent.putExtra("index", topicIndex);
		intent.putExtra("orignalData", getIntent().getStringExtra("orignalData"));
		intent.putExtra("subjectId", subjectId);
		intent.putExtra("submitTime", submitTime);
		startActivity(intent);
	}

	/**
	 * 退出学习报告页面
	 */
	private void exitReport() {
		// For categoryType 4, 6 or 8 the screen just closes. For any other type, it first asks the
		// study report plugin to reopen the topic set, passing along the subject, id, category and
		// name from the launching Intent.
		if (categoryType != 4 && categoryType != 6 && categoryType != 8) {
			Intent oldIntent = getIntent();
			Intent intent = new Intent();
			intent.putExtra("subjectId", oldIntent.getStringExtra("subjectId"));
			intent.putExtra("bookOrKonwLedgeId", oldIntent.getStringExtra("bookOrKonwLedgeId"));
			intent.putExtra("categoryType", oldIntent.getIntExtra("categoryType", 0));
			intent.putExtra("topicSetName", oldIntent.getStringExtra("topicSetName"));
			PlugActivator.getInstance().getPlugin(3, StudyReportPlugin.class).openTopicSet(context, intent);
		}
		// Cleared before finish so the base activity's finish handling sees the new value.
		mNeedFinishFinishAnim = false;
		finish();
	}

	private void reportAction(String category, String page) {

		// Fetches manager id 1 from the app engine and casts it to NetworkManager; the call then
		// records the action for the current user with a null final argument.
		NetworkManager collectionService = ((NetworkManager) AppEngine.getInstance().getManager((byte) 1));

		String userId = UserManager.getInstance().getUserId();
		collectionService.saveUserAction(userId, category, page, null);

	}

	private static final int SCREENSHOT_INTERVAL = 500;
	private long lastClickTime = 0;

	private void shareScreenshot() {
		long current = System.currentTimeMillis();
		// Taps less than SCREENSHOT_INTERVAL ms after the previous tap are dropped, and they still
		// move lastClickTime forward. So taps at 0, 300 and 700 ms share only once: the tap at 700
		// is 400 ms after the one at 300.
		long timeD = current - lastClickTime;
		if (timeD < SCREENSHOT_INTERVAL) {
			lastClickTime = current;
			return;
		}

		lastClickTime = current;

		try {
			// Captures the whole root layout as a bitmap and hands it to the share helper as a
			// report image.
			Bitmap bitmap = ViewCapture.captureView(rootLayout);
			ShareUtils.shareImage(this, EnumContainer.SharedType.st_Report, bitmap);
		} catch (Exception e) {
			CustomToast.show(this, "操作失败，请重试", 2000);
		} catch (OutOfMemoryError e) {
			CustomToast.show(this, "操作失败，请重试", 2000);
		}
	}

	@Override
	public void onClick(View v) {

		// The view ids are distinct, so each click matches one branch even though the checks are
		// separate ifs.
		if (v.getId() == ResourceIds.id.report_back) {
			finish();
		}

		if (v.getId() == ResourceIds.id.report_redo) {
			exitReport();
		}

		if (v.getId() == ResourceIds.id.report_analysis) {
			openQuestionParse(0);
		}

		if (v.getId() == ResourceIds.id.report_certificate) {
			// The button is disabled before the row is written, so it cannot be tapped again
			// during this visit, and the cached row disables it on later visits.
			disableCertificateButton();

			CustomToast.show(context, "老师会根据每位同学的小红花数颁发奖状的哦~", 2000);

			// Saves the mark under the current student id and topicSetId; isButtonCached later
			// reads it with the same key.
			cacheButtonState();

			logUmengEvent("report_btn_jiangzhuang_click");
			reportAction("certificate", "/app/learing/certificate");
		}

		if (v.getId() == ResourceIds.id.report_share) {
			shareScreenshot();
		}

		if (v.getId() == ResourceIds.id.report_home) {
			PlugActivator.getInstance().getPlugin(3, StudyReportPlugin.class).openHome(context);
		}

		if (v.getId() == ResourceIds.id.report_ask_teacher) {
			// Follows the same order as the certificate branch: disable, toast, save to the cache,
			// then log the event and report the action.
			disableAskButton();

			CustomToast.show(context, "老师已经收到请求了，会在上课的时候针对讲解哦~", 2000);

			cacheButtonState();

			logUmengEvent("report_btn_qiujiao_click");

			reportAction("askteacher", "/app/learing/askteacher");
		}
	}

	private void logUmengEvent(String event) {
		// Every event carries the single attribute "__ct__" with the value "1".
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("__ct__", String.valueOf(1));
		MobclickAgent.onEvent(this, event, hashMap);
	}

	private void disableCertificateButton() {
		certificateButton.setEnabled(false);
		certificateButton.setClickable(false);
		certificateButton.setImageResource(ResourceIds.drawable.report_certificate_disabled);
	}

	private void disableAskButton() {
		askTeacherButton.setEnabled(false);
		askTeacherButton.setClickable(false);
		askTeacherButton.setImageResource(ResourceIds.drawable.report_ask_teacher_disabled);
	}

	private void cacheButtonState() {
		// Table manager "reportBtnCache" comes from manager id 2 of the app engine cast to
		// DBManager; the same lookup is repeated in isButtonCached.
		Logger.log(logTag, "insertBtnCache getStudentId = " + UserManager.getInstance().getStudentInfo().getId() + " mTopicSetId = " + topicSetId);

		ReportBtnCacheManager btnCache = ((ReportBtnCacheManager) ((DBManager) AppEngine.getInstance().getManager((byte) 2)).getTableManager("reportBtnCache"));
		btnCache.saveReportBtn(UserManager.getInstance().getStudentInfo().getId(), topicSetId);
	}

	private boolean isButtonCached() {
		Logger.log(logTag, "getBtnCache getStudentId = " + UserManager.getInstance().getStudentInfo().getId() + " mTopicSetId = " + topicSetId);

		ReportBtnCacheManager btnCache = ((ReportBtnCacheManager) ((DBManager) AppEngine.getInstance().getManager((byte) 2)).getTableManager("reportBtnCache"));
		return btnCache.hasReportBtn(UserManager.getInstance().getStudentInfo().getId(), topicSetId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The clicked position in the answer sheet becomes the topic index for the analysis
		// screen.
		openQuestionParse(position);
	}

	private StudyReportAdapter reportAdapter;

	private VacationBranchInfo branchInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.layout.activity_report_js);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ReportActivity");
		MobclickAgent.onResume(this);
		// Runs on every resume, after initViews from onCreate, so a day or night change made on
		// another screen takes effect when the user returns.
		applyDayNightTheme();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReportActivity");
		MobclickAgent.onPause(this);
	}

	@SuppressLint("NewApi")
	private void applyDayNightTheme() {

		// Defaults to day mode when the preference has never been set.
		if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
			rootLayout.setBackgroundColor(getResources().getColor(ResourceIds.color.report_root_day));

			backgroundLayout.setBackgroundDrawable(context.getResources().getDrawable(ResourceIds.drawable.report_background_day));

			// View.setAlpha takes a float from 0 to 1, while the ImageView and Drawable setAlpha
			// calls below take an int from 0 to 255. So 1.0f and 255 both mean fully opaque, and
			// 0.3f and 128 dim the views in night mode.
			backButton.setAlpha(1.0f);
			shareLayout.setAlpha(1.0f);

			topFrame.getBackground().setAlpha(255);

			answerSheet.setBackgroundColor(0xFFFFFFFF);

			contentFrame.setBackgroundColor(0xFFFFFFFF);

			rankImage.setAlpha(255);
			certificateButton.setAlpha(255);
			askTeacherButton.setAlpha(255);

			analysisButton.getBackground().setAlpha(255);

			redoButton.getBackground().setAlpha(255);

			homeButton.setAlpha(1.0f);

		} else {
			rootLayout.setBackgroundColor(getResources().getColor(ResourceIds.color.report_root_night));

			backgroundLayout.setBackgroundColor(0xFF393939);

			backButton.setAlpha(0.3f);
			shareLayout.setAlpha(0.3f);

			topFrame.getBackground().setAlpha(128);

			answerSheet.setBackgroundColor(0xFF343435);

			contentFrame.setBackgroundColor(0xFF343435);

			rankImage.setAlpha(128);
			certificateButton.setAlpha(128);
			askTeacherButton.setAlpha(128);

			analysisButton.getBackground().setAlpha(128);

			redoButton.getBackground().setAlpha(128);

			homeButton.setAlpha(0.3f);
		}

		// Sets the answer status on the sheet again after its background has changed, using the
		// same array and mode as refreshResult.
		answerSheet.setAnswerStatus(answerStatus, ActivityType.Parse);

	}

}
