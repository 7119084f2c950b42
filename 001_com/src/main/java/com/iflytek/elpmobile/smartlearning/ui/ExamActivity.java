/*
 * Shows the student's exams in an expandable list, with subjects as children. Rows come from paged
 * requests in loadExams, ten per page, plus a full-list request in onCreate and in reloadExamList.
 * The static onExamsLoaded and onExamsLoadFailed take an activity, update its subjects, adapter
 * and error or empty views, and adjust the page counter. That counter is moved back after an empty
 * or failed page, so the next loadExams asks for the same page again. The class also shows report
 * dialogs while active, opens the guess page from the header, and records VIP status.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.dao.HonorTimeDao;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.service.DatabaseEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.folding.FoldingViewLayout;
import com.iflytek.elpmobile.smartlearning.grade.entity.SubjectListAdapter;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.smartlearning.grade.utils.SubjectType;
import com.iflytek.elpmobile.smartlearning.guess.util.GuessLauncher;
import com.iflytek.elpmobile.smartlearning.guess.view.GuessViewHelper;
import com.iflytek.elpmobile.smartlearning.pay.VipInfoManager;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadClickListener;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingErrorView;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;
import com.iflytek.elpmobile.smartlearning.ui.diploma.view.DiplomaDialog;
import com.iflytek.elpmobile.smartlearning.ui.diploma.view.DiplomaListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ExamActivity extends BaseActivity implements HeadViewListener, HeadClickListener {

	Context context;

	private boolean active;

	private View contentView = null;
	SubjectListAdapter adapter = null;
	
	ExpandableListView expandableList = null;
	
	int page = 1;
	
	LoadingErrorView loadingErrorView = null;
	
	LinearLayout emptyView = null;

	int expandedGroup = -1;

	List<TSubjectInfor> subjects = null;
	
	private HeadView headView = null;

	private ImageView headIcon = null;
	
	private GuessViewHelper guessHelper = null;
	
	private FoldingViewLayout foldingLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		active = true;
		// 获取数据
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_exam, null);
		// On a fresh instance subjects is still null, so the first page is always requested here,
		// before the views below are looked up.
		if(subjects == null || subjects.size() == 0){ 
			loadExams();
		}
		setContentView(contentView);
		headView = (HeadView)contentView.findViewById(R.id.exam_top);
		headView.showLeftView();
		headView.setTitle("考试报告");
		headView.setClickListener(this);
		headView.setRightIcon(R.drawable.guess_gray);
		headIcon = headView.getRightIcon();
		guessHelper = new GuessViewHelper(headIcon);
		// The class grade name replaces the fixed title whenever both the class info and its name
		// are present.
		if(UserInfo.getInstance().mClassInfo != null && UserInfo.getInstance().mClassInfo.gradeName != null){
			headView.setTitle(UserInfo.getInstance().mClassInfo.gradeName);
		}
		loadingErrorView = (LoadingErrorView) contentView.findViewById(R.id.loading_error);
		loadingErrorView.setOnRetryListener(this);
		emptyView = (LinearLayout) contentView.findViewById(R.id.exam_nothing);
		
		expandableList = (ExpandableListView) contentView.findViewById(R.id.exam_han);
		expandableList.setDivider(null);
		expandableList.setGroupIndicator(null);
		expandableList.setChildDivider(null);
		expandableList.setChildIndicator(null);
		expandableList.setOnScrollListener(scrollListener);
		// Build.VERSION.SDK is a string, so it is parsed. Over-scroll mode exists from API level 9
		// onward.
		if(Integer.parseInt(Build.VERSION.SDK) >= 9){
			expandableList.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
		}	
		adapter = new SubjectListAdapter(context);
		expandableList.setAdapter(adapter);
		
		
		StudyEngine engine = (StudyEngine) EngineManager.getInstance()
				.getService((byte) 1);
		// A full subject list is requested alongside the paged request from loadExams. Its result
		// goes to SubjectListCallback.
		engine.getSubjectList(UserInfo.getInstanceToken(), new SubjectListCallback(this));
		expandableList.setOnChildClickListener(new ExamChildClickListener(this));
		expandableList.setOnGroupClickListener(new ExamGroupClickListener(this));
		
		// The cached VIP flag is read first, then a status request is sent with a callback bound
		// to this activity.
		vip = UserInfo.getInstance().isVip();
		VipInfoManager.getInstance().requestVipStatus(true, new VipStatusCallback(this));
	}

	/**
	 * 处理分页加载到的考试数据
	 */
	static void onExamsLoaded(ExamActivity activity, List<TSubjectInfor> exams) {
		// 多科考试在最前面加上“全科”
		for (int index = 0; index < exams.size(); index++) {
			if (exams.get(index).getSubjectScores().size() > 1) {
				SSubjectInfor infor = new SSubjectInfor();
				infor.setSubjectCode("00");
				infor.setSubjectName("全科");
				infor.setSubjectType(SubjectType.ALL);
				infor.setExamId(exams.get(index).getExamId());
				infor.setExamName(exams.get(index).getExamName());
				exams.get(index).getSubjectScores().add(0, infor);
			}
		}
		if (activity.loadingErrorView.getVisibility() == View.VISIBLE) {
			activity.loadingErrorView.setVisibility(View.GONE);
		}
		// The first result becomes the list. A later non-empty result is appended only once the
		// list holds at least 10 entries; otherwise it is not added. An empty result after page 1
		// moves page back, for example from 3 to 2.
		if (activity.subjects == null) {
			activity.subjects = exams;
		} else if (activity.subjects.size() >= 10 && exams != null && exams.size() > 0) {
			activity.subjects.addAll(exams);
		} else if ((exams == null || exams.size() == 0) && activity.page > 1) {
			activity.page--;
		}
		if (activity.subjects != null && activity.subjects.size() > 0) {
			activity.adapter.setData(activity.subjects);
			activity.adapter.notifyDataSetChanged();
		}
		// expandedGroup is -1 until a group has been expanded, so the first group opens only on
		// the first non-empty load.
		if (activity.subjects != null && !activity.subjects.isEmpty() && activity.expandedGroup == -1) {
			activity.expandableList.expandGroup(0);
			activity.expandedGroup = 0;
		}
		if (activity.mLoadingDialog != null) {
			activity.mLoadingDialog.dismiss();
		}
		if (activity.subjects.isEmpty() && activity.emptyView.getVisibility() != View.VISIBLE) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else if (!activity.subjects.isEmpty() && activity.emptyView.getVisibility() == View.VISIBLE) {
			activity.emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves the given time string for the current student under the "exam" key, using the
	 * "honorTime" DAO from database service (byte) 2.
	 */
	static void saveHonorTime(String time) {
		((HonorTimeDao) ((DatabaseEngine) EngineManager.getInstance().getService((byte) 2))
				.getDao("honorTime")).save(UserInfo.getStudentId(), "exam", time);
	}

	/**
	 * 加载失败时显示错误页并回退页码
	 */
	static void onExamsLoadFailed(ExamActivity activity, int errorCode) {
		if (activity.loadingErrorView.getVisibility() != View.VISIBLE) {
			activity.loadingErrorView.setVisibility(View.VISIBLE);
		}
		CustomToast.showErrorCode(activity.context, errorCode, 2000);
		if (activity.mLoadingDialog != null) {
			activity.mLoadingDialog.dismiss();
		}
		// Moving page back makes the next loadExams retry the failed page. Page 1 is never
		// lowered.
		if (activity.page > 1) {
			activity.page--;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing active stops showDiploma and showDiplomas from opening dialogs after the page
		// is destroyed.
		active = false;
	}
	
	/**
	 * Field initializers run before onCreate, so this listener already exists when it is attached
	 * to the list in onCreate.
	 */
	private AbsListView.OnScrollListener scrollListener = new ExamScrollListener(this);
	
	boolean loading = false;
	
	/**
	 * Dismisses any open loading dialog, shows it again only for the first page (page < 2), and
	 * marks loading. It then requests page number page with a size of 10.
	 */
	final void loadExams(){
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		if(page <2 )
			mLoadingDialog.show("正在加载数据...");
		loading = true;
		StudyEngine engine = (StudyEngine) EngineManager.getInstance()
				.getService((byte) 1);
		engine.getSubjectPage(UserInfo.getInstanceToken(), page, 10, new SubjectPageCallback(this));
	}

	@Override
	public final void onRetry() {
		loadExams();		
	}
	
	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View clickView, View rightView) {
		GuessLauncher.launch(context);
		MobclickAgent.onEvent(context,"FD03005");
	}

	@Override
	public byte activityId() {
		return 34;
	}
	
	/**
	 * Requests the whole subject list rather than one page, using the same callback type as
	 * onCreate.
	 */
	public final void reloadExamList(){
		StudyEngine engine = (StudyEngine) EngineManager.getInstance()
				.getService((byte) 1);
		engine.getSubjectList(UserInfo.getInstanceToken(), new SubjectListCallback(this));
	}
	
	/**
	 * 展示报告页面
	 * 
	 * @param diplomaInfo
	 *            :所需报告
	 */
	public final void showDiploma(final DiplomaInfo diplomaInfo, final long shareId) {
		if (diplomaInfo == null) {
			return;
		}
		DiplomaDialog diplomaDialog = new DiplomaDialog(context);
		diplomaDialog.setDiplomaInfo(diplomaInfo, shareId);
		try {
			if (active) {
				diplomaDialog.show();
			}
		} catch (Exception e) {

		}
		
	}

	/**
	 * 展示报告
	 */
	public final void showDiplomas(List<DiplomaInfo> infos, String groupId, long shareId) {
		if (infos == null || infos.size() == 0) {
			return;
		}
		DiplomaListDialog diplomaListDialog = new DiplomaListDialog(context);
		diplomaListDialog.setDiplomaList(infos,"exam", groupId, shareId);
		try {
			if (active) {
				diplomaListDialog.show();
			}
		} catch (Exception e) {

		}
	}
	
	boolean vip = false;

}
