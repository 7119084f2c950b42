/*
 * Shows a student's score ratio for each question against class or grade ratios as bar charts,
 * five questions per page, in a ViewPager with a dot indicator. setData caches the question
 * labels, all three ratio arrays and both sets of tip texts. The private setData sizes the dots,
 * and selectData cuts the arrays into pages, growing or shrinking the chart list before the
 * adapter rebuilds. The class/grade switcher calls switchDataType, which re-pages from the cached
 * arrays. getContentView must run first, because it creates the dot view, chart list and adapter
 * that the data methods use.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.RatioContrastInfo;
import com.iflytek.elpmobile.paper.ui.exam.widget.DotView;
import com.iflytek.elpmobile.paper.widget.QuestionScoreRatioChartView;

import java.util.ArrayList;
import java.util.List;

public class QuestionScoreRatioView extends ExamBaseView<RatioContrastInfo> {

	/**
	 * Number of questions per chart page; every page's arrays have this length and are padded when
	 * the data runs out.
	 */
	private static final int GRAPH_SUBJECTS_COUNT = 5;

	private DotView mDotView;

	/**
	 * Holds one chart per page, in page order; the adapter serves these same objects as its pages.
	 */
	private List<QuestionScoreRatioChartView> mBarCharts = new ArrayList<QuestionScoreRatioChartView>();

	private PagerAdapter mPagerAdapter;
	/**
	 * Cached so that class/grade switches can redraw without new data; the arrays are empty until
	 * data arrives.
	 */
	private String[] mQuestions = new String[0];
	private Double[] mMyScoreRatios = new Double[0];
	private Double[] mClassRatios = new Double[0];
	private Double[] mGradeRatios = new Double[0];
	private String mClassTipsTitle;
	private String mClassTipsDesc;
	private String mGradeTipsTitle;
	private String mGradeTipsDesc;

	public QuestionScoreRatioView(Context context) {
		super(context);
	}

	@Override
	protected View getContentView() {
		// The base container serves only as the inflate parent, with attachToRoot false. The root
		// therefore gets proper layout params but is returned unattached.
		FrameLayout layout_container = (FrameLayout) findViewById(AppResources.Id.exam_base_container);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(AppResources.Layout2.paper_question_score_ratio_view, layout_container, false);
		ViewPager viewPager = (ViewPager) layout.findViewById(AppResources.Id.viewpager);
		mDotView = (DotView) layout.findViewById(AppResources.Id.dotview);
		mBarCharts = new ArrayList<QuestionScoreRatioChartView>();
		mPagerAdapter = new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page object is the chart view itself, which is why isViewFromObject compares
				// by identity.
				container.addView(mBarCharts.get(position));
				return mBarCharts.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mBarCharts.size();
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged re-create every page, because charts
				// are refilled or replaced while their positions stay the same.
				return POSITION_NONE;
			}
		};
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mDotView.select(position);
				Log.e("viewpager", "mGraphViews.size():" + mBarCharts.size() + " mPagerAdapter.getCount():" + mPagerAdapter.getCount());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 班级/年级数据切换
		ExamDataTypeSwitcher examDataTypeSwitcher = (ExamDataTypeSwitcher) layout
				.findViewById(AppResources.Id.exam_data_type_switcher);
		examDataTypeSwitcher
				.setOnExamSwitchListener(new ExamDataTypeSwitcher.IExamSwitchListener() {

					@Override
					public void onDataTypeSwitch(ExamReportEnums.ExamDataType type,
							ExamReportEnums.ExamReportViewType[] residing) {
						switchDataType(type);
					}
				});
		return layout;
	}


	@Override
	public void set3orXView(boolean flag) {
	}

	@Override
	protected void switchDataType(ExamReportEnums.ExamDataType type) {
		// Both cases keep the student's own ratios and swap only the comparison series and the tip
		// text; other data types leave the display unchanged.
		switch (type) {
		case TypeClass:
			selectData(mQuestions, mMyScoreRatios, mClassRatios);
			setSummary(mClassTipsTitle, mClassTipsDesc);
			break;
		case TypeGrade:
			selectData(mQuestions, mMyScoreRatios, mGradeRatios);
			setSummary(mGradeTipsTitle, mGradeTipsDesc);
			break;
		default:
			break;
		}

	}

	@Override
	public void setData(RatioContrastInfo info) {
		// Question labels are 1-based positions as strings, e.g. count 3 gives "1", "2" and "3".
		// The float ratios are widened to double.
		int count = info.getQuestionCount();
		mQuestions = new String[count];
		mMyScoreRatios = new Double[count];
		mClassRatios = new Double[count];
		mGradeRatios = new Double[count];
		for (int i = 0; i < count; i++) {
			mQuestions[i] = String.valueOf(i + 1);
		}
		for (int i = 0; i < count; i++) {
			mMyScoreRatios[i] = (double) info.getMyRatioFloat(i);
		}
		for (int i = 0; i < count; i++) {
			mClassRatios[i] = (double) info.getClassRatioFloat(i);
		}
		for (int i = 0; i < count; i++) {
			mGradeRatios[i] = (double) info.getGradeRatioFloat(i);
		}
		// Class comparison is the initial view; the tips are stored after the charts are filled,
		// and then the class tips are shown.
		setData(mQuestions, mMyScoreRatios, mClassRatios);
		
		mClassTipsTitle = info.getClassTipsTitle();
		mClassTipsDesc = info.getClassTipsDesc();
		mGradeTipsTitle = info.getGradeTipsTitle();
		mGradeTipsDesc = info.getGradeTipsDesc();
		this.setSummary(mClassTipsTitle, mClassTipsDesc);
	}

	public void selectData(String[] test, Double[] myRatios,
			Double[] classRatios) {
		// Only the shortest of the three arrays counts. Pages = (min - 1) / 5 + 1, so 12 questions
		// give 11 / 5 + 1 = 3 pages: 1-5, 6-10 and 11-12. With min 0, -1 / 5 truncates to 0, so
		// one page exists, but the loop fills no chart.
		int min = Math.min(myRatios.length, classRatios.length);
		min = Math.min(min, test.length);
		int pageSize = (min - 1) / GRAPH_SUBJECTS_COUNT + 1;
		// Existing charts are reused; only the shortfall is created and any surplus is removed
		// from the end, so list index equals page number.
		while(mBarCharts.size() < pageSize) {
			mBarCharts.add(new QuestionScoreRatioChartView(this.getContext()));			
		}
		while(mBarCharts.size() > pageSize) {
			mBarCharts.remove(mBarCharts.size() - 1);			
		}		
		Log.e("viewpager", "mGraphViews.size():" + mBarCharts.size() + " pageSize:" + pageSize);
		for (int i = 0; i < min; i += GRAPH_SUBJECTS_COUNT) {
			String[] tmpQuestions = null;
			Double[] tmpMyRatios = null;
			Double[] tmpClassRatios = null;
			if (min >= i + GRAPH_SUBJECTS_COUNT) {
				// 有完整GRAPH_SUBJECTS_COUNT个数
				tmpQuestions = new String[GRAPH_SUBJECTS_COUNT];
				tmpMyRatios = new Double[GRAPH_SUBJECTS_COUNT];
				tmpClassRatios = new Double[GRAPH_SUBJECTS_COUNT];
				for (int j = 0; j < GRAPH_SUBJECTS_COUNT; j++) {
					tmpQuestions[j] = test[i + j];
					tmpMyRatios[j] = myRatios[i + j];
					tmpClassRatios[j] = classRatios[i + j];
				}
				mBarCharts.get(i / GRAPH_SUBJECTS_COUNT).setData(tmpQuestions,
						tmpMyRatios, tmpClassRatios);
			} else {
				// 不完整的GRAPH_SUBJECTS_COUNT个数
				tmpQuestions = new String[GRAPH_SUBJECTS_COUNT];
				tmpMyRatios = new Double[GRAPH_SUBJECTS_COUNT];
				tmpClassRatios = new Double[GRAPH_SUBJECTS_COUNT];
				// The last page copies the remaining min - i items, e.g. two for questions 11-12.
				// It fills the remaining slots with empty labels and 0.0 ratios so every chart
				// still gets five entries.
				for (int j = 0; j < min - i; j++) {
					tmpQuestions[j] = test[i + j];
					tmpMyRatios[j] = myRatios[i + j];
					tmpClassRatios[j] = classRatios[i + j];
				}
				for (int j = min - i; j < GRAPH_SUBJECTS_COUNT; j++) {
					tmpQuestions[j] = "";
					tmpMyRatios[j] = 0.0;
					tmpClassRatios[j] = 0.0;
				}
				mBarCharts.get(i / GRAPH_SUBJECTS_COUNT).setData(tmpQuestions,
						tmpMyRatios, tmpClassRatios);
			}
		}
		// Needed after charts are added, removed or refilled; together with POSITION_NONE it
		// redraws all pages.
		mPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * paperid is used as the question count for the labels, and the primitive arrays are boxed
	 * into the cached fields. Unlike the RatioContrastInfo overload, this one leaves the tip texts
	 * unchanged.
	 */
	public void setData(int paperid, double[] myScoreRatios,
			double[] classRatios, double[] gradeRatios) {
		mQuestions = new String[paperid];
		mMyScoreRatios = new Double[myScoreRatios.length];
		mClassRatios = new Double[classRatios.length];
		mGradeRatios = new Double[gradeRatios.length];

		for (int i = 0; i < paperid; i++) {
			mQuestions[i] = String.valueOf(i + 1);
		}
		for (int i = 0; i < myScoreRatios.length; i++) {
			mMyScoreRatios[i] = myScoreRatios[i];
		}
		for (int i = 0; i < classRatios.length; i++) {
			mClassRatios[i] = classRatios[i];
		}
		for (int i = 0; i < gradeRatios.length; i++) {
			mGradeRatios[i] = gradeRatios[i];
		}
		setData(mQuestions, mMyScoreRatios, mClassRatios);
	}

	/**
	 * Sets the dot count with the same page formula that selectData uses, so the indicator matches
	 * the pages it builds.
	 */
	private void setData(String[] test, Double[] myRatios, Double[] classRatios) {

		int min = Math.min(myRatios.length, classRatios.length);
		min = Math.min(min, test.length);
		int pageSize = (min - 1) / GRAPH_SUBJECTS_COUNT + 1;
		mDotView.setCount(pageSize);

		selectData(test, myRatios, classRatios);
	}

	@Override
	public void setArgs(Bundle args) {
	}

}
