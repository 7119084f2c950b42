/*
 * Builds one subject's exam-preparation report inside a single ScrollView that is kept across view
 * recreations, so the data request runs only once per fragment instance. The first
 * onCreateFragmentView starts loading, and PrepareExamReportDataHelper reports back through
 * onQueryKnowledgesSuccess or onQueryKnowledgesFailed. Success fills the view with a header, a
 * title, the unmastered-knowledge summary and up to three numbered KnowledgeView groups. Failure
 * shows either an error toast or an empty placeholder. Clicks inside the KnowledgeViews come back
 * through the KnowledgeListener methods, which open a plugin screen or KnowledgeMoreActivity,
 * while parent accounts only get a toast.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.plugin.PaperPluginService;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.analytics.FrameworkTracker;
import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;
import com.iflytek.elpmobile.paper.model.KnowledgeItem;
import com.iflytek.elpmobile.paper.ui.exam.ExamFreeTitleTextView;
import com.iflytek.elpmobile.paper.ui.prepareexam.model.PrepareExamKnowledges;
import com.iflytek.elpmobile.paper.ui.prepareexam.model.PrepareExamReportDataHelper;
import com.iflytek.elpmobile.paper.utils.ExamPeriodHelper;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;

import java.util.ArrayList;

public class PrepareExamReportSubjectFragment extends BaseFragment
		implements KnowledgeView.KnowledgeListener, PrepareExamReportDataHelper.IQueryKnowledgesListener {

	/**
	 * Read from the arguments at creation; every later step uses its subject code or name, so it
	 * must be set before the view is created.
	 */
	private SSubjectInfor subjectInfor;
	private ScrollView scrollView;
	/**
	 * Holds every section built on a successful query; it is the ScrollView's single child.
	 */
	private LinearLayout contentLayout;

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
		// Expects the arguments bundle to carry a value under "subject_infor" that is an
		// SSubjectInfor; a missing bundle or a wrong type fails here.
		subjectInfor = (SSubjectInfor) getArguments().get("subject_infor");
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The ScrollView is built and the data requested only the first time; later calls reuse
		// the same view and content without a new request.
		if (scrollView == null) {
			scrollView = new ScrollView(getActivity());
			scrollView.setVerticalScrollBarEnabled(false);
			loadKnowledges();
		} else {
			// A View can have only one parent, so the retained ScrollView is detached from its old
			// container before it is returned; otherwise adding it again would throw.
			ViewParent vp = scrollView.getParent();
			if (vp != null) {
				((ViewGroup) vp).removeView(scrollView);
			}
		}
		return scrollView;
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

	private void loadKnowledges() {
		// The loading dialog is dismissed in both query callbacks, so exactly one of them must
		// follow this call.
		mLoadingDialog.showLoading("正在加载数据...");
		PrepareExamReportDataHelper.getPrepareExamReportKnowledges(subjectInfor.getSubjectCode(), this);
	}

	@Override
	public void onQueryKnowledgesSuccess(PrepareExamKnowledges knowledges) {
		mLoadingDialog.dismissLoading();
		showKnowledges(knowledges);
	}

	private void showKnowledges(PrepareExamKnowledges knowledges) {
		// A ScrollView accepts only one direct child, and showEmptyView adds a child too, so only
		// one of the two may run for a given scrollView.
		contentLayout = new LinearLayout(getActivity());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		scrollView.addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		//标题
		SubjectHeaderView headView = new SubjectHeaderView(getActivity(), subjectInfor.getSubjectName());
		contentLayout.addView(headView);
		//考点列表标题
		ExamFreeTitleTextView knowledgeTitleText = new ExamFreeTitleTextView(getActivity());
		String period;
		// The static examPeriod picks the wording: 0 selects the first period label and title, and
		// any other value selects the second; period is reused in every section text below.
		if (ExamPeriodHelper.examPeriod == 0) {
			period = "期中";
			knowledgeTitleText.setText(UserManager.getInstance().getStudentInfo().getName() + "在该半学期未掌握考点分析");
		} else {
			period = "期末";
			knowledgeTitleText.setText(UserManager.getInstance().getStudentInfo().getName() + "本学期未掌握考点分析");
		}
		contentLayout.addView(knowledgeTitleText, ExamFreeTitleTextView.getLinearLayoutParams());
		//未掌握知识点
		FinalMasterPhaseView finalMasterPhaseView = new FinalMasterPhaseView(getActivity());
		finalMasterPhaseView.setKnowledges(knowledges);
		contentLayout.addView(finalMasterPhaseView);
		// One LayoutParams object is shared by all section titles, so each gets the same 21dp top
		// margin, and changing it changes all of them.
		LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParam.topMargin = DensityUtils.dip2px(getActivity(), 21.0F);
		String name = UserManager.getInstance().getStudentInfo().getName();
		// Sections are numbered only for the groups that have items. Low-score, normal-score and
		// high-score groups present give 1, 2, 3. Only normal and high present give 1, 2. Only low
		// and high present give 1, then index + 1 = 2.
		int index = 0;
		if (knowledges.getLowScoreRateKnowledgeSize() > 0) {
			TextView knowledgeTitle = (TextView) View.inflate(getActivity(), AppResources.LayoutRes.paper_prepare_exam_report_knowledge_title, null);
			knowledgeTitle.setText("1." + name + "掌握了以下考点\n" + period + "考试就不会拖后腿");
			contentLayout.addView(knowledgeTitle, titleLayoutParam);
			KnowledgeView noExamKnowledgeView = new KnowledgeView(getActivity());
			noExamKnowledgeView.setData("以下未掌握的考点，同班的学生大部分人比" + name + "掌握的好，所以这些考点是必须要掌握的，只有这样才能保证" + period + "考试不拖后腿。", name, knowledges.getLowScoreRateKnowledges(), subjectInfor);
			// The fragment listens to each group, so detail, practice and "more" clicks from any
			// group arrive at the same handlers with that group's items.
			noExamKnowledgeView.setKnowledgeListener(this);
			contentLayout.addView(noExamKnowledgeView);
			index = 1;
		}
		if (knowledges.getNormalScoreRateKnowledgeSize() > 0) {
			// Increments before use: the value becomes 2 if the low-score group was shown, and 1
			// otherwise.
			index++;
			TextView knowledgeTitle = (TextView) View.inflate(getActivity(), AppResources.LayoutRes.paper_prepare_exam_report_knowledge_title, null);
			knowledgeTitle.setText(index + "."+name+"掌握了以下考点\n" + period + "考试就能与别人拉开差距");
			contentLayout.addView(knowledgeTitle, titleLayoutParam);
			KnowledgeView normalExamKnowledgeView = new KnowledgeView(getActivity());
			normalExamKnowledgeView.setData("以下未掌握的考点, " + name + "和其他同班级学生掌握度差不多，如果掌握了这些考点，就能在" + period + "考试中与别人拉开距离。", name, knowledges.getNormalScoreRateKnowledges(), subjectInfor);
			normalExamKnowledgeView.setKnowledgeListener(this);
			contentLayout.addView(normalExamKnowledgeView);
		}
		if (knowledges.getHighScoreRateKnowledgeSize() > 0) {
			TextView knowledgeTitle = (TextView) View.inflate(getActivity(), AppResources.LayoutRes.paper_prepare_exam_report_knowledge_title, null);
			// Uses index + 1 without storing it, because no section follows this one.
			knowledgeTitle.setText((index + 1) + "."+name+"掌握了以下考点\n" + period + "考试就可以争当学霸");
			contentLayout.addView(knowledgeTitle, titleLayoutParam);
			KnowledgeView goodExamKnowledgeView = new KnowledgeView(getActivity());
			goodExamKnowledgeView.setData("以下未掌握的考点，" + name + "掌握度是要高于其他同学的，所以优势应该保持，如果这些考点不丢分，" + name + "就能在" + period + "考试中争当学霸。", name, knowledges.getHighScoreRateKnowledges(), subjectInfor);
			goodExamKnowledgeView.setKnowledgeListener(this);
			contentLayout.addView(goodExamKnowledgeView);
		}
	}

	@Override
	public void onQueryKnowledgesFailed(int code, String msg) {
		mLoadingDialog.dismissLoading();
		// Codes 200 and 40101 are treated as "no report" and show the placeholder; any other code
		// shows an error toast for 2000 ms with the given message.
		if (code != 200 && code != 40101) {
			CustomToast.showErrorToast(getActivity(), code, msg, 2000);
		} else {
			showEmptyView();
		}
	}

	private void showEmptyView() {
		// Fill-viewport stretches the single child to the visible height, so the match-parent
		// RelativeLayout can actually fill the screen.
		scrollView.setFillViewport(true);
		RelativeLayout emptyLayout = new RelativeLayout(getActivity());
		emptyLayout.setBackgroundColor(Color.WHITE);
		scrollView.addView(emptyLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View separator = new View(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(AppResources.DimenRes.px20));
		separator.setBackgroundColor(Color.parseColor("#F4F5F7"));
		separator.setLayoutParams(layoutParams);
		emptyLayout.addView(separator);
		ImageView emptyImg = new ImageView(getActivity());
		emptyImg.setImageResource(AppResources.drawable.paper_score_no_report);
		RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imgLayoutParams.setMargins(0, getResources().getDimensionPixelSize(AppResources.DimenRes.px254), 0, 0);
		// A fixed id is needed so the text below can be positioned with a BELOW rule against this
		// image.
		emptyImg.setId(1);
		emptyImg.setLayoutParams(imgLayoutParams);
		emptyLayout.addView(emptyImg);
		//添加空文字
		RelativeLayout.LayoutParams txt_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		txt_params.setMargins(getResources().getDimensionPixelSize(AppResources.DimenRes.px80), getResources().getDimensionPixelSize(AppResources.DimenRes.px8), getResources().getDimensionPixelSize(AppResources.DimenRes.px80), 0);
		TextView tvEmpty = new TextView(getActivity());
		tvEmpty.setText("目前没有该科的备考报告哦~");
		tvEmpty.setTextColor(Color.parseColor("#A5A9AF"));
		tvEmpty.setGravity(Gravity.CENTER);
		tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.DimenRes.px28));
		txt_params.addRule(RelativeLayout.BELOW, emptyImg.getId());
		tvEmpty.setLayoutParams(txt_params);
		emptyLayout.addView(tvEmpty);
	}

	@Override
	public void onKnowledgeDetailClick(PrepareExamKnowledges.PrepareExamKnowledge knowledge) {
		// Parent accounts only get a toast, and no analytics event is tracked for them.
		if (UserManager.getInstance().isParent()) {
			CustomToast.showToast(getActivity(), "请用学生账号登录查看", 2000);
		} else {
			AnalyticsTracker.EventTracker.trackKnowledgeDetailClick(getContext());
			KnowledgeItem knowledgeItem = new KnowledgeItem();
			knowledgeItem.setKnowledgeCode(knowledge.getKnowledgeCode());
			knowledgeItem.setKnowledgeName(knowledge.getKnowledgeName());

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The knowledge item is sent as a JSON string. Special float values are enabled so
			// that NaN or Infinity fields serialize instead of making Gson throw.
			GsonBuilder builder = new GsonBuilder();
			builder.serializeSpecialFloatingPointValues();
			bundle.putString("knowledge", builder.create().toJson(knowledgeItem));
			bundle.putString("subjectId", subjectInfor.getSubjectCode());
			bundle.putString("subjectName", subjectInfor.getSubjectName());
			bundle.putInt("mode", 16);
			intent.putExtras(bundle);
			// The service is looked up on every click. If it is unavailable the click does nothing
			// more, though the analytics event has already been recorded.
			PaperPluginService IPaperCommitExerciseService = PlugInLauncher.getInstance().getService(3, PaperPluginService.class);
			if (IPaperCommitExerciseService != null) {
				IPaperCommitExerciseService.startKnowledgeDetail(getActivity(), intent);
			}
		}
	}

	@Override
	public void onKnowledgePracticeClick(PrepareExamKnowledges.PrepareExamKnowledge knowledge) {
		if (UserManager.getInstance().isParent()) {
			CustomToast.showToast(getActivity(), "请用学生账号登录查看", 2000);
		} else {
			AnalyticsTracker.EventTracker.trackKnowledgePracticeClick(getContext());
			// Extras are put directly on the Intent here, unlike the Bundle used for detail
			// clicks; the receiving screen reads them by these keys.
			Intent intent = new Intent();
			intent.putExtra("topicSetName", knowledge.getKnowledgeName());
			intent.putExtra("subjectId", subjectInfor.getSubjectCode());
			intent.putExtra("bookOrKonwLedgeId", knowledge.getKnowledgeCode());
			intent.putExtra("categoryType", 1);
			PaperPluginService IPaperCommitExerciseService = PlugInLauncher.getInstance().getService(3, PaperPluginService.class);
			if (IPaperCommitExerciseService != null) {
				IPaperCommitExerciseService.startKnowledgePractice(getActivity(), intent);
			}
		}
	}

    @Override
    public void onMoreKnowledgesClick(ArrayList<PrepareExamKnowledges.PrepareExamKnowledge> knowledges) {
        // Unlike the other two handlers, this one has no parent-account check, so any account can
        // open the full list.
        FrameworkTracker.PrepareExamEvents.trackMoreKnowledgesClick(getActivity());
        Intent intent = new Intent(mContext, KnowledgeMoreActivity.class);
        Bundle bundle = new Bundle();
        // Both values travel as Serializable extras, so the list's elements and subjectInfor must
        // be serializable for the Intent to be delivered.
        bundle.putSerializable("knowledges", knowledges);
        bundle.putSerializable("subjectInfor", subjectInfor);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
