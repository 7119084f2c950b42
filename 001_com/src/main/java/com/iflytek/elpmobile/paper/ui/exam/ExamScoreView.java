/*
 * Shows a learner's score for each subject next to the highest and average scores of a chosen
 * comparison group (class, grade or union region), four subjects per ViewPager page, with a dot
 * indicator and a fixed column of row labels beside the pages. setArgs must run before setData,
 * because setData reads the forbid flags that setArgs stores. setData works out which statistics
 * may be shown, then sets the page count, the switcher state, the label column and the content
 * height in that order. switchDataType, which the switcher's listener calls, rebuilds every page
 * for the chosen type. A statistic that is forbidden for every type loses its rows entirely; one
 * forbidden only for the current type shows "--".
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.ui.exam.ExamDataTypeSwitcher.IExamSwitchListener;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamDataType;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamReportViewType;
import com.iflytek.elpmobile.paper.ui.exam.model.ScoreFormatter;
import com.iflytek.elpmobile.paper.ui.exam.model.ScoreGapInfo;
import com.iflytek.elpmobile.paper.ui.exam.widget.DotView;

import java.util.ArrayList;
import java.util.List;

public class ExamScoreView extends ExamBaseView<List<ScoreGapInfo>>{
	/**
	 * Subjects per page; the page count rounds up, so 10 subjects give 3 pages and the last page
	 * holds 2 filled columns.
	 */
	private static final int COLUMN_PER_PAGE = 4;
	/**
	 * Subject row, two high-score rows, own score and two average rows make 6; initHeight drops 2
	 * for each statistic that is forbidden everywhere.
	 */
	private static final int MAX_ROW_NUM = 6;
	/**
	 * Static and set in getContentView, so every row built later depends on that method having
	 * run; all instances share it.
	 */
	private static int ITEM_HEIGHT;
	
	/**
	 * Assigned only when at least one statistic is allowed somewhere; page building reads subjects
	 * from it by position.
	 */
	private List<ScoreGapInfo> scoreGapInfos;
	//最高分差值、最高分、我的、平均分、平均分差值
	
	private ViewPager mViewPager;
	private DotView mDotView;
	private List<View> mPageList;
	
	/**
	 * Never null after setArgs, which falls back to a default object when the bundle has none.
	 */
	private CustomForbidDTO mForbidFlags;
	
	private LinearLayout mContentLayout;
	private LinearLayout mLabelLayout;
	private int mPageSize;
	private ExamDataTypeSwitcher mDataTypeSwitcher;
	/**
	 * Comparison type that page building reads; it stays class until switchDataType changes it.
	 */
	private ExamDataType mDataType = ExamDataType.TypeClass;
	
	private boolean isForbidAvgScoreAll; // 所有对比类型均禁止平均分
	private boolean isForbidHighScoreAll; // 所有对比类型均禁止最高分
	private boolean isShowEntrance; // 是否显示联考区对比
	/**
	 * When true, the "总分" column heading is shown as "语数外总分"; it is read only while pages are
	 * built, so it affects only pages built after it is set.
	 */
	private boolean threeOrX = false;
	
	private TextView tv_only_one_type_text;
	
	public ExamScoreView(Context context) {
		super(context);
	}
	
	public ExamScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getContentView() {
		// ITEM_HEIGHT is taken here, before any row view exists.
		setPadding(0, getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
		ITEM_HEIGHT = getResources().getDimensionPixelSize(AppResources.Dimen.px70);
		setTitle("了解分数差距，合理设定目标", getResources().getDimensionPixelSize(AppResources.Dimen.px26));
		
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		View contentView = layoutInflater.inflate(AppResources.Layout2.paper_exam_score_view, null);
		mContentLayout = (LinearLayout) contentView.findViewById(AppResources.Id.exam_score_content_layout);
		mDataTypeSwitcher = (ExamDataTypeSwitcher) contentView.findViewById(AppResources.Id.exam_data_type_switcher);
		mDataTypeSwitcher.setRelationViews(new ExamReportViewType[] {ExamReportViewType.score,ExamReportViewType.classSubjectsScore,
				ExamReportViewType.subjectsPosition});
		// The listener is the only route from a selection in the switcher to switchDataType; the
		// types array it receives is ignored.
		mDataTypeSwitcher.setOnExamSwitchListener(new IExamSwitchListener() {
			
			@Override
			public void onDataTypeSwitch(ExamDataType dataType, ExamReportViewType[] types) {
				switchDataType(dataType);
			}
		});

		tv_only_one_type_text = (TextView) contentView.findViewById(AppResources.Id.tv_only_one_type_text);
		mLabelLayout = (LinearLayout) contentView.findViewById(AppResources.Id.exam_score_label_layout);
		mViewPager = (ViewPager) contentView.findViewById(AppResources.Id.exam_score_pager);
		mDotView = (DotView) contentView.findViewById(AppResources.Id.exam_score_dot_layout);
		
		return contentView;
	}
	
	@Override
	public void setArgs(Bundle bundle) {
		// The bundle must be non-null.
		mForbidFlags = (CustomForbidDTO) bundle.getSerializable("KEY_FORBID_FLAGS");
		if (mForbidFlags == null) {
			mForbidFlags = new CustomForbidDTO();
		}
	}

	@Override
	public void setData(List<ScoreGapInfo> data) {
		// Empty or null data hides the view and leaves earlier state as it was.
		if (data == null || data.size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		// Only the first entry's union rank is checked; the union option needs that rank plus at
		// least one union statistic that is not forbidden.
		isShowEntrance = (data.get(0).getUnionRank() != null && (!mForbidFlags.isForbid_Union_AvgScore() || !mForbidFlags.isForbid_Union_HighScore()));
		// A statistic counts as forbidden everywhere when class and grade forbid it and the union
		// type is either hidden or also forbids it; with no union rank, forbidding the high score
		// for class and grade is enough.
		isForbidHighScoreAll = mForbidFlags.isForbidHighScore(ExamDataType.TypeClass)
								&& mForbidFlags.isForbidHighScore(ExamDataType.TypeGrade)
								&& (!isShowEntrance || mForbidFlags.isForbidHighScore(ExamDataType.TypeEntrance));
		isForbidAvgScoreAll = (mForbidFlags.isForbidAvgScore(ExamDataType.TypeClass)
								&& mForbidFlags.isForbidAvgScore(ExamDataType.TypeGrade)
								&& (!isShowEntrance || mForbidFlags.isForbidAvgScore(ExamDataType.TypeEntrance)));
		// With both statistics forbidden everywhere only the learner's own score would remain, so
		// the view is hidden instead.
		if (!isForbidAvgScoreAll || !isForbidHighScoreAll) {
			this.scoreGapInfos = data;
		} else {
			setVisibility(View.GONE);
			return ;
		}
		
		// The page list and page count are ready before controlSwitchDataTypeView, because
		// switchDataType rebuilds the pages from them.
		mPageList = new ArrayList<View>();
		initPagerViewsAndDotViews();
		controlSwitchDataTypeView();
		initLabelView();
		initHeight();
	}
	
	private void initPagerViewsAndDotViews() {
		// Ceiling division: 9 subjects give 9 % 4 = 1, so 9 / 4 + 1 = 3 pages; 8 subjects give
		// exactly 2.
		mPageSize = (scoreGapInfos.size() % COLUMN_PER_PAGE) == 0 ? (scoreGapInfos.size() / COLUMN_PER_PAGE) : (scoreGapInfos.size() / COLUMN_PER_PAGE + 1);
		
		mDotView.setCount(mPageSize);
		
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the dot indicator on the page that was swiped to.
				mDotView.select(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
	}
	
	private void controlSwitchDataTypeView() {
		// Visibility is restored first because an earlier setData may have hidden the view.
		mDataTypeSwitcher.setVisibility(VISIBLE);
		setVisibility(View.VISIBLE);
		// A type with both statistics forbidden has nothing to compare, so it is removed from the
		// choices or the view is hidden.
		boolean isClassForbidAll = mForbidFlags.isForbidAvgScore(ExamDataType.TypeClass) && mForbidFlags.isForbidHighScore(ExamDataType.TypeClass);
		boolean isGradeForbidAll = mForbidFlags.isForbidAvgScore(ExamDataType.TypeGrade) && mForbidFlags.isForbidHighScore(ExamDataType.TypeGrade);
		if (isShowEntrance) {
			mDataTypeSwitcher.showEntrance();
			// Only the union type is left, so a fixed caption replaces the switcher.
			if (isClassForbidAll && isGradeForbidAll) {
				mDataTypeSwitcher.setVisibility(View.GONE);
				tv_only_one_type_text.setVisibility(VISIBLE);
				tv_only_one_type_text.setText("与联考区同学的对比");
				mDataTypeSwitcher.switchType(ExamDataType.TypeEntrance);
			}else if (isClassForbidAll) {
				mDataTypeSwitcher.notShowClassEntrance();
				tv_only_one_type_text.setVisibility(View.GONE);
				mDataTypeSwitcher.switchType(ExamDataType.TypeGrade);
			} else if (isGradeForbidAll) {
				mDataTypeSwitcher.notShowGradeEntrance();
				tv_only_one_type_text.setVisibility(View.GONE);
				mDataTypeSwitcher.switchType(ExamDataType.TypeClass);
			} else {
				tv_only_one_type_text.setVisibility(View.GONE);
				mDataTypeSwitcher.switchType(ExamDataType.TypeClass);
			}
		} else {
			mDataTypeSwitcher.hideEntrance();
			// With no union type and both class and grade fully forbidden, no comparison remains.
			if (isClassForbidAll && isGradeForbidAll) {
				setVisibility(View.GONE);
			} else if (isClassForbidAll) {
				mDataTypeSwitcher.setVisibility(View.GONE);
				tv_only_one_type_text.setVisibility(VISIBLE);
				tv_only_one_type_text.setText("与同年级同学的对比");
				mDataTypeSwitcher.switchType(ExamDataType.TypeGrade);
			} else if (isGradeForbidAll) {
				mDataTypeSwitcher.setVisibility(View.GONE);
				tv_only_one_type_text.setVisibility(VISIBLE);
				tv_only_one_type_text.setText("与同班同学的对比");
				mDataTypeSwitcher.switchType(ExamDataType.TypeClass);
			} else {
				tv_only_one_type_text.setVisibility(View.GONE);
				mDataTypeSwitcher.switchType(ExamDataType.TypeClass);
			}
		}	
	}
	
	@Override
	protected void switchDataType(ExamDataType dataType) {
		// Stores the type before rebuilding, since createPagerView reads mDataType; the dot then
		// returns to the first page to match the new adapter.
		mDataType = dataType;
		updateViews();
		mDotView.select(0);
	}
	
	private void updateViews() {
		// Every page is built in advance and kept in mPageList; the adapter uses each page view as
		// its own key, so isViewFromObject compares identity.
		mPageList.clear();
		for (int i = 0; i < mPageSize; i++) {
			mPageList.add(createPagerView(i));
		}
		mViewPager.setAdapter(new PagerAdapter() {
			
			@Override
			public int getCount() {
				return mPageList.size();
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the prebuilt page, so instantiateItem can add the same view again
				// later.
				container.removeView((View) object);
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mPageList.get(position));
				return mPageList.get(position);
			}
		});
	}

	private void initLabelView() {
		// Rows here must match, in order and count, the rows createPagerView adds to each column;
		// a change to one needs the same change in the other.
		mLabelLayout.removeAllViews();
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
		// Each row after the first is pulled up by one px unit so it overlaps the row above; the
		// first row uses params0 without that shift.
		params.topMargin = -getResources().getDimensionPixelSize(AppResources.Dimen.px1);
		mLabelLayout.addView(getLabelTextView("科目", AppResources.State.label), params0);
		if (!isForbidHighScoreAll)  {
			mLabelLayout.addView(getLabelTextView("最高分差值", AppResources.State.label), params);
			mLabelLayout.addView(getLabelTextView("最高分", AppResources.State.label), params);
		}
		mLabelLayout.addView(getLabelTextView("我的分数", AppResources.State.myvalue), params);
		if (!isForbidAvgScoreAll) {
			mLabelLayout.addView(getLabelTextView("平均分", AppResources.State.label), params);
			mLabelLayout.addView(getLabelTextView("平均分差值", AppResources.State.label), params);
		}
	}
	
	/**
	 * 
	 * @param index 当前页位于第几页
	 */
	public View createPagerView(int index) {
		// Builds page index as four vertical columns that hold subjects index * 4 through index *
		// 4 + 3; page 2 shows subjects 8 to 11.
		LinearLayout pagerLayout = new LinearLayout(getContext());
		pagerLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
		params.topMargin = -getResources().getDimensionPixelSize(AppResources.Dimen.px1);

		for (int i = 0; i < COLUMN_PER_PAGE; i++) {
			LinearLayout columnLayout = new LinearLayout(getContext());
			columnLayout.setOrientation(LinearLayout.VERTICAL);
			int pos = index * COLUMN_PER_PAGE + i;
			// A position past the end leaves an empty column, but it is still added so the last
			// page keeps four equal slots.
			if (pos < scoreGapInfos.size()) {
				ScoreGapInfo scoreGapInfo = scoreGapInfos.get(pos);
				// Subject names must be non-null, because they are compared here and measured in
				// getLabelTextView.
				if (threeOrX && scoreGapInfo.getSubjectName().equals("总分")) {
					columnLayout.addView(getLabelTextView("语数外总分", AppResources.State.subject), params0);
				} else {
					columnLayout.addView(getLabelTextView(scoreGapInfo.getSubjectName(), AppResources.State.subject), params0);
				}
				if (!isForbidHighScoreAll) {
					columnLayout.addView(getLabelTextView(getDifferHighestScore(mDataType, scoreGapInfo), AppResources.State.label), params);
					columnLayout.addView(getLabelTextView(getHighestScore(mDataType, scoreGapInfo), AppResources.State.label), params);
				}
				// The learner's own score is always shown, whatever is forbidden.
				columnLayout.addView(getLabelTextView(ScoreFormatter.withoutPointZero((float) scoreGapInfo.getScore()), AppResources.State.myvalue), params);
				if (!isForbidAvgScoreAll) {
					columnLayout.addView(getLabelTextView(getAverageScore(mDataType, scoreGapInfo), AppResources.State.label), params);
					columnLayout.addView(getLabelTextView(getDifferAverageScore(mDataType, scoreGapInfo), AppResources.State.label), params);
				}
			}
			// Zero width with weight 1 splits the page width equally among the four columns.
			LinearLayout.LayoutParams padding = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			padding.leftMargin = getResources().getDimensionPixelSize(AppResources.Dimen.px15);
			pagerLayout.addView(columnLayout,padding);
		}
	
		return pagerLayout;
	}

	private void initHeight() {
		// With the high score forbidden everywhere, 6 - 2 = 4 rows remain, giving a height of 4 *
		// ITEM_HEIGHT minus the px4 offset; setData never lets both statistics be forbidden
		// everywhere here.
		int height = MAX_ROW_NUM;
		if (isForbidHighScoreAll) {
			height -= 2;
		}
		if (isForbidAvgScoreAll) {
			height -= 2;
		}
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
		params.height = height * ITEM_HEIGHT - getResources().getDimensionPixelOffset(AppResources.Dimen.px4);
		mContentLayout.setLayoutParams(params);
	}
	
	private TextView getLabelTextView(String value, int state) {
		TextView textView = new ExamScoreTextView(getContext());
		// A subject name longer than two characters breaks after the second one, so "语数外总分" shows
		// as "语数" above "外总分".
		if (state == AppResources.State.subject && value.length() > 2) {
			StringBuilder stringBuilder = new StringBuilder(value.substring(0, 2));
			stringBuilder.append("\n").append(value.substring(2));
			textView.setText(stringBuilder);
		} else {
			textView.setText(value);
		}
		// Own-score cells use 13 sp text and all other cells 11 sp.
		textView.setTextSize(state == AppResources.State.myvalue ? 13 : 11);
		textView.setBackgroundResource(AppResources.Drawable.bg_exam_score_item);
		textView.setTextColor(getResources().getColorStateList(AppResources.Color.exam_score_item_text_selector));
		((ExamScoreTextView)textView).mergeState(state);
		textView.setGravity(Gravity.CENTER);
		textView.setMaxLines(2);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		return textView;
	}
	
	public String getDifferHighestScore(ExamDataType dataType, ScoreGapInfo gapInfo) {
		// The row stays but shows "--" when the current type forbids the high score; rows are
		// dropped only when every type forbids it.
		return mForbidFlags.isForbidHighScore(dataType) ? "--" : ScoreFormatter.withoutPointZero((float) gapInfo.getDifferHighestScore(dataType));
	}
	
	public String getHighestScore(ExamDataType dataType, ScoreGapInfo gapInfo) {
		return mForbidFlags.isForbidHighScore(dataType) ? "--" : ScoreFormatter.withoutPointZero((float) gapInfo.getHighestScore(dataType));
	}
	
	public String getAverageScore(ExamDataType dataType, ScoreGapInfo gapInfo) {
		return mForbidFlags.isForbidAvgScore(dataType) ? "--" : ScoreFormatter.withoutPointZero((float) gapInfo.getAverageScore(dataType));
	}
	
	public String getDifferAverageScore(ExamDataType dataType, ScoreGapInfo gapInfo) {
		return mForbidFlags.isForbidAvgScore(dataType) ? "--" : ScoreFormatter.withoutPointZero((float) gapInfo.getDifferAverageScore(dataType));
	}
	
	/**
	 * Adds caller-chosen states to the drawable state; mergeState stores them and
	 * refreshDrawableState makes onCreateDrawableState include them.
	 */
	private class ExamScoreTextView extends TextView {

		private int[] mStates;
		
		public ExamScoreTextView(Context context) {
			super(context);
		}
		
		public void mergeState(int ...states) {
			mStates = states;
			refreshDrawableState();
		}
		
		@Override
		protected int[] onCreateDrawableState(int extraSpace) {
			int[] drawableState;
			if (mStates != null && mStates.length > 0) {
				// Extra space is reserved for the custom states so mergeDrawableStates has room
				// for them.
				drawableState = super.onCreateDrawableState(extraSpace + mStates.length);
				mergeDrawableStates(drawableState, mStates);
			} else {
				drawableState = super.onCreateDrawableState(extraSpace);
			}
			return drawableState;
		}
	}

	@Override
	public void set3orXView(boolean isThreeOrX) {
		// Takes effect only on pages built after this call.
		this.threeOrX = isThreeOrX;
	}
}
