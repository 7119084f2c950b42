/*
 * Shows a mission result report built from values passed in the launching Intent: answer states
 * per question, star count, tip, elapsed seconds, pass flag, result code and rank. Extras are read
 * into fields by loadDataBeforeView and views are bound by loadContentView; onCreate then calls
 * refreshResultView, which relies on both being filled by the time super.onCreate returns. Clicks
 * go to retry, review, share or the analysis screen. Back and the head's left button both go
 * through exitReport, which for result code "0" or "1" also sends a message to
 * MissionReportActivity before finishing.
 */
package com.iflytek.elpmobile.study.mission;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.message.MessageDispatcher;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.ViewCapture;
import com.iflytek.elpmobile.study.ServiceLocator;
import com.iflytek.elpmobile.study.activity.ReportJSActivity;
import com.iflytek.elpmobile.study.studyanalysis.StudyAnalysisActvity;

public class MissionReportJSActivity extends BaseActivitywithTitle implements
		View.OnClickListener, HeadView.OnHeadClickListener {
	/**
	 * Result code values: "0" and "1" pick their own backgrounds, show the analysis button and
	 * make exitReport notify MissionReportActivity. Any other value, including null, takes the
	 * pass/fail and rank path.
	 */
	private static final String CODE_ZERO = "0", CODE_ONE = "1",
			CODE_TWO = "2";

	private TextView retryButton;

	private View contentView;
	private RelativeLayout captureLayout;
	private RelativeLayout resultBackground;
	private LinearLayout shareLayout;
	private TextView actionText, congratsText, tipText, accuracyText,
			timeText, rankText, analysisButton;
	private TextView reviewButton;
	private LinearLayout answerContainer;
	private ImageView starImage1, starImage2, starImage3;

	/**
	 * Entries are "right" or "not answered", and any other string counts as wrong. A null or empty
	 * array means no questions were found, and the report then shows an automatic pass with three
	 * full stars.
	 */
	protected String[] answerStatus;
	private String tip;
	/**
	 * Read as seconds: formatSpendTime splits it with / 60 and % 60.
	 */
	private long spendTime;
	private int starCount, newRank;
	private boolean isPassed;
	private String resultCode;

	private String subjectId = "";

	/**
	 * Time of the last share tap, used by shareReport to drop taps that come too close together.
	 */
	private long lastClickTime = 0;

	@Override
	protected View loadContentView() {
		headView.setCenterText("答题报告");
		headView.setRightViewVisibility(View.GONE);
		headView.setOnHeadClickListener(this);
		contentView = LayoutInflater.from(this).inflate(
				AppResources.LayoutIds.mission_report_js, null);

		captureLayout = (RelativeLayout) contentView
				.findViewById(AppResources.IdRes.report_capture_layout);
		resultBackground = (RelativeLayout) contentView
				.findViewById(AppResources.IdRes.result_background_layout);
		shareLayout = (LinearLayout) contentView
				.findViewById(AppResources.IdRes.share_layout);
		actionText = (TextView) contentView
				.findViewById(AppResources.IdRes.share_text);
		starImage1 = (ImageView) contentView.findViewById(AppResources.IdRes.star_image_1);
		starImage2 = (ImageView) contentView.findViewById(AppResources.IdRes.star_image_2);
		starImage3 = (ImageView) contentView.findViewById(AppResources.IdRes.star_image_3);
		congratsText = (TextView) contentView
				.findViewById(AppResources.IdRes.congrats_text);
		tipText = (TextView) contentView.findViewById(AppResources.IdRes.tip_text);
		accuracyText = (TextView) contentView
				.findViewById(AppResources.IdRes.accuracy_text);
		timeText = (TextView) contentView.findViewById(AppResources.IdRes.spend_time_text);
		rankText = (TextView) contentView.findViewById(AppResources.IdRes.rank_text);
		analysisButton = (TextView) contentView.findViewById(AppResources.IdRes.analysis_button);
		analysisButton.setOnClickListener(this);
		reviewButton = (TextView) contentView
				.findViewById(AppResources.IdRes.review_button);
		retryButton = (TextView) contentView.findViewById(AppResources.IdRes.retry_button);
		answerContainer = (LinearLayout) contentView
				.findViewById(AppResources.IdRes.answer_container);

		shareLayout.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		reviewButton.setOnClickListener(this);
		return contentView;
	}

	@Override
	protected void loadDataBeforeView() {
		Intent intent = getIntent();
		answerStatus = (String[]) getIntent().getSerializableExtra(
				"answerStatus");
		subjectId = intent.getStringExtra("subjectId");
		tip = intent.getStringExtra("tip");
		spendTime = intent.getLongExtra("spendTime", 0);
		starCount = intent.getIntExtra("starGetted", 0);
		isPassed = intent.getBooleanExtra("isPassed", false);
		resultCode = intent.getStringExtra("resultCode");
		// -1 is the default when no rank is passed. refreshResultView then shows the analysis
		// button instead of the rank text.
		newRank = intent.getIntExtra("newRank", -1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run after super.onCreate, since it reads the bound views and the Intent fields.
		refreshResultView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void refreshResultView() {
		// First part sets the background and the analysis button or rank line. The second part,
		// further down, fills stars, texts and answer icons from answerStatus alone, whatever the
		// result code.
		if (resultCode != null && resultCode.equals(CODE_ZERO)) {
			resultBackground
					.setBackgroundResource(AppResources.DrawableIds.bg_result_code_zero);
			analysisButton.setVisibility(View.VISIBLE);
		}else if(resultCode != null && resultCode.equals(CODE_ONE)){
			resultBackground
			.setBackgroundResource(AppResources.DrawableIds.bg_result_code_one);
			analysisButton.setVisibility(View.VISIBLE);
		} else {
			if (answerStatus == null || answerStatus.length == 0) {
				resultBackground
						.setBackgroundResource(AppResources.DrawableIds.bg_mission_passed);
			} else {
				if (isPassed) {
					resultBackground
							.setBackgroundResource(AppResources.DrawableIds.bg_mission_passed);
					// The rank text is only made visible further down, when newRank is not -1.
					rankText.setText("当前排名第" + newRank + "名，你真是太棒啦！");
				} else {
					resultBackground
							.setBackgroundResource(AppResources.DrawableIds.bg_mission_failed);
					rankText.setText("当前排名第" + newRank + "名，再接再厉哦！");
				}
			}
			// Reached with an empty answerStatus too. In that case rankText has no text, and it is
			// still made visible if a rank was passed.
			if(newRank == -1){
				analysisButton.setVisibility(View.VISIBLE);
			}else{
				rankText.setVisibility(View.VISIBLE);
			}
		}

		if (answerStatus == null || answerStatus.length == 0) {
			actionText.setText("分享");
			starImage1.setImageResource(AppResources.DrawableIds.ic_star_full);
			starImage2.setImageResource(AppResources.DrawableIds.ic_star_full);
			starImage3.setImageResource(AppResources.DrawableIds.ic_star_full);
			showStudentCongrats();
			tipText.setText("因为该知识点未找到相应题目，你已顺利通过该关卡");
			findViewById(AppResources.IdRes.answer_detail_layout).setVisibility(View.GONE);
			findViewById(AppResources.IdRes.answer_container).setVisibility(View.GONE);
			findViewById(AppResources.IdRes.answer_stat_layout).setVisibility(View.GONE);

			reviewButton
					.setBackgroundResource(AppResources.DrawableIds.bg_review_button_disabled);
			// Dropping the listener leaves the review button inert, since there is no answer data
			// to review.
			reviewButton.setOnClickListener(null);
		} else {
			// Each star lights once starCount passes its index. For example, starCount 2 fills
			// stars one and two and leaves the third empty.
			starImage1
					.setImageResource(starCount > 0 ? AppResources.DrawableIds.ic_star_full
							: AppResources.DrawableIds.ic_star_empty);
			starImage2
					.setImageResource(starCount > 1 ? AppResources.DrawableIds.ic_star_full
							: AppResources.DrawableIds.ic_star_empty);
			starImage3
					.setImageResource(starCount > 2 ? AppResources.DrawableIds.ic_star_full
							: AppResources.DrawableIds.ic_star_empty);
			tipText.setText(tip);
			timeText.setText("闯关用时：" + formatSpendTime());
			showAnswerIcons();
			if (isPassed) {
				actionText.setText("炫耀一下");
				showStudentCongrats();
			} else {
				actionText.setText("分享");
				congratsText.setGravity(Gravity.CENTER);
				congratsText.setText("很遗憾！");
			}
		}
	}

	private void showStudentCongrats() {
		String studentName;
		// Falls back to "XX" when the student name is null.
		if (UserManager.getInstance().getStudentInfo().getName() != null) {
			studentName = UserManager.getInstance().getStudentInfo().getName();
		} else {
			studentName = "XX";
		}
		showCongratsMessage(studentName);
	}

	private void showCongratsMessage(String studentName) {
		// Builds "恭喜 name 同学" from three spans. The greeting and suffix use the normal style and
		// the name uses its own style, so congratsText shows mixed formatting.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableString ss1 = new SpannableString("恭喜 ");
		TextAppearanceSpan tas1 = new TextAppearanceSpan(this,
				AppResources.StyleIds.congrats_normal_text);
		ss1.setSpan(tas1, 0, "恭喜 ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		ssb.append(ss1);
		SpannableString ss2 = new SpannableString(studentName);
		TextAppearanceSpan tas2 = new TextAppearanceSpan(this,
				AppResources.StyleIds.congrats_name_text);
		ss2.setSpan(tas2, 0, studentName.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		ssb.append(ss2);
		SpannableString ss3 = new SpannableString(" 同学");
		TextAppearanceSpan tas3 = new TextAppearanceSpan(this,
				AppResources.StyleIds.congrats_normal_text);
		ss3.setSpan(tas3, 0, " 同学".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		ssb.append(ss3);

		congratsText.setText(ssb);
	}

	private String formatSpendTime() {
		// Minutes are zero-padded to two digits and left out when zero. Seconds are always padded.
		// For example, 125 gives "02分05秒", 754 gives "12分34秒" and 45 gives "45秒".
		long minute = spendTime / 60;
		long second = spendTime % 60;
		String str = "";
		if (minute > 0) {
			str += "" + (minute >= 10 ? "" + minute : "0" + minute) + "分";
		}
		str += "" + (second >= 10 ? "" + second : "0" + second) + "秒";
		return str;
	}

	private void showAnswerIcons() {
		ImageView iv;
		// One shared weight-1 params object, so every icon gets an equal share of the container
		// width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		int rightCount = 0;
		int total = 0;
		for (int i = 0; i < answerStatus.length; i++) {
			total++;
			iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			if ("not answered".equals(answerStatus[i])) {
				iv.setImageResource(AppResources.DrawableIds.ic_answer_not_answered);
			} else if ("right".equals(answerStatus[i])) {
				rightCount++;
				iv.setImageResource(AppResources.DrawableIds.ic_answer_right);
			} else {
				iv.setImageResource(AppResources.DrawableIds.ic_answer_wrong);
			}
			answerContainer.addView(iv, lp);
		}
		// Only reached with a non-empty answerStatus, so the divisor is never zero. Integer
		// division truncates, so 2 right out of 3 shows 66%.
		int rate = (rightCount * 100) / answerStatus.length;
		accuracyText.setText("正确率：" + rate + "%");
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view identity against the fields bound in loadContentView.
		if (v == retryButton) {
			exitReport(1);
		}else if (v == reviewButton) {
			Intent intent = new Intent();
			// Passes the "orignalData" extra through unchanged to ReportJSActivity, together with
			// subjectId.
			intent.putExtra("orignalData",
					getIntent().getStringExtra("orignalData"));
			intent.putExtra("subjectId", subjectId);
			intent.setClass(this, ReportJSActivity.class);
			startActivity(intent);
		} else if (v == shareLayout) {
			shareReport();
		} else if (v == analysisButton) {
			StudyAnalysisActvity.startFrom(this, "FROM_REPORT");
		}
	}

	@Override
	public void onLeftViewClick() {
		// Same path as onBackPressed, so both exits notify MissionReportActivity the same way.
		exitReport(0);
	}

	@Override
	public void onRightViewClick(View pView, View pLastView) {

	}

	@Override
	public void onBackPressed() {
		exitReport(0);
	}

	/**
	 * type 1 comes from the retry button and, for codes "0" and "1", also opens
	 * MissionPassActivity. For other codes every exit just finishes.
	 */
	private void exitReport(int type) {
		if (resultCode != null
				&& (resultCode.equals(CODE_ZERO) || resultCode
						.equals(CODE_ONE))) {
			Message message = Message.obtain();
			// The message goes through the MessageDispatcher obtained from ServiceLocator,
			// addressed to MissionReportActivity.
			message.what = 22;
			((MessageDispatcher) ServiceLocator.getInstance().getService(
					(byte) 0)).send(MissionReportActivity.class,
					message);
			if (type == 1) {
				startActivity(new Intent(this, MissionPassActivity.class));
			}
			finish();
		} else {
			finish();
		}
	}

	private void shareReport() {
		long currentTime = System.currentTimeMillis();
		// ignore repeated clicks within 500 ms
		if (currentTime - lastClickTime < 500) {
			// The time is also updated on an ignored tap. Taps that keep arriving less than 500 ms
			// apart therefore stay ignored until a pause of at least 500 ms.
			lastClickTime = currentTime;
			return;
		} else {
			lastClickTime = currentTime;
		}
		try {
			// Captures captureLayout, the report area, as a bitmap for sharing. Any Exception or
			// OutOfMemoryError during capture or sharing shows a two-second retry toast instead.
			Bitmap bitmap = ViewCapture.capture(captureLayout);
			ShareUtils.shareImage(this,
					EnumContainer.SharedType.st_MissionReport, bitmap);
		} catch (Exception | OutOfMemoryError e) {
			CustomToast.show(this, "操作失败，请重试", 2000);
		}
	}
}
