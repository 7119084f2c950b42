/*
 * Builds a VIP introduction screen whose text, images and visible sections depend on how it was
 * entered and on the user's VIP tier, and routes taps to video playback, payment, a sample report,
 * exams or the error book. On the first view creation it inflates the layout once, then runs
 * initData before initViews: initData reads the arguments and the tier, and initViews uses those
 * fields to fill and arrange the views. The root view is reused until onDestroyView calls release,
 * which drops it and every view reference. The intro video URL is fetched through the study engine
 * whenever it is still null, once at setup and again when the play image is tapped.
 */
package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.pay.PaymentActivity;
import com.iflytek.elpmobile.smartlearning.pay.VipIntroduceActivity$EnterRole;
import com.iflytek.elpmobile.smartlearning.pay.VipIntroduceActivity$VipType;
import com.iflytek.elpmobile.smartlearning.ui.ErrorBookActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragment;
import com.iflytek.elpmobile.smartlearning.ui.exam.AllSubjectsExamReportActivity;
import com.iflytek.elpmobile.smartlearning.ui.exam.ExamActivity;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoPlayActivity;
import com.umeng.analytics.MobclickAgent;

public class VipIntroduceFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Sections alternate between these two ARGB colours so that neighbours contrast; the order
	 * flips with the tier (Vip365 gives privilege white, budget gray, expert white, while Vip168
	 * gives gray, white, gray).
	 */
	private static final int GRAY_BG = 0xFFF3F3F3;
	private static final int WHITE_BG = 0xFFffffff;

	private View mRootView;

	private LinearLayout mPlayVideoLayout;
	private ImageView mGotoPlayVideoImg;

	private LinearLayout mPrivilegeLayout;
	private LinearLayout mPrivilegeToysResourcesLayout;

	private LinearLayout mBudgetLayout;
	private TextView mVipReportTxt;
	private ImageView mGotoVipReportImg;
	private ImageView mVipReportImg;

	private LinearLayout mExpertAnalysisLayout;
	private ImageView mGotoResolveQuestionsImg;

	private LinearLayout mToysResourcesLayout;

	private ImageView mGotoWrongQuestionImg;

	private TextView mVipCostQuestionsReplyTxt;
	private TextView mGotoVipSuspensionTxt;

	private VipIntroduceActivity$VipType mVipType;
	private boolean mIsVip;
	private VipIntroduceActivity$EnterRole mEnterRole;
	/**
	 * Replaced by the "EnterFrom" argument in initData when that key is present, and passed on to
	 * PaymentActivity.launch.
	 */
	private String mJumpFrom = "FROM_VIP_INTRODUCTION";

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflation, initData and initViews run only while no root is cached; release nulls
		// mRootView, so the next view creation after onDestroyView builds everything again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_vip_introduce,
					container, false);
			initData();
			initViews();
		}
		// A cached root may still be attached to the previous container, and Android refuses to
		// add a view that already has a parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public void onFragmentPause() {
	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {
	}

	/**
	 * Needs non-null arguments, because the bundle is dereferenced without a check; must run
	 * before initViews, which reads mEnterRole, mIsVip and mVipType.
	 */
	private void initData() {

		Bundle bundle = getArguments();
		// The role arrives as an int (default 0) and is mapped through EnterRole.valueOf.
		mEnterRole = VipIntroduceActivity$EnterRole.valueOf(bundle
				.getInt("EnterRole", 0));

		// The tier comes from the UserInfo singleton, not from the arguments; any user not flagged
		// as 168 gets the 365 layout.
		if (UserInfo.getInstance().isVip168()) {
			mVipType = VipIntroduceActivity$VipType.Vip168;
		} else {
			mVipType = VipIntroduceActivity$VipType.Vip365;
		}
		mIsVip = bundle.getBoolean("IsVip", false);

		mJumpFrom = bundle.getString("EnterFrom",
				"FROM_VIP_INTRODUCTION");
		// The request is made only while no URL is known, and the callback is created with false.
		if (mVideoUrl == null) {
			StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
			engine.queryVipIntroVideo(UserInfo.getInstanceToken(),
					new VipVideoCallback(this, false));
		}

	}

	/**
	 * Makes the same video query as initData, but the caller chooses the flag given to the
	 * callback.
	 */
	private void getVipIntroVideo(boolean isPlay) {
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
			engine.queryVipIntroVideo(UserInfo.getInstanceToken(),
					new VipVideoCallback(this, isPlay));
	}

	private void initViews() {

		mPlayVideoLayout = (LinearLayout) mRootView
				.findViewById(R.id.ln_vip_play_video);
		mGotoPlayVideoImg = (ImageView) mRootView
				.findViewById(R.id.img_vip_goto_plays_video);
		mGotoPlayVideoImg.setOnClickListener(this);

		mPrivilegeLayout = (LinearLayout) mRootView
				.findViewById(R.id.ln_vip_privilege);
		mPrivilegeToysResourcesLayout = (LinearLayout) mRootView
				.findViewById(R.id.ln_vip_privilege_toys);

		mBudgetLayout = (LinearLayout) mRootView
				.findViewById(R.id.ln_vip_veto_budget);
		mVipReportTxt = (TextView) mRootView
				.findViewById(R.id.txt_vip_veto_report);
		mGotoVipReportImg = (ImageView) mRootView
				.findViewById(R.id.img_vip_goto_veto_report);// 查看示例考试报告
		mGotoVipReportImg.setOnClickListener(this);
		mVipReportImg = (ImageView) mRootView
				.findViewById(R.id.img_vip_veto_report);

		mExpertAnalysisLayout = (LinearLayout) mRootView
				.findViewById(R.id.ln_vip_expert_analysis);
		mGotoResolveQuestionsImg = (ImageView) mRootView
				.findViewById(R.id.img_vip_goto_expert_analysis);
		mGotoResolveQuestionsImg.setOnClickListener(this);

		mToysResourcesLayout = (LinearLayout) mRootView
				.findViewById(R.id.ln_vip_privilege_toys_resources);

		mGotoWrongQuestionImg = (ImageView) mRootView
				.findViewById(R.id.img_vie_second_question);// 打开错题本
		mGotoWrongQuestionImg.setOnClickListener(this);

		mVipCostQuestionsReplyTxt = (TextView) mRootView
				.findViewById(R.id.txt_vip_cost_questions_reply);

		mGotoVipSuspensionTxt = (TextView) mRootView
				.findViewById(R.id.txt_vip_introduce_payment);
		mGotoVipSuspensionTxt.setOnClickListener(this);

		// The payment label depends only on the "IsVip" argument (default false): one wording
		// extends the VIP term, the other opens a membership.
		if (mIsVip) {
			mGotoVipSuspensionTxt.setText("延长VIP期限");
		} else {
			mGotoVipSuspensionTxt.setText("开通VIP会员");
		}
		// For any role other than Student or Parent, the report text and both images keep their
		// layout defaults.
		if (mEnterRole == VipIntroduceActivity$EnterRole.Student) {
			mVipReportTxt.setText("告别眉毛胡子一把抓，学习有方向，进步有指引。");
			mGotoVipReportImg.setImageResource(R.drawable.bdrds_vip_goto_report);
			mVipReportImg.setImageResource(R.drawable.bdrds_vip_veto_budget);
		} else if (mEnterRole == VipIntroduceActivity$EnterRole.Parent) {
			mVipReportTxt.setText("全面准确了解孩子，看懂成绩单，结合长期趋势分析，进步可知。");
			mGotoVipReportImg
					.setImageResource(R.drawable.bdrds_vip_goto_report_parent);
			mVipReportImg
					.setImageResource(R.drawable.bdrds_vip_veto_report_parent);
		}

		// Vip365 shows the video, privilege-resources and resources sections and quotes 365 per
		// year; Vip168 hides all three and quotes 168.
		if (mVipType == VipIntroduceActivity$VipType.Vip365) {
			mPlayVideoLayout.setVisibility(View.VISIBLE);
			mPrivilegeLayout.setBackgroundColor(WHITE_BG);
			mPrivilegeToysResourcesLayout.setVisibility(View.VISIBLE);

			mBudgetLayout.setBackgroundColor(GRAY_BG);
			mExpertAnalysisLayout.setBackgroundColor(WHITE_BG);

			mToysResourcesLayout.setVisibility(View.VISIBLE);
			mVipCostQuestionsReplyTxt
					.setText("VIP是按照年费收取的。每年365元。活动期间可能会有优惠。那么以当时优惠价格为准。");

		} else if (mVipType == VipIntroduceActivity$VipType.Vip168) {
			mPlayVideoLayout.setVisibility(View.GONE);
			mPrivilegeLayout.setBackgroundColor(GRAY_BG);
			mPrivilegeToysResourcesLayout.setVisibility(View.GONE);

			mBudgetLayout.setBackgroundColor(WHITE_BG);
			mExpertAnalysisLayout.setBackgroundColor(GRAY_BG);

			mToysResourcesLayout.setVisibility(View.GONE);
			mVipCostQuestionsReplyTxt
					.setText("VIP是按照年费收取的。每年168元。活动期间可能会有优惠。那么以当时优惠价格为准。");
		}

	}

	@Override
	public void onClick(View v) {

		// With a known URL, the tap plays the video and logs an analytics event; otherwise it
		// re-queries with true, the only flag value used from a tap.
		if (v == mGotoPlayVideoImg) {
			if (mVideoUrl != null) {
				VideoPlayActivity.startWithUrl(getActivity(), mVideoUrl);
				MobclickAgent.onEvent(getActivity(), "FD18011");
			} else {
				StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
					engine.queryVipIntroVideo(UserInfo
							.getInstanceToken(), new VipVideoCallback(this, true));
			}
		} else if (v == mGotoVipSuspensionTxt) {

			PaymentActivity.launch(getActivity(), mJumpFrom);

		} else if (v == mGotoVipReportImg) {
			// Opens the all-subjects report in example mode, tagged with the fixed jump-from value
			// rather than mJumpFrom.
			Intent intent = new Intent();
			intent.putExtra("isExample",
					true);
			intent.putExtra("INTENT_JUMP_FROM",
					"FROM_VIP_INTRODUCTION");
			intent.setClass(getActivity(), AllSubjectsExamReportActivity.class);
			startActivity(intent);
		} else if (v == mGotoResolveQuestionsImg) {
			Intent intent = new Intent(getActivity(), ExamActivity.class);
			intent.putExtra("INTENT_JUMP_FROM",
					"FROM_VIP_INTRODUCTION");
			startActivity(intent);
		} else if (v == mGotoWrongQuestionImg) {
			Intent intent = new Intent(getActivity(), ErrorBookActivity.class);
			intent.putExtra("INTENT_JUMP_FROM",
					"FROM_VIP_INTRODUCTION");
			startActivity(intent);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after the framework's own teardown, so the cached root is not reused across view
		// recreations.
		release();
	}

	/**
	 * Only view references are cleared; mVideoUrl, mIsVip, mVipType, mEnterRole and mJumpFrom
	 * survive, so a URL that is already known is kept.
	 */
	private void release() {
		mRootView = null;

		mPlayVideoLayout = null;
		mGotoPlayVideoImg = null;

		mPrivilegeLayout = null;
		mPrivilegeToysResourcesLayout = null;
		mBudgetLayout = null;
		mVipReportTxt = null;
		mGotoVipReportImg = null;
		mVipReportImg = null;
		mExpertAnalysisLayout = null;
		mGotoResolveQuestionsImg = null;
		mToysResourcesLayout = null;
		mGotoWrongQuestionImg = null;
		mVipCostQuestionsReplyTxt = null;
		mGotoVipSuspensionTxt = null;
	}

	/**
	 * Stays null until it is assigned; while it is null, both initData and a tap on the play image
	 * issue the video query.
	 */
	String mVideoUrl = null;

}
