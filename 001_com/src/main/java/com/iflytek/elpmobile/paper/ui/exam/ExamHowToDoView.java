/*
 * Shows the subjects that pulled an exam score down, or a full-mark notice, followed by a bottom
 * summary in both cases. getContentView inflates the layout and assigns every view field, so it
 * must have run before setData, which dereferences those fields. setArgs supplies the subjects
 * that may open a single-subject report. setData stores an ExamHowTodo and rebuilds the section:
 * one centred ExamHowToDoItemView card, or two cards on either side of an invisible spacer, plus
 * one analysis line per subject. A tap on a card goes through gotoSingleSubjectReport. That method
 * looks up the subject in the setArgs list and then notifies the subject-change listener.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.events.report.ReportEvents;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamHowTodo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportViewProvider;
import com.iflytek.elpmobile.paper.ui.exam.model.LagBehindSubject;

import java.util.List;

public class ExamHowToDoView extends ExamBaseView<ExamHowTodo> {

	private static final String TAG = "ExamHowToDoView";
	/**
	 * Id for the invisible centre spacer; the two-card layout positions its cards LEFT_OF and
	 * RIGHT_OF this id.
	 */
	private static final int OCCUPY_VIEW_ID = 0x8001;
	/**
	 * Null or empty means single-subject reports cannot be opened, and a tap shows a toast
	 * instead.
	 */
	private List<SingleSubjectExamInfo> mSubjectInfoList;
	
	private TextView mTopSummary;
	private TextView mFullMark;
	private TextView mBottomSummary;
	private RelativeLayout mMiddlePanel;
	private TextView mLagAnalysis1;
	private TextView mLagAnalysis2;
	private ExamHowTodo mHowToDoData;
	private OnExamReportSubjectChangeListener mSubjectChangeListener;
	private LinearLayout mBottomSummaryPanel;

	public ExamHowToDoView(Context context) {
		super(context);
	}
	
	@Override
	protected void switchDataType(ExamReportEnums.ExamDataType dataType) {
		// Empty: a change of data type leaves this section as it is.
		;
	}

	@Override
	protected View getContentView() {
		setPadding(0, getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
		this.setTitle(ExamReportViewProvider.getHowToDoTitle(), getResources().getDimensionPixelSize(AppResources.Dimen.px59));
		hideDivider();
		// Inflated without a parent; the caller attaches the returned view, so the XML root's
		// layout_ attributes are not applied here.
		View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_exam_how_to_do, null);
		mTopSummary = (TextView) view.findViewById(AppResources.Id.exam_how_to_do_top_summary);
		mFullMark = (TextView) view.findViewById(AppResources.Id.exam_how_to_do_fullmark);
		mBottomSummary = (TextView) view.findViewById(AppResources.Id.exam_how_to_do_bottom_summary);
		mMiddlePanel = (RelativeLayout) view.findViewById(AppResources.Id.exam_how_to_do_middle);
		mLagAnalysis1 = (TextView) view.findViewById(AppResources.Id.exam_how_to_do_lag_behind_1_analysis);
		mLagAnalysis2 = (TextView) view.findViewById(AppResources.Id.exam_how_to_do_lag_behind_2_analysis);
		mBottomSummaryPanel = (LinearLayout) view.findViewById(AppResources.Id.exam_how_to_do_bottom_summary_pannel);	
		return view;
	}

	@Override
	public void setArgs(Bundle args) {
		// A missing key leaves the list null, which gotoSingleSubjectReport treats like an empty
		// list.
		mSubjectInfoList = (List<SingleSubjectExamInfo>) args.getSerializable("KEY_SUBJECT_LIST");
		if(args.containsKey("KEY_BACKGROUND")){
			setBackgroundResource(args.getInt("KEY_BACKGROUND"));
		}
	}

	@Override
	public void setData(ExamHowTodo data) {
		// Every call rebuilds the whole section from the new data.
		mHowToDoData = data;
		initViewByData();
	}
	@Override
	public void set3orXView(boolean x3) {
	}
	public void setOnSubjectChangeListener(OnExamReportSubjectChangeListener listener) {
		mSubjectChangeListener = listener;
	}
	/**
	 * When the data is not full mark, the lag list must hold at least one entry; a size of 1
	 * builds one card, and any larger size uses only the first two entries.
	 */
	private void initViewByData() {
		if (mHowToDoData.isFullMark()) {
			// 显示满分
			showFullMarkView();
		} else {
			// 显示数据
			mFullMark.setVisibility(View.GONE);
			// These views are made visible again because an earlier full-mark setData may have
			// hidden them.
			mTopSummary.setVisibility(View.VISIBLE);
			mMiddlePanel.setVisibility(View.VISIBLE);
			mLagAnalysis1.setVisibility(View.VISIBLE);
			mLagAnalysis2.setVisibility(View.VISIBLE);
			
			List<LagBehindSubject> mlagSubjects = mHowToDoData.getMlagSubjects();
			String topSummary;
			if (mlagSubjects.size() == 1) {
				topSummary = "拉分的学科是" + mlagSubjects.get(0).getSubjectName();
				addOneSubjectView(mlagSubjects);
			} else {
				// The summary joins the two subject names with a connector, for example "...A和B".
				topSummary = "拉分的学科是" + mlagSubjects.get(0).getSubjectName() + "和" + mlagSubjects.get(1).getSubjectName();
				addTwoSubjectView(mlagSubjects);
			}
			
			
			mTopSummary.setText(topSummary);
			
			// 下面两个分析
			addAnalysisInfo(mlagSubjects);
		}
		// Runs in both branches, because showFullMarkView does not touch the bottom panel.
		addSummaryTip();
	}
	
	private void addSummaryTip() {
		mBottomSummaryPanel.setVisibility(View.VISIBLE);
		mBottomSummary.setVisibility(View.VISIBLE);
		mBottomSummary.setText(mHowToDoData.getBottomSummary());
	}

	/**
	 * For a single-subject list subject2 stays null, so the second analysis line is hidden.
	 */
	private void addAnalysisInfo(List<LagBehindSubject> mlagSubjects) {
		LagBehindSubject subject1 = null;
		LagBehindSubject subject2 = null;
		if (mlagSubjects.size() == 1) {
			subject1 =  mlagSubjects.get(0);
		} else {
			subject1 =  mlagSubjects.get(0);
			subject2 =  mlagSubjects.get(1);
		}
		
		if (subject1 != null) {
			mLagAnalysis1.setVisibility(View.VISIBLE);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			String subjectTxt = subject1.getSubjectName();
			// Each line is a fixed prefix plus the subject name, followed directly by that
			// subject's analysis text; no spans are applied.
			SpannableString subjectTxtSpan = new SpannableString("劣势学科" + subjectTxt);
			SpannableString subjectAnalysisTxt = new SpannableString(subject1.getSubjectAnalysis());
			builder.append(subjectTxtSpan);
			builder.append(subjectAnalysisTxt);
			mLagAnalysis1.setText(builder);
		} else {
			mLagAnalysis1.setVisibility(View.GONE);
		}
		
		if (subject2 != null) {
			mLagAnalysis2.setVisibility(View.VISIBLE);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			String subjectTxt = subject2.getSubjectName();
			SpannableString subjectTxtSpan = new SpannableString("劣势学科" + subjectTxt);
			SpannableString subjectAnalysisTxt = new SpannableString(subject2.getSubjectAnalysis());
			builder.append(subjectTxtSpan);
			builder.append(subjectAnalysisTxt);
			mLagAnalysis2.setText(builder);
		} else {
			mLagAnalysis2.setVisibility(View.GONE);
		}
	}

	private void addTwoSubjectView(final List<LagBehindSubject> mlagSubjects) {
		// Clearing first keeps repeated setData calls from stacking cards on top of old ones.
		mMiddlePanel.removeAllViews();
		final LagBehindSubject subject1 =  mlagSubjects.get(0);
		final LagBehindSubject subject2 =  mlagSubjects.get(1);
		View occupyView = new View(getContext());
		// The spacer is 0 px wide, 1 px high and transparent, and it is centred horizontally. With
		// a px61 margin on each card, the pair sits evenly around the panel's centre.
		RelativeLayout.LayoutParams occupy = new RelativeLayout.LayoutParams(0, 1);
		occupyView.setBackgroundColor(Color.TRANSPARENT);
		occupy.addRule(RelativeLayout.CENTER_HORIZONTAL);
		occupyView.setId(OCCUPY_VIEW_ID);
		mMiddlePanel.addView(occupyView, occupy);
		
		ExamHowToDoItemView howToDo = new ExamHowToDoItemView(getContext());
		RelativeLayout.LayoutParams howToDoLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		howToDoLayout.addRule(RelativeLayout.LEFT_OF, OCCUPY_VIEW_ID);
		howToDoLayout.rightMargin = getResources().getDimensionPixelSize(AppResources.Dimen.px61);
		howToDo.setScore(subject1.getScore());
		howToDo.setSubjectNameTxt(subject1.getSubjectName());
		howToDo.setSubjectLevelText(subject1.getSubjectLevel());
		howToDo.setOnViewReportClickListener(new ExamHowToDoItemView.OnViewReportClickListener() {
			@Override
			public void onViewSingleReport(String subject) {
				gotoSingleSubjectReport(subject);
			}
		});
		mMiddlePanel.addView(howToDo, howToDoLayout);
		
		ExamHowToDoItemView howToDo2 = new ExamHowToDoItemView(getContext());
		RelativeLayout.LayoutParams lparam2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparam2.addRule(RelativeLayout.RIGHT_OF, OCCUPY_VIEW_ID);		
		lparam2.leftMargin = getResources().getDimensionPixelSize(AppResources.Dimen.px61);
		// Only the right card swaps in the right-side backgrounds; the left card keeps the
		// layout's defaults.
		howToDo2.setHowToDoBg(AppResources.Drawable.exam_how_to_do_lag_behind_right_img);
		howToDo2.setSubjectNameBg(AppResources.Drawable.exam_how_to_do_lag_behind_right_text_img);
		howToDo2.setScore(subject2.getScore());
		howToDo2.setSubjectNameTxt(subject2.getSubjectName());
		howToDo2.setSubjectLevelText(subject2.getSubjectLevel());
		howToDo2.setOnViewReportClickListener(new ExamHowToDoItemView.OnViewReportClickListener() {
			@Override
			public void onViewSingleReport(String subject) {
				gotoSingleSubjectReport(subject);
			}
		});
		mMiddlePanel.addView(howToDo2, lparam2);
	}
	
	/**
	 * An empty name returns silently. If the list is null or empty, a short toast is shown.
	 * Otherwise the list is scanned for an exact name match; the first match notifies the listener
	 * and logs the report event. If no entry matches, nothing happens.
	 */
	private void gotoSingleSubjectReport(String subject) {
		// 点击查看单科报告
		if (TextUtils.isEmpty(subject))
			return;
		if (mSubjectInfoList == null || mSubjectInfoList.size() == 0) {
			Toast.makeText(getContext(), "非VIP用户不支持查看", Toast.LENGTH_SHORT).show();
		} else {
			for (SingleSubjectExamInfo subjectInfo : mSubjectInfoList) {
				// Each list entry must have a non-null subject name, because equals is called on
				// it.
				if (subjectInfo.getSubjectName().equals(subject)) {
					if (mSubjectChangeListener != null) {
						mSubjectChangeListener.onSubjectChange(subject);
					}
					ReportEvents.onViewSingleSubjectReport(getContext(), subject);
					return;
				}
			}
		}
	}
	
	/**
	 * Builds the single-card case: one card centred horizontally, with no spacer.
	 */
	private void addOneSubjectView(List<LagBehindSubject> mlagSubjects) {
		mMiddlePanel.removeAllViews();
		final LagBehindSubject subject =  mlagSubjects.get(0);
		ExamHowToDoItemView howToDo = new ExamHowToDoItemView(getContext());
		RelativeLayout.LayoutParams howToDoLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		howToDoLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		howToDo.setScore(subject.getScore());
		howToDo.setSubjectNameTxt(subject.getSubjectName());
		howToDo.setSubjectLevelText(subject.getSubjectLevel());
		howToDo.setOnViewReportClickListener(new ExamHowToDoItemView.OnViewReportClickListener() {
			@Override
			public void onViewSingleReport(String subjectName) {
				gotoSingleSubjectReport(subjectName);
			}
		});
		mMiddlePanel.addView(howToDo, howToDoLayout);
	}

	/**
	 * Hides the subject content and shows the full-mark view. The bottom summary is left for
	 * addSummaryTip.
	 */
	private void showFullMarkView() {
		mFullMark.setVisibility(View.VISIBLE);
		mTopSummary.setVisibility(View.GONE);
		mMiddlePanel.setVisibility(View.GONE);
		mLagAnalysis1.setVisibility(View.GONE);
		mLagAnalysis2.setVisibility(View.GONE);
	}

}
