/*
 * Draws a horizontal row of score columns for either a difficulty report or a lost-score report.
 * Both setters clear the row and add one column per item, a "丢N分" label above a
 * KnowledgeScoreBarView. The bar's offset comes from computeOffset, which steps the height down
 * when the score equals the level list's min or average. itemLeftMargin is shared state: each
 * setter sets it for the first column and then switches it to the normal gap, and addScoreItem
 * reads it when it adds each column.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.DifficultyChartData;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.DifficultyItem;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.LostScoreReport;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.ScoreChartItem;

import java.util.ArrayList;

/**
 * 丢分难点图
 */
public class LoseScoreDifficultyChart extends LinearLayout {

	private Context context;

	/**
	 * Read by addScoreItem for the column being added; the first column uses the initial margin
	 * and later columns use margin_left minus ChartDimens bar width.
	 */
	private int itemLeftMargin;

	public LoseScoreDifficultyChart(Context context) {
		this(context, null);
	}

	public LoseScoreDifficultyChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.exam_report_boss_chart_padding_bottom));
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * The margin is updated after each add, so the change only affects the next column; an empty
	 * item list leaves the row empty.
	 */
	public final void setDifficultyData(DifficultyChartData data) {
		this.removeAllViews();
		int maxHeight = (int) this.context.getResources().getDimension(R.dimen.exam_report_difficulty_score_max_height);
		// The first column's left margin comes from a dimension resource passed by its numeric id.
		itemLeftMargin = (int) this.context.getResources().getDimension(2131230773);
		for (DifficultyItem item : data.getItems()) {
			int currScore = LoseScoreDifficultyChart.computeOffset(this.context, item.getScore(), data.getScoreLevels(), ChartDimens.getChartHeight());
			this.addScoreItem(item.getName(), maxHeight, currScore, item.getScore());
			itemLeftMargin = (int) this.context.getResources().getDimension(R.dimen.exam_report_difficulty_score_chart_margin_left) - ChartDimens.getBarWidth();
		}
	}

	/**
	 * Same steps as setDifficultyData, but fed from a LostScoreReport's items and score levels.
	 */
	public final void setLostScoreData(LostScoreReport report) {
		this.removeAllViews();
		int maxHeight = (int) this.context.getResources().getDimension(R.dimen.exam_report_difficulty_score_max_height);
		itemLeftMargin = (int) this.context.getResources().getDimension(2131230773);
		for (ScoreChartItem item : report.getItems()) {
			int currScore = LoseScoreDifficultyChart.computeOffset(this.context, item.getScore(), report.getScoreLevels(), ChartDimens.getChartHeight());
			this.addScoreItem(item.getName(), maxHeight, currScore, item.getScore());
			itemLeftMargin = (int) this.context.getResources().getDimension(R.dimen.exam_report_difficulty_score_chart_margin_left) - ChartDimens.getBarWidth();
		}
	}

	/**
	 * Builds one vertical column aligned to the bottom, with the label above the bar; the column's
	 * left margin is the current itemLeftMargin.
	 */
	private void addScoreItem(String knowledgePoint, int maxHeight, int currScore, String entoreSore) {
		LinearLayout col = new LinearLayout(this.context);
		col.setOrientation(LinearLayout.VERTICAL);
		col.setGravity(Gravity.BOTTOM);
		TextView text = new TextView(this.context);
		text.setGravity(Gravity.CENTER);
		Context context = this.context;
		int biggerSize = (int) context.getResources().getDimension(R.dimen.exam_report_histogram_text_size_bigger);
		int smallerSize = (int) context.getResources().getDimension(R.dimen.exam_report_histogram_text_size_smaller);
		String txt = "丢" + entoreSore + "分";
		SpannableStringBuilder builder = new SpannableStringBuilder(txt);
		AbsoluteSizeSpan size1 = new AbsoluteSizeSpan(biggerSize);
		// The whole label gets the bigger size and grey colour; the inner range below, from after
		// "丢" up to before "分", also gets the smaller size and orange. For "丢12分" that inner range
		// is "12".
		builder.setSpan(size1, 0, txt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ForegroundColorSpan color1 = new ForegroundColorSpan(0xff666666);
		builder.setSpan(color1, 0, txt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		AbsoluteSizeSpan size = new AbsoluteSizeSpan(smallerSize);
		builder.setSpan(size, 1, txt.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ForegroundColorSpan color = new ForegroundColorSpan(0xffFFB03E);
		builder.setSpan(color, 1, txt.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text.setText(builder);
		LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The label has no left or top margin; its right and bottom margins come from the
		// histogram text dimensions.
		textLayout.setMargins(0, 0,
				(int) this.context.getResources().getDimension(R.dimen.exam_report_histogram_text_margin_left),
				(int) this.context.getResources().getDimension(R.dimen.exam_report_histogram_text_margin_bottom));
		col.addView(text, textLayout);
		col.addView(new KnowledgeScoreBarView(this.context, knowledgePoint, maxHeight, currScore));
		LinearLayout.LayoutParams colLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		colLayout.leftMargin = itemLeftMargin;
		colLayout.gravity = Gravity.BOTTOM;
		this.addView(col, colLayout);
	}

	/**
	 * Starts from maxScore (the chart height) and subtracts one filled-bar height when currValue
	 * equals min. It subtracts two when currValue equals avg but not max; otherwise the height is
	 * unchanged. For example, levels ["90","60","75"] with height 300 and step 40 give "60"→260,
	 * "75"→220 and "90"→300. The min check runs first, so a value equal to both min and avg steps
	 * down once. Values are compared as exact strings, and scores needs at least three entries in
	 * max, min, avg order.
	 */
	private static int computeOffset(Context context, String currValue, ArrayList<String> scores, int maxScore) {
		int deltaHeight = (int) context.getResources().getDimension(R.dimen.exam_report_difficulty_chart_filled_bar_height);
		String max = scores.get(0);
		String min = scores.get(1);
		String avg = scores.get(2);
		int offset = maxScore;
		if (currValue.equals(min)) {
			offset = offset - deltaHeight;
		} else if (!currValue.equals(max) && currValue.equals(avg)) {
			offset = offset - deltaHeight - deltaHeight;
		}
		return offset;
	}

}
