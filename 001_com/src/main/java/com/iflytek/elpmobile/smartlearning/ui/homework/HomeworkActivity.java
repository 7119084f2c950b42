/*
 * Shows homework as one list page per subject in a ViewPager, with a subject navigation strip kept
 * in step with it. On the first resume it queries subjects; on success it builds the strip and the
 * pages, then queries papers for the current subject, and later resumes refresh only that
 * subject's papers. Paper results are placed on the page whose subject id matches. Swiping and
 * strip taps both go through handleSubjectsChange, which moves both widgets and loads a page's
 * papers only if that page has none yet.
 */
package com.iflytek.elpmobile.smartlearning.ui.homework;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.SubjectInfo;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyNavigateListView;
import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;

import java.util.ArrayList;
import java.util.List;

public class HomeworkActivity extends BaseActivitywithTitle implements
		ViewPager.OnPageChangeListener, HeadViewListener, SubjectsQueryCallback,
		PaperQueryCallback, NavigateItemClickListener {

	private RelativeLayout mNavigationLayout;

	private TextView mNoHomework;

	private ViewPager mViewPager;

	/**
	 * Index into mSubjectInfos and mViewList, which share order and size; the strip position uses
	 * the same index.
	 */
	private int mCurrentPage = 0;

	private List<HomeworkListView> mViewList;

	private List<SubjectInfo> mSubjectInfos;

	StudyNavigateListView mSubjectNavigateListView;

	SubjectInfo mCurrentSubject;

	/**
	 * Given to every page's list view when the pager is built.
	 */
	private View.OnClickListener mClickListener = new HomeworkClickListener(this);

	@Override
	protected View loadContentView() {
		headView.setTitle("作业");
		headView.setRightViewVisibility(View.GONE);
		headView.setListener(this);

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_homework, null);

		mNavigationLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_homework_navigation);
		mNoHomework = (TextView) contentView.findViewById(R.id.txt_no_homework);

		mViewPager = (ViewPager) contentView.findViewById(R.id.vp_homework);

		return contentView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null subject list means no successful subject query yet, including after a failure, so
		// the next resume retries; otherwise only the current subject's papers are refreshed,
		// without the loading dialog.
		if (mSubjectInfos == null) {
			mLoadingDialog.show("正在获取作业列表");
			HomeworkQueryManager.getInstance().querySubjects(HomeworkActivity.this);
		} else {
			HomeworkQueryManager.getInstance().queryPapers(mCurrentSubject.getSubjectId(),
					HomeworkActivity.this);
		}
	}

	@Override
	public void onQueryHomeworkSubjectsSuc(List<SubjectInfo> subjects) {
		mNoHomework.setVisibility(View.GONE);
		mViewPager.setVisibility(View.VISIBLE);
		mNavigationLayout.setVisibility(View.VISIBLE);

		mSubjectInfos = subjects;
		// Needs at least mCurrentPage + 1 subjects. The loading dialog shown in onResume stays up
		// until the paper query answers.
		mCurrentSubject = mSubjectInfos.get(mCurrentPage);
		initNavigateListView();
		initViewPager();
		HomeworkQueryManager.getInstance().queryPapers(mCurrentSubject.getSubjectId(),
				HomeworkActivity.this);
	}

	@Override
	protected void loadDataBeforeView() {
	}

	@Override
	public void onQueryHomeworkSubjectsFailed(int errorCode, String msg) {
		// mSubjectInfos stays null here, so onResume will query subjects again.
		mLoadingDialog.dismiss();
		mNoHomework.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.GONE);
		mNavigationLayout.setVisibility(View.GONE);
	}

	private void initNavigateListView() {
		// Names are added in subject order, so strip position i matches page i.
		List<String> subjectNames = new ArrayList<String>();
		for (int i = 0; i < mSubjectInfos.size(); i++) {
			subjectNames.add(mSubjectInfos.get(i).getSubjectName());
		}
		mSubjectNavigateListView = new StudyNavigateListView(this,
				subjectNames);
		mSubjectNavigateListView.setSelectListener(this);
		mSubjectNavigateListView.setSelectedPosition(mCurrentPage);

		FrameLayout.LayoutParams integralParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mNavigationLayout.addView(mSubjectNavigateListView, integralParams);
	}

	private void initViewPager() {
		mViewList = new ArrayList<HomeworkListView>();
		for (int i = 0; i < mSubjectInfos.size(); i++) {
			HomeworkListView homeworkListView = new HomeworkListView(this);
			homeworkListView.setOnClickListener(mClickListener);
			mViewList.add(homeworkListView);
		}
		HomeworkActivity$HomeworkViewPageAdapter adapter = new HomeworkActivity$HomeworkViewPageAdapter(
				this, this, mViewList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		// The offscreen limit equals the page count (for example 5 subjects gives 5), so all pages
		// stay attached and papers already loaded are kept while paging.
		mViewPager.setOffscreenPageLimit(mViewList.size());
		mViewPager.setCurrentItem(mCurrentPage);

	}

	@Override
	public byte activityId() {
		return 0;
	}

	@Override
	public void onNavigationViewItemClick(int position) {
		handleSubjectsChange(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Posts the page index and fractional offset to the navigation view, so the strip follows
		// the swipe.
		mSubjectNavigateListView.post(new PageScrollRunnable(this, position,
				positionOffset));
	}

	@Override
	public void onPageSelected(int position) {
		handleSubjectsChange(position);
	}

	private void handleSubjectsChange(int position) {
		mCurrentPage = position;
		mSubjectNavigateListView.setSelectedPosition(mCurrentPage);
		mCurrentSubject = mSubjectInfos.get(mCurrentPage);
		mViewPager.setCurrentItem(mCurrentPage);
		// A page without an adapter has never received papers, so only then is a query made; pages
		// that are already loaded are not refreshed here.
		if (mViewList.get(mCurrentPage).getAdapter() == null) {
			mLoadingDialog.show("正在获取作业列表");
			HomeworkQueryManager.getInstance().queryPapers(mCurrentSubject.getSubjectId(),
					HomeworkActivity.this);
		}
	}


	@Override
	public void onQueryHomeworkPaperSuc(List<HomeworkPaper> homeworkPapers,
			String subjectId) {
		mLoadingDialog.dismiss();
		// Results carry their subject id, so a late answer for an earlier subject lands on its own
		// page; an unknown id (-1) is dropped.
		int index = getIndexBySubjectId(subjectId);
		if (index >= 0) {
			mViewList.get(index).loadPapers(homeworkPapers, mSubjectInfos.get(index).getSubjectName());
		}
	}


	@Override
	public void onQueryHomeworkPaperFailed(int errorCode, String msg) {
		mLoadingDialog.dismiss();
		CustomToast.showErrorCode(this, errorCode, 0);
	}
	
	/**
	 * Linear search by subject id; returns -1 while subjects are unloaded or when no subject
	 * matches.
	 */
	private int getIndexBySubjectId(String subjectId) {
		if (mSubjectInfos != null) {
			for (int i = 0; i < mSubjectInfos.size(); i++) {
				if (mSubjectInfos.get(i).getSubjectId().equals(subjectId)) {
					return i;
				}
			}
		}
		return -1;
		
	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View left, View right) {

	}

}
