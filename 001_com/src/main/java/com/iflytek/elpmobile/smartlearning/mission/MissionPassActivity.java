/*
 * Lists an exam's knowledge-point mission groups and totals how many missions they hold. The
 * intent's "mode" picks the flow. Mode 0 loads a page of exams, selects one, then loads its
 * missions; mode 1 uses the exam passed as "examInfo", loads its missions directly and hides the
 * exam picker, ranking and challenge panels. Every onResume shows the loading dialog and restarts
 * the load, and the load callbacks dismiss it and fill the list, the empty page or the error page.
 * Picking another exam from the title dropdown reloads missions, and handler messages open the
 * study screen or close this one.
 */
package com.iflytek.elpmobile.smartlearning.mission;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.smartlearning.mission.adapter.MissionAdapter;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.smartlearning.mission.view.MissionMenu;
import com.iflytek.elpmobile.smartlearning.ranking.MissionRankingActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogHelper;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamDataManager;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.MissionLoadCallback;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.SubjectLoadCallback;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownParams;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownPopup;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissionPassActivity extends BaseActivity implements
		OnClickListener, MissionLoadCallback,
		SubjectLoadCallback, DropDownItemClickListener {

	private int mode;
	
	private ImageView backButton;
	
	private LinearLayout titleLayout;
	private TextView titleText;
	private ImageView arrowIcon;
	private ImageView menuButton;
	
	private LinearLayout emptyLayout;
	private TextView emptyText;

	private RelativeLayout challengeLayout;
	private TextView scoreText;
	private TextView predictText;
	private RelativeLayout rankingLayout;
	
	TSubjectInfor currentExam; //当前选中的考试信息。
	
	private List<TSubjectInfor> examList;
	
	private DropDownPopup<TSubjectInfor> headDropDown;
	private MissionMenu popupMenu;
	
	private ListView listView;
	private MissionAdapter adapter;
	private List<KnowledgeSummary> missions;

	private final String lockTag = "dialogLocker";

	/**
	 * Asks the study engine to cancel the challenge for the current exam, so currentExam must
	 * already be set.
	 */
	void cancelChallenge() {
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
		engine.cancelChallenge(UserInfo.getInstanceToken(), currentExam.getExamId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mission_pass_layout);
		
		// A missing extra means mode 0; only mode 1 reads the serialized exam.
		mode = getIntent().getIntExtra("mode", 0);
		if (mode == 1) { // 挑战模式
			currentExam = (TSubjectInfor) getIntent().getSerializableExtra("examInfo");
		}

		listView = (ListView) findViewById(R.id.pass_mission_list);
		missions = new ArrayList<KnowledgeSummary>();

		backButton = (ImageView) findViewById(R.id.img_exam_back);
		backButton.setOnClickListener(this);

		titleLayout = (LinearLayout) findViewById(R.id.titlebar_center_transparent_layout);
		titleLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.exam_info_title);
		arrowIcon = (ImageView) findViewById(R.id.titlebar_layout_right_arrow_icon);
		menuButton = (ImageView) findViewById(R.id.img_exam_menu);
		menuButton.setOnClickListener(this);
		
		emptyLayout = (LinearLayout) findViewById(R.id.net_error);
		emptyText = (TextView) findViewById(R.id.net_error_test);

		challengeLayout = (RelativeLayout) findViewById(R.id.rl_exam_challenges);
		scoreText = (TextView) findViewById(R.id.challenges_score);
		predictText = (TextView) findViewById(R.id.text_challenge_score);
		rankingLayout = (RelativeLayout) findViewById(R.id.rl_exam_rank);
		rankingLayout.setOnClickListener(this);

		// In challenge mode the title shows the fixed exam and loses its click listener, so the
		// exam dropdown can never open.
		if (mode == 1) {
			challengeLayout.setVisibility(View.GONE);
			rankingLayout.setVisibility(View.GONE);
			titleText.setText(currentExam.getExamName());
			arrowIcon.setVisibility(View.GONE);
			titleLayout.setOnClickListener(null);
		}
		
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
		engine.reportUserAction(UserInfo.getUserId(), "enter_task_list", "/app/enter/task/list/allSubject");

		// 友盟添加自定义事件
		if (mode == 0) {
			Map<String, String> from = new HashMap<String, String>();
			from.put("from", "在自由闯关模式下从首页进入");
			MobclickAgent.onEvent(this, "FD12001", from);
		} else if (mode == 1) {
			Map<String, String> from = new HashMap<String, String>();
			from.put("from", "在挑战闯关模式下从首页进入");
			MobclickAgent.onEvent(this, "FD12001", from);
			
		}
	}

	@Override
	public byte activityId() {
		return 50;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every show and dismiss of mLoadingDialog in this class is guarded by the same lock
		// object.
		synchronized (lockTag) {
			mLoadingDialog.show("正在加载");
		}
		
		// Reloading on every resume refreshes the list when the user returns from another screen;
		// mode 1 skips the exam list because the exam is already known.
		if (mode == 0) {
			ExamDataManager.getInstance().loadExams(1, 10, this);
		} else {
			ExamDataManager.getInstance().loadMissions(currentExam.getExamId(), this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties and drops the mission list when the screen is destroyed.
		if (missions != null) {
			missions.clear();
			missions = null;
		}
	}

	@Override
	public final void onMissionsLoaded(List<KnowledgeSummary> missions) {
		Logger.debug("MissionPassActivity");

		synchronized (lockTag) {
			mLoadingDialog.dismiss();
		}

		// Ranking is offered only in mode 0 for an exam whose isFinal is true; the mode check
		// comes first, so isFinal is never called in challenge mode.
		rankingLayout.setVisibility(mode == 0 && currentExam.isFinal() ? View.VISIBLE : View.GONE);

		// A null or empty result hides the list and shows a message; otherwise the adapter is
		// created once and is later just given the new data.
		if (missions == null || missions.size() <= 0) {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("这次考试的知识点掌握的很不错，去看看其他考试吧~");
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			this.missions = missions;
			if (adapter == null) {
				adapter = new MissionAdapter(this, this.missions);
				listView.setAdapter(adapter);
			} else {
				adapter.setData(this.missions);
			}
		}

		// Counts every mission across all groups, treating a null mission list as zero: groups of
		// 3, none and 2 give 5.
		int questionCount = 0;
		if (missions != null && missions.size() > 0) {
			for (KnowledgeSummary summary : missions) {
				int missionCount = summary.getMissionList() != null ? summary.getMissionList().size() : 0;
				questionCount += missionCount;
			}
		}

		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The image span covers the whole four-character placeholder "icon", so the drawable
		// replaces that text in front of the count.
		SpannableString iconString = new SpannableString("icon");
		ImageSpan span = new ImageSpan(this, R.drawable.challenge_icon,
				ImageSpan.ALIGN_BASELINE);
		iconString.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(iconString);

		// The padded count is shown in small brown style and is followed by the unit character in
		// content style, for example " 5 个".
		String des = " " + questionCount + " ";
		SpannableString noteString = new SpannableString(des);
		TextAppearanceSpan tas = new TextAppearanceSpan(this,
				R.style.small_brown_style);
		noteString.setSpan(tas, 0, des.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(noteString);

		SpannableString noteString2 = new SpannableString("个");
		TextAppearanceSpan tas2 = new TextAppearanceSpan(this,
				R.style.content_style);
		noteString2.setSpan(tas2, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(noteString2);

		scoreText.setText(builder);
		scoreText.setVisibility(View.VISIBLE);

		// The same total is shown as the number of knowledge points expected to be mastered after
		// passing every level.
		predictText
				.setText("闯过全部关卡，预计可攻克" + questionCount + "个考点");
		predictText.setVisibility(View.VISIBLE);

	}

	@Override
	public final void onMissionsLoadFailed() {
		Logger.debug("MissionPassActivity");

		synchronized (lockTag) {
			mLoadingDialog.dismiss();
		}

		// The error page appears only when no list has been shown yet; after an earlier success,
		// the old list stays on screen.
		if (adapter == null) {
			rankingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("加载失败，请检查网络连接");
		}
	}

	@Override
	public final void onSubjectsLoaded(List<TSubjectInfor> exams) {
		// With no exams the screen closes after a toast. Otherwise the previously selected exam is
		// kept if still listed, else the first one is selected, and
		// the loading dialog stays open until the mission callback dismisses it.
		if (exams == null || exams.size() <= 0) {
			Logger.debug("MissionPassActivity");
			synchronized (lockTag) {
				mLoadingDialog.dismiss();
			}
			CustomToast.showText(this, "未有考试信息", 2000);
			finish();
		} else {
			this.examList = exams;
			TSubjectInfor selected = this.examList.get(0);
			if (currentExam != null) {
				for (TSubjectInfor exam : this.examList) {
					if (TextUtils.equals(currentExam.getExamId(), exam.getExamId())) {
						selected = exam;
						break;
					}
				}
			}
			currentExam = selected;

			ExamDataManager.getInstance().loadMissions(currentExam.getExamId(), this);

			titleText.setText(currentExam.getExamName());
			arrowIcon.setVisibility(View.VISIBLE);

			// 显示下拉列表。
			headDropDown = new DropDownPopup<TSubjectInfor>(this, titleLayout);
			DropDownParams windowParams = DropDownParams.forItem();
			windowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			windowParams.minWidth = getResources().getDimensionPixelSize(
					R.dimen.dropdown_minWidth);
			headDropDown.setItemParams(windowParams);
			windowParams = DropDownParams.forSelectedItem();
			windowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			windowParams.minWidth = getResources().getDimensionPixelSize(
					R.dimen.dropdown_minWidth);
			headDropDown.setSelectedItemParams(windowParams);
			
			if (examList != null && examList.size() > 0) {
				// Items are registered with the current exam marked as selected, and dropdown
				// positions then index examList in the same order.
				headDropDown.setItems(examList, currentExam);
			}
			headDropDown.setOnItemClickListener(this);

		}

	}

	@Override
	public final void onSubjectsLoadFailed() {
		Logger.debug("MissionPassActivity");

		synchronized (lockTag) {
			mLoadingDialog.dismiss();
		}
		rankingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setText("加载失败，请检查网络连接");
	}

	@Override
	public void onHeadDropDownItemClick(int position) {
		// Old missions are cleared first, so the previous exam's list is not shown while the new
		// one loads.
		if (adapter != null) {
			adapter.clear();
		}

		if (examList != null) {
			currentExam = examList.get(position);
			titleText.setText(currentExam.getExamName());
			arrowIcon.setVisibility(View.VISIBLE);
			synchronized (lockTag) {
				mLoadingDialog.show("正在加载");
			}
			ExamDataManager.getInstance().loadMissions(currentExam.getExamId(), this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == menuButton) {
			// The menu popup is built on first use, and each tap toggles it between shown and
			// dismissed.
			if (popupMenu == null) {
				popupMenu = new MissionMenu(this, menuButton);
			}

			if (popupMenu.isShowing()) {
				popupMenu.dismiss();
			} else {
				popupMenu.show();
			}
		} else if (v == titleLayout) {
			// The dropdown exists only after exams have loaded, because it is created where
			// examList receives its non-empty list.
			if (examList != null && examList.size() > 0) {
				try {
					headDropDown.showDropDown(currentExam);
				} catch (Exception e) {
				}
			}
		} else if (v == rankingLayout) {
			// Starts a ranking query, logs the analytics event and opens the ranking screen for
			// the same exam; the query's result goes to RankingCallback.
			fetchRanking();
			MobclickAgent.onEvent(this, "FD12005");
			MissionRankingActivity.start(this, currentExam);
		}
	}
	
	final void fetchRanking() {
		if (currentExam != null) {
			StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
			engine.queryRanking(UserInfo.getInstanceToken(),
					currentExam.getExamId(),
					new RankingCallback(this));
		}
	}

	@Override
	public void onBackPressed() {
		// In challenge mode, leaving asks for confirmation first, and the confirm and cancel
		// listeners handle the outcome.
		if (mode == 1) {
			ChallengeCancelListener cancellationListener = new ChallengeCancelListener(this);
			DialogHelper.showConfirmDialog(this, "提示", "取消", "确定", "确定要放弃挑战吗？", true, new ChallengeConfirmListener(this), cancellationListener);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onMessage(Message msg) {
		boolean isHandled = true;

		// Message 28 opens the study screen single-top, reusing the message's own data bundle with
		// the current exam id and mode added; message 22 closes this screen; any other message
		// returns false as unhandled.
		if (msg.what == 28) {
			Intent intent = new Intent(MissionPassActivity.this, MissionStudyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle bundle = msg.getData();
			bundle.putString("examId", currentExam.getExamId());
			bundle.putInt("mode", mode);
			
			String logMessage = "onMessage isChallenging = " + (mode == 1);
			Logger.debug("MissionPassActivity");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (msg.what == 22) {
			finish();
		} else {
			isHandled = false;
		}

		return isHandled;
	}
	
}
