/*
 * Displays how many points a student lost on easy, medium and hard questions in one exam. Each
 * difficulty gets its own chart, colored label, lost-points text and an optional colored list of
 * question titles, and a total line sits above them. getContentView inflates the layout and caches
 * every child view. setData then routes each LostScoreInfo by its difficulty-name string to
 * setEachData, which fills the matching row and builds its summary through getSummary. setArgs
 * supplies the subject name used in the total, so it should run before setData.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.LostScoreInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.LostScoreQuestionNum;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LoseScoreDifficultyView extends ExamBaseView<List<LostScoreInfo>> {
	private LoseScoreDifficultyChart mLoseScoreDifficultyChart1;
	private LoseScoreDifficultyChart mLoseScoreDifficultyChart2;
	private LoseScoreDifficultyChart mLoseScoreDifficultyChart3;
	private View mLoseScoreDifficultyLabel1;
	private View mLoseScoreDifficultyLabel2;
	private View mLoseScoreDifficultyLabel3;
	private TextView mLoseScoreDifficultyText1;
	private TextView mLoseScoreDifficultyText2;
	private TextView mLoseScoreDifficultyText3;
	private TextView mTvTotalLost;
	private TextView mTvSummaryEasy;
	private TextView mTvSummaryNormal;
	private TextView mTvSummaryHard;

	private LinearLayout mLlSummaryEasy;
	private LinearLayout mLlSummaryNormal;
	private LinearLayout mLlSummaryHard;
	
	/**
	 * Subject name from setArgs, inserted into the total-lost sentence; it stays null until
	 * setArgs runs, and string concatenation would then print the word null.
	 */
	private String mSubjectName;

	public LoseScoreDifficultyView(Context context) {
		super(context);
	}

	@Override
	protected View getContentView() {
		setPadding(0, this.getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
		setTitle("查看卷面分析，了解丢分题目", this.getResources().getDimensionPixelSize(AppResources.Dimen.px60));
		// Inflated with no parent, so layout_* attributes on the XML root are not applied.
		View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_exam_lose_difficulty_view, null);
		mLoseScoreDifficultyChart1 = (LoseScoreDifficultyChart) view.findViewById(AppResources.Id.exam_lose_chart1);
		mLoseScoreDifficultyChart2 = (LoseScoreDifficultyChart) view.findViewById(AppResources.Id.exam_lose_chart2);
		mLoseScoreDifficultyChart3 = (LoseScoreDifficultyChart) view.findViewById(AppResources.Id.exam_lose_chart3);
		mLoseScoreDifficultyLabel1 =  view.findViewById(AppResources.Id.exam_lose_label1);
		mLoseScoreDifficultyLabel2 = view.findViewById(AppResources.Id.exam_lose_label2);
		mLoseScoreDifficultyLabel3 = view.findViewById(AppResources.Id.exam_lose_label3);
		mLoseScoreDifficultyText1 = (TextView) view.findViewById(AppResources.Id.exam_lose_text1);
		mLoseScoreDifficultyText2 = (TextView) view.findViewById(AppResources.Id.exam_lose_text2);
		mLoseScoreDifficultyText3 = (TextView) view.findViewById(AppResources.Id.exam_lose_text3);
		mTvTotalLost = (TextView) view.findViewById(AppResources.Id.lose_score_tv_total_lost);
		mTvSummaryEasy = (TextView)  view.findViewById(AppResources.Id.loses_score_tv_summary_easy);
		mTvSummaryNormal = (TextView)  view.findViewById(AppResources.Id.loses_score_tv_summary_normal);
		mTvSummaryHard = (TextView)  view.findViewById(AppResources.Id.loses_score_tv_summary_hard);
		
		mLlSummaryEasy = (LinearLayout)  view.findViewById(AppResources.Id.loses_score_ll_summary_easy);
		mLlSummaryNormal = (LinearLayout) view.findViewById(AppResources.Id.loses_score_ll_summary_normal);
		mLlSummaryHard = (LinearLayout)  view.findViewById(AppResources.Id.loses_score_ll_summary_hard);
		return view;
	}

	@Override
	public void set3orXView(boolean flag) {
	}

	@Override
	protected void switchDataType(ExamReportEnums.ExamDataType type) {
	}

	@Override
	public void setData(List<LostScoreInfo> data) {
		ArrayList<LostScoreInfo> lostList = (ArrayList<LostScoreInfo>) data;
		// A null list or one with fewer than three entries hides the whole view; names other than
		// the three difficulty strings are ignored in the loop below.
		if (lostList != null && lostList.size() > 2) {
			this.setVisibility(View.VISIBLE);
			// Entries are matched by name, not by position, so list order does not decide which
			// chart an entry fills; a repeated name refills the same row, and the later entry
			// wins.
			for (int i = 0; i < lostList.size(); i++) {
				if ("简单题".equals(lostList.get(i).getLostScoreTypeName())) {
					setEachData(lostList.get(i), mLoseScoreDifficultyChart1,mLoseScoreDifficultyLabel1,mLoseScoreDifficultyText1);
				} else if ("中等题".equals(lostList.get(i).getLostScoreTypeName())) {
					setEachData(lostList.get(i),mLoseScoreDifficultyChart2,mLoseScoreDifficultyLabel2,mLoseScoreDifficultyText2);
				} else if ("难题".equals(lostList.get(i).getLostScoreTypeName())) {
					setEachData(lostList.get(i),mLoseScoreDifficultyChart3,mLoseScoreDifficultyLabel3,mLoseScoreDifficultyText3);
				}
			}
			// Unlike the rows, the total adds the first three entries by position, e.g. 12.0 + 7.5
			// + 3.0 shows 22.5, while 10.0 + 5.0 + 3.0 shows 18 because the pattern drops a zero
			// fraction.
			mTvTotalLost.setText("本次" + mSubjectName + "考试共丢" + formatNumber(lostList.get(0).getLostScoreValue()+lostList.get(1).getLostScoreValue()+lostList.get(2).getLostScoreValue()) + "分");
		}
		else {
			this.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Formats with at most one decimal and no grouping, e.g. 18.0 gives "18" and 7.5 gives "7.5".
	 * Longer fractions are rounded to one place by DecimalFormat's default rounding mode.
	 */
	private String formatNumber(double value) {
		DecimalFormat df = new DecimalFormat("####.#");
		return df.format(value);
	}

	/**
	 * Fills one difficulty row with the chart data, label color, summary row and lost-points text.
	 * The branch is chosen from the info's type name, not from which chart was passed in. Any name
	 * other than easy or medium takes the last branch, though setData only passes the three known
	 * names.
	 */
	private void setEachData(LostScoreInfo info, LoseScoreDifficultyChart chart, View labelView, TextView descView) {
		chart.setData(info);
		if ("简单题".equals(info.getLostScoreTypeName())) {
			labelView.setBackgroundColor(Color.parseColor("#689dff"));
			String summary = getSummary(info.getQuestionNum());
			// An empty summary hides the row rather than showing blank text. A summary is empty
			// when there are no questions or when none has a known status. The same rule applies
			// in the other two branches.
			if ("".equals(summary)) {
				mLlSummaryEasy.setVisibility(View.GONE);
			}
			else {
				mLlSummaryEasy.setVisibility(View.VISIBLE);
				// The summary holds font tags, so it is parsed by Html.fromHtml rather than set as
				// plain text.
				mTvSummaryEasy.setText(Html.fromHtml(summary));
			}
		}
		else if ("中等题".equals(info.getLostScoreTypeName())) {
			labelView.setBackgroundColor(Color.parseColor("#FCA205"));
			String summary = getSummary(info.getQuestionNum());
			if ("".equals(summary)) {
				mLlSummaryNormal.setVisibility(View.GONE);
			}
			else {
				mLlSummaryNormal.setVisibility(View.VISIBLE);
				mTvSummaryNormal.setText(Html.fromHtml(summary));
			}
		}
		else {
			labelView.setBackgroundColor(Color.parseColor("#f77878"));
			String summary = getSummary(info.getQuestionNum());
			if ("".equals(summary)) {
				mLlSummaryHard.setVisibility(View.GONE);
			}
			else {
				mLlSummaryHard.setVisibility(View.VISIBLE);
				mTvSummaryHard.setText(Html.fromHtml(summary));
			}
		}
		descView.setText("丢" + formatNumber(info.getLostScoreValue()) + "分");
	}

	/**
	 * Builds HTML that lists each question's display title in a font color chosen by its isCorrect
	 * value: right, halfWrong or wrong. Every item except the one at the last index is followed by
	 * the "、" mark and two &nbsp entities. Questions with any other status are skipped entirely.
	 * For example, [1 right, 2 wrong] gives a #666666 span "1、&nbsp&nbsp" followed by a #f77878
	 * span "2".
	 */
	private String getSummary(ArrayList<LostScoreQuestionNum> nums) {
		if (nums == null|| nums.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nums.size(); i++) {
			LostScoreQuestionNum question = nums.get(i);
			if ("right".equals(question.getIsCorrect())) {
				if (i == nums.size() - 1) {
					sb.append(String.format("<font color='#666666'>%s</font>", question.getDispTitle()));
				}
				else {
					sb.append(String.format("<font color='#666666'>%s、&nbsp&nbsp</font>", question.getDispTitle()));
				}
			} else if ("halfWrong".equals(question.getIsCorrect())) {
				if (i == nums.size() - 1) {
					sb.append(String.format("<font color='#FCA205'>%s</font>", question.getDispTitle()));
				}
				else {
					sb.append(String.format("<font color='#FCA205'>%s、&nbsp&nbsp</font>", question.getDispTitle()));
				}
			} else if ("wrong".equals(question.getIsCorrect())) {
				if (i == nums.size() - 1) {
					sb.append(String.format("<font color='#f77878'>%s</font>", question.getDispTitle()));
				}
				else {
					sb.append(String.format("<font color='#f77878'>%s、&nbsp&nbsp</font>", question.getDispTitle()));
				}
			}
		}
		return sb.toString();
	}

	@Override
	public void setArgs(Bundle args) {
		// A missing key yields the empty string, so the total then reads with no subject name.
		mSubjectName = args.getString("KEY_SUBJECT_NAME", "");
	}

}
