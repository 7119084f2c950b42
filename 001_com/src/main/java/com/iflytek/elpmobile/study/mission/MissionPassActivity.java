/*
 * Shows a list of knowledge-point missions for one exam, in MODE_FREE, where the exam can be
 * picked from a list loaded from the server, or in MODE_CHALLENGE, where the exam comes fixed from
 * the intent. Each onResume shows the loading dialog and starts a request. Free mode loads the
 * exam list first, and its callback picks an exam and requests that exam's missions. Challenge
 * mode requests the missions directly. The mission callbacks fill the list adapter, the rocket
 * score and the rank entry. onMessage then opens the study screen for the chosen mission. In
 * challenge mode, leaving the screen needs a confirmation and joins the mission rank.
 */
package com.iflytek.elpmobile.study.mission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.PopupWidgets;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.tracking.Tracking;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.mission.adapter.KnowledgePointAdapter;
import com.iflytek.elpmobile.study.mission.model.ExamReportData;
import com.iflytek.elpmobile.study.mission.model.KnowledgePointListItem;
import com.iflytek.elpmobile.study.mission.view.ActionPopupWindow;
import com.iflytek.elpmobile.study.ranking.MissionRankingActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own clicks, for the exam selector's choices and for both
 * ExamReportData query callbacks, so all loading results come back into this instance.
 */
public class MissionPassActivity extends BaseActivity implements View.OnClickListener, PopupWidgets.SelectListener,
		ExamReportData.IQueryExamInformationListListener, ExamReportData.IQueryExamStudyMissionListListener {

	/** --------------自由闯关----------------- */
	public static final int MODE_FREE = 0;
	/** --------------挑战闯关------------------------ */
	public static final int MODE_CHALLENGE = 1;
	public static final int MODE_PRACTICE = 2;
	
	private static final String LOG_TAG = "MissionPassActivity";

	private ListView pointListView;
	private KnowledgePointAdapter adapter;
	private RelativeLayout headLeftView;
	private LinearLayout changeLayout;
	private TextView changeText;
	private ImageView changeIcon;
	private RelativeLayout headRightView;
	private LinearLayout noDataContainer;// 闯关列表Load出错，没有数据.
	private TextView noDataText;
	/**
	 * 考试选择器
	 */
	private PopupWidgets<TSubjectInfor> examSelector;
	/**
	 * 考试列表
	 */
	private List<TSubjectInfor> examList;
	/**
	 * 当前选中的考试
	 */
	private TSubjectInfor currentExam;
	/**
	 * Replaced by each successful mission query and shared with the adapter; onDestroy clears it
	 * and sets it to null.
	 */
	private List<KnowledgePointListItem> knowledgePointItems;

	private TextView rocketScoreText;
	private TextView rocketSummaryText;
	private RelativeLayout rankLayout;
	/** --------------弹出功能layout---------------- */
	private ActionPopupWindow actionPopup;

	/**
	 * Read once from the "mode" intent extra, with MODE_FREE as the default. It decides the load
	 * path in onResume, which views initViews hides, whether the rank entry may show, and whether
	 * back asks for confirmation.
	 */
	private int mode;// 自由 or 挑战
	/**
	 * Used as the monitor for every show and dismiss of the inherited loading dialog.
	 */
	private final String dialogLock = "dialogLocker";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(AppResources.LayoutRes.study_lib_knowledge_point_pass_activity);
		// In challenge mode the exam must arrive as the serializable "examInfo" extra before
		// initViews runs, because initViews reads its name at once.
		mode = getIntent().getIntExtra("mode", MODE_FREE);
		if (mode == MODE_CHALLENGE) {
			currentExam = (TSubjectInfor) getIntent().getSerializableExtra("examInfo");
		}
		// 初始化UI控件
		initViews();

		// Reports entering the task list for the current student before any exam data is loaded.
		NetworkManager mm = ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1));
		mm.sendUserAction(UserManager.getInstance().getStudentUserId(), "enter_task_list", "/app/enter/task/list/allSubject");
		if (mode == MODE_FREE) {
			Tracking.tracker.onModeEntered(this, "在自由闯关模式下从首页进入");
		} else if (mode == MODE_CHALLENGE) {
			Tracking.tracker.onModeEntered(this, "在挑战闯关模式下从首页进入");
		}
	}


	public static final void start(Context context) {
		startWithIntent(context, new Intent());
	}

	/**
	 * Sets only the target class on the caller's intent, so extras such as "mode" and "examInfo"
	 * pass through. A null context starts nothing.
	 */
	public static final void startWithIntent(Context context, Intent intent) {
		if (context != null) {
			intent.setClass(context, MissionPassActivity.class);
			context.startActivity(intent);
		}
	}

	// ----------------- 初始化 ---------------------
	/**
	 * 初始化ui控件
	 */
	private void initViews() {
	    pointListView = (ListView) findViewById(AppResources.IdRes.knowledge_point_pass_listview);
		knowledgePointItems = new ArrayList<>();

		headLeftView = (RelativeLayout) findViewById(AppResources.IdRes.head_left_view);
		headLeftView.setOnClickListener(this);

		changeLayout = (LinearLayout) findViewById(AppResources.IdRes.knowledge_point_pass_change_layout);
		changeLayout.setOnClickListener(this);
		changeText = (TextView) findViewById(AppResources.IdRes.knowledge_point_pass_change_text);
		changeIcon = (ImageView) findViewById(AppResources.IdRes.knowledge_point_pass_change_icon);

		headRightView = (RelativeLayout) findViewById(AppResources.IdRes.head_right_view);
		headRightView.setOnClickListener(this);

		noDataContainer = (LinearLayout) findViewById(AppResources.IdRes.mission_pass_no_data_container);
		noDataText = (TextView) findViewById(AppResources.IdRes.mission_pass_no_data_txt);
		RelativeLayout rocketLayout = (RelativeLayout) findViewById(AppResources.IdRes.knowledge_point_pass_rocket_layout);
		rocketScoreText = (TextView) findViewById(AppResources.IdRes.knowledge_point_pass_rocket_score);
		rocketSummaryText = (TextView) findViewById(AppResources.IdRes.knowledge_point_pass_rocket_summary);
		rankLayout = (RelativeLayout) findViewById(AppResources.IdRes.knowledge_point_pass_rank_layout);
		rankLayout.setOnClickListener(this);

		// Challenge mode hides the rocket and rank areas, shows the fixed exam's name without the
		// arrow, and removes the click listener so the exam cannot be changed.
		if (mode == MODE_CHALLENGE) {
			rocketLayout.setVisibility(View.GONE);
			rankLayout.setVisibility(View.GONE);
			changeText.setText(currentExam.getExamName());
			changeIcon.setVisibility(View.GONE);
			changeLayout.setOnClickListener(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen, so coming back from the study screen reloads the
		// data. The dialog is dismissed by whichever callback ends the chain.
		showLoading("正在加载", false);
		if (mode == MODE_FREE) {
			// Asks for the exam list with the arguments 1 and 10; the mission request follows in
			// onQueryExamInformationListSuccess.
			ExamReportData.getInstance().getExamInformationList(1, 10, this);
		} else {
			ExamReportData.getInstance().getExamStudyMissionList(currentExam.getExamId(), this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the list here means the adapter's reference is the only one left after
		// destruction.
		if (knowledgePointItems != null) {
			knowledgePointItems.clear();
			knowledgePointItems = null;
		}
	}

	/**
	 * Rebuilt each time an exam list arrives and anchored to changeLayout. Items are set, with
	 * currentExam preselected, only for a non-empty list. A choice comes back through
	 * onItemSelected.
	 */
	private void initExamSelector() {
		examSelector = new PopupWidgets<>(this, changeLayout);
		PopupWidgets.Options leftOptions = PopupWidgets.Options.createDefault();
		leftOptions.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		leftOptions.padding = getResources().getDimensionPixelSize(AppResources.DimenRes.px50);
		examSelector.setLeftOptions(leftOptions);
		PopupWidgets.Options rightOptions = PopupWidgets.Options.createAlternate();
		rightOptions.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		rightOptions.padding = getResources().getDimensionPixelSize(AppResources.DimenRes.px50);
		examSelector.setRightOptions(rightOptions);
		if (examList != null && examList.size() > 0) {
			examSelector.setItems(examList, currentExam);
		}
		examSelector.setListener(this);
	}

	/**
	 * 显示当前考试
	 */
	private void showCurrentExam() {
		changeText.setText(currentExam.getExamName());
		changeIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * The score is the total number of card items over all mission items, with a null card list
	 * counting as zero. For example, lists of 3, null and 2 give " 5 ". The score line is the
	 * conquer icon, then the number in style white_44, then the unit in style white_22. The
	 * summary repeats the same count.
	 */
	private void updateRocketScore(List<KnowledgePointListItem> items) {
		int score = 0;
		if (items != null && items.size() > 0) {
			for (KnowledgePointListItem item : items) {
				score += item.getmCardItemList() != null ? item.getmCardItemList().size() : 0;
			}
		}
		SpannableStringBuilder ssbs = new SpannableStringBuilder();
		// These four characters are never seen, because the ImageSpan over their full length draws
		// the icon in their place.
		String curScoreStr = "icon";
		SpannableString curScoreSp = new SpannableString(curScoreStr);
		curScoreSp.setSpan(new ImageSpan(this, AppResources.drawable.mission_conquer, DynamicDrawableSpan.ALIGN_BASELINE), 0, curScoreStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ssbs.append(curScoreSp);

		String scoreStr = " " + score + " ";
		SpannableString scoreSp = new SpannableString(scoreStr);
		scoreSp.setSpan(new TextAppearanceSpan(this, AppResources.StyleRes.white_44), 0, scoreStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ssbs.append(scoreSp);

		String unitStr = "个";
		SpannableString unitSp = new SpannableString(unitStr);
		unitSp.setSpan(new TextAppearanceSpan(this, AppResources.StyleRes.white_22), 0, unitStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ssbs.append(unitSp);

		rocketScoreText.setText(ssbs);
		rocketScoreText.setVisibility(View.VISIBLE);

		rocketSummaryText.setText("闯过全部关卡，预计可攻克" + score + "个考点");
		rocketSummaryText.setVisibility(View.VISIBLE);
	}

	// ////////////////////////////////////////////////
	// -------------- BaseActivity ----------------
	// ////////////////////////////////////////////////
	@Override
	public boolean onMessage(Message msg) {
		Log.e("MissionPassDebug", "onMessage");
		// 28: 打开闯关学习界面；22: 关闭当前界面
		if (msg.what == 28) {
			Intent intent = new Intent(this, MissionStudyActivity.class);
			// SINGLE_TOP means that if the study screen is already on top, it receives the new
			// intent instead of a second copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The message's own bundle is reused, so whatever the sender put in it travels on with
			// examId and mode added; currentExam must already be set.
			Bundle bundle = msg.getData();
			bundle.putString("examId", currentExam.getExamId());
            bundle.putInt("mode", mode);
			Logger.debug(LOG_TAG, "onMessage isChallenging = " + (mode == MODE_CHALLENGE ? true : false));
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (msg.what == 22) {
			finish();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onItemSelected(int index) {
		if (adapter != null) {
			adapter.reset();
		}
		if (examList != null) {
			currentExam = examList.get(index);
			showCurrentExam();
			showLoading("正在加载", false);
			ExamReportData.getInstance().getExamStudyMissionList(currentExam.getExamId(), this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == headLeftView) {
			onBackPressed();
		} else if (v == headRightView) {
			if (actionPopup == null) {
				actionPopup = new ActionPopupWindow(this, headRightView);
			}
			if (actionPopup.isShowing()) {
				actionPopup.close();
			} else {
				actionPopup.show();
			}
		} else if (v == changeLayout) {
			if (examList != null && examList.size() > 0) {
				// Any exception from showing the selector is caught and dropped, so the tap just
				// does nothing.
				try {
					examSelector.show(currentExam);
				} catch (Exception e) {
				}
			}
		} else if (v == rankLayout) {
			// The rank check runs in the background; the ranking screen opens right away without
			// waiting for it.
			checkInMissionRank();
			Tracking.tracker.onRankingClicked(this);

			MissionRankingActivity.start(this, currentExam);
		}
	}

	/**
	 * Asks the server whether the user is in the mission rank for the current exam and joins when
	 * "isInMissionRank" is true. Server failures and JSON errors lead to no further action.
	 */
	private void checkInMissionRank() {
		if (currentExam != null) {
			((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).checkMissionRank(UserManager.getInstance().getToken(), 
					currentExam.getExamId(), new NetworkCallbacks.TokenRequestCallback() {
						@Override
						public void onSuccess(Object result) {
							try {
								JSONObject json = new JSONObject((String) result);
								if (json.getBoolean("isInMissionRank")) {
									joinMissionRank();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onTokenAccess(boolean tokenValid, String newToken) {
							// After a token refresh the whole check is repeated, reading the token
							// again from UserManager.
							checkInMissionRank();
						}
						
						@Override
						public void onFailed(int errno, String error) {
							
						}
					});
		}
	}
	
	/**
	 * The null callback means the result of joining is not observed here.
	 */
	private void joinMissionRank() {
		((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).joinMissionRank(
				UserManager.getInstance().getToken(), currentExam.getExamId(), null);
	}
	
	// --------- IQueryExamStudyMissionListListener ----------
	@Override
	public void onQueryExamStudyMissionListSuccess(List<KnowledgePointListItem> pointInfors) {
		hideLoading();
		// The rank entry shows only in free mode when the current exam reports isFinal; every
		// other case hides it.
		rankLayout.setVisibility(mode == MODE_FREE && currentExam.isFinal() ? View.VISIBLE : View.GONE);
		// A null or empty list swaps the list for a message pointing to other exams. The rocket
		// score is still updated, showing 0 in that case.
		if (pointInfors != null && pointInfors.size() > 0) {
			noDataContainer.setVisibility(View.GONE);
			pointListView.setVisibility(View.VISIBLE);
			knowledgePointItems = pointInfors;
			if (adapter == null) {
				adapter = new KnowledgePointAdapter(this, knowledgePointItems);
				pointListView.setAdapter(adapter);
			} else {
				adapter.updateData(knowledgePointItems);
			}
		} else {
			pointListView.setVisibility(View.GONE);
			noDataContainer.setVisibility(View.VISIBLE);
			noDataText.setText("这次考试的知识点掌握的很不错，去看看其他考试吧~");
		}
		updateRocketScore(pointInfors);
	}

	@Override
	public void onQueryExamStudyMissionListFailed(int nErrID, String strErrMsg) {
		hideLoading();
		// The error view appears only if no list has ever been loaded; after a later failure the
		// earlier list stays on screen.
		if (adapter == null) {
			rankLayout.setVisibility(View.GONE);
			noDataContainer.setVisibility(View.VISIBLE);
			noDataText.setText("加载失败，请检查网络连接");
		}
	}

	@Override
	public void onQueryExamInformationListSuccess(List<TSubjectInfor> infors) {
		// The loading dialog stays up here because the mission request below dismisses it. An
		// empty or null list shows a toast and closes the screen.
		if (infors != null && infors.size() > 0) {
			examList = infors;
			// The exam shown before a reload stays selected if it is still listed; otherwise the
			// first exam becomes the default. The selector below is preselected with the same exam.
			TSubjectInfor selected = examList.get(0);
			if (currentExam != null) {
				for (TSubjectInfor exam : examList) {
					if (TextUtils.equals(currentExam.getExamId(), exam.getExamId())) {
						selected = exam;
						break;
					}
				}
			}
			currentExam = selected;
			// The request is sent before the name and the selector are set up; both use the same
			// selected exam.
			ExamReportData.getInstance().getExamStudyMissionList(currentExam.getExamId(), this);
			showCurrentExam();
			initExamSelector();
		} else {
			hideLoading();
			CustomToast.show(this, "未有考试信息", 2000);
			finish();
		}
	}

	@Override
	public void onQueryExamInformationListFailed(int nErrID, String strErrMsg) {
		hideLoading();
		rankLayout.setVisibility(View.GONE);
		noDataContainer.setVisibility(View.VISIBLE);
		noDataText.setText("加载失败，请检查网络连接");
	}

	private void showLoading(String tips, boolean value) {
		synchronized (dialogLock) {
			mLoadingDialog.show(tips);
		}
	}

	private void hideLoading() {
		Logger.debug(LOG_TAG, "dismissLoading run");
		synchronized (dialogLock) {
			mLoadingDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// In challenge mode, back shows a confirmation dialog. Confirming joins the mission rank
		// and then finishes the screen; cancelling runs an empty handler, so only the dialog
		// closes.
		if (mode == MODE_CHALLENGE) {
			ConfirmDialog.CommandHandler rightHandler = new ConfirmDialog.CommandHandler() {

						@Override
						public void commandHandler() {
							joinMissionRank();
							finish();
						}
					};
			com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog.CommandHandler leftHandler = 
					new com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog.CommandHandler() {
						
						@Override
						public void commandHandler() {
							
						}
					};
			ConfirmDialog.show(this, "提示", "取消", "确定",
					"确定要放弃挑战吗？", true, leftHandler, rightHandler);
		} else {
			super.onBackPressed();
		}
		
	}
}
