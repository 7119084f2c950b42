/*
 * Builds a fixed, scrollable report page for one subject: a subject header, a title that depends
 * on the exam period, three captioned NotVipKonwledgeView sections for the low, average and good
 * knowledge groups, and a consolidation-exercise section. The subject comes from the
 * "subject_infor" fragment argument read in onFragmentCreate, and buildContent needs it for the
 * header. The built ScrollView is kept in a field and returned again whenever the fragment's view
 * is recreated. The other lifecycle hooks do nothing.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;
import com.iflytek.elpmobile.paper.ui.exam.ExamFreeTitleTextView;
import com.iflytek.elpmobile.paper.ui.prepareexam.model.NotVipViewType;
import com.iflytek.elpmobile.paper.utils.ExamPeriodHelper;

public class FreePrepareExamReportSubjectFragment extends BaseFragment{

	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private SSubjectInfor subjectInfor;
	private View.OnClickListener clickListener;

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
		// Must run before buildContent, which calls getSubjectName on this value.
		subjectInfor = (SSubjectInfor) getArguments().get("subject_infor");
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The content is built only on the first call. Later calls reuse the same ScrollView and
		// its children.
		if(scrollView == null){
			buildContent();
		}else{
			// An Android view can have only one parent, so the cached view is detached from its
			// old container before it is returned to be attached again.
			ViewParent parent = scrollView.getParent();
			if(parent != null){
				((ViewGroup)parent).removeView(scrollView);
			}
		}
		return scrollView;
	}

	private void buildContent(){
		scrollView = new ScrollView(getActivity());
		scrollView.setVerticalScrollBarEnabled(false);
		
		contentLayout = new LinearLayout(getActivity());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		
		// A ScrollView holds a single direct child, so every section goes into contentLayout
		// rather than the ScrollView.
		scrollView.addView(contentLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		SubjectHeaderView headerView = new SubjectHeaderView(getActivity(), subjectInfor.getSubjectName());
		contentLayout.addView(headerView);
		
		ExamFreeTitleTextView title1= new ExamFreeTitleTextView(getActivity());
        String term = "";
		// examPeriod 0 selects the mid-term wording for both the title and the term inserted into
		// the section captions below. Any other value selects the final-exam wording.
		if (ExamPeriodHelper.examPeriod == 0) {
			title1.setText(UserManager.getInstance().getStudentInfo().getName() + "在该半学期未掌握考点分析");
            term = "期中";
		} else {
			title1.setText(UserManager.getInstance().getStudentInfo().getName() + "本学期未掌握考点分析");
            term = "期末";
		}
		contentLayout.addView(title1, ExamFreeTitleTextView.getLinearLayoutParams());

		// This one params object, with a 21 dp top margin converted to pixels, is shared by the
		// three captions and the consolidation view. A change to it affects all four.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = DensityUtils.dip2px(getActivity(), 21.0F);
		
		TextView knowledgeTitle1 = (TextView) View.inflate(getActivity(), R.layout.paper_prepare_exam_report_knowledge_title, null);
		knowledgeTitle1.setText("1." + UserManager.getInstance().getStudentInfo().getName() + "掌握了以下考点\n" + term + "考试就不会拖后腿");
		contentLayout.addView(knowledgeTitle1, layoutParams);
		
		// Children are shown in the order they are added, so each caption is added just before the
		// knowledge view it describes.
		NotVipKonwledgeView view1 = new NotVipKonwledgeView(getActivity());
		view1.setViewType(NotVipViewType.HoldBadKonwledge);
		contentLayout.addView(view1);
		
		TextView knowledgeTitle2 =  (TextView) View.inflate(getActivity(), R.layout.paper_prepare_exam_report_knowledge_title, null);
		knowledgeTitle2.setText("2." + UserManager.getInstance().getStudentInfo().getName() + "掌握了以下考点\n" + term + "考试就能与别人拉开差距");
		contentLayout.addView(knowledgeTitle2, layoutParams);
		NotVipKonwledgeView view2 = new NotVipKonwledgeView(getActivity());
		view2.setViewType(NotVipViewType.HoldAverageKonwledge);
		contentLayout.addView(view2);
		
		TextView knowledgeTitle3 = (TextView) View.inflate(getActivity(), R.layout.paper_prepare_exam_report_knowledge_title, null);
		knowledgeTitle3.setText("3." + UserManager.getInstance().getStudentInfo().getName() + "掌握了以下考点\n" + term + "考试就可以争当学霸");
		contentLayout.addView(knowledgeTitle3, layoutParams);
		NotVipKonwledgeView view3 = new NotVipKonwledgeView(getActivity());
		view3.setViewType(NotVipViewType.HoldGoodKonwledge);
		contentLayout.addView(view3);
		
		ExamFreeTitleTextView title2 = new ExamFreeTitleTextView(getActivity());
		title2.setText("巩固练习");
		contentLayout.addView(title2, ExamFreeTitleTextView.getLinearLayoutParams());
		
		// Unlike the three knowledge views above, this one is added with the shared margin params.
		NotVipKonwledgeView view4 = new NotVipKonwledgeView(getActivity());
		view4.setViewType(NotVipViewType.ConsolidationExercise);
		contentLayout.addView(view4, layoutParams);
		
	}
	
	@Override
	public void onFragmentResume() {
		
	}

	@Override
	public void onFragmentPause() {
		
	}

	@Override
	public View onFragmentDestroyView() {
		// Returns null and does nothing on teardown; the cached scrollView survives for reuse in
		// onCreateFragmentView.
		return null;
	}

	@Override
	public void onFragmentDestroy() {
		
	}
}
