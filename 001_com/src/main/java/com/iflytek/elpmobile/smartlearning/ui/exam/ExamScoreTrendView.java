/*
 * Shows an exam score-trend card that plots up to the first five scores from an ExamRankHistory as
 * one line graph, with percentage labels on the y axis and attempt labels on the x axis.
 * createHeaderView inflates the layout and creates mLineGraphView, and only that method assigns
 * it, so the header must exist before bindScores runs. bindScores then rebuilds the graph's
 * series, labels and config, and sets the card's title and subtitle. refreshPanel asks the
 * listener to reload this report type.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamRankHistory;
import com.iflytek.elpmobile.smartlearning.ui.exam.graphview.GraphConfig;
import com.iflytek.elpmobile.smartlearning.ui.exam.graphview.GraphPoint;
import com.iflytek.elpmobile.smartlearning.ui.exam.graphview.GraphSeries;
import com.iflytek.elpmobile.smartlearning.ui.exam.graphview.GraphSeriesStyle;
import com.iflytek.elpmobile.smartlearning.ui.exam.graphview.LineGraphView;
import com.iflytek.elpmobile.utils.Logger;

import java.util.ArrayList;

/**
 * 成绩趋势图，横轴显示前5次成绩。
 */
public class ExamScoreTrendView extends ExamBaseView {

	/**
	 * Six labels run from 100% down to 0 in 20% steps; their count is also passed as the graph's y
	 * label count.
	 */
	private static final String[] yAxisLabels = new String[] { "100%", "80%", "60%", "40%", "20%", "0" };
	private static final String[] xAxisLabels = new String[] { "第1次", "第2次", "第3次", "第4次", "第5次" };

	private LineGraphView mLineGraphView;

	public ExamScoreTrendView(Context context) {
		super(context);
		setTitle("成绩趋势");
		setIcon(R.drawable.exam_btn_report3);
	}

	public ExamScoreTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTitle("成绩趋势");
		setIcon(R.drawable.exam_btn_report3);
	}
	
	/**
	 * 绑定数据。
	 * @param scoreHistory
	 */
	public final void bindScores(ExamRankHistory scoreHistory) {
		ArrayList<Integer> scores = scoreHistory.getScores();
		// The cap matches the five x axis labels: seven scores give size 5 (indices 0 to 4), and
		// two scores give two points.
		int size = Math.min(scores.size(), 5);
		// Clearing first means a second bind replaces the old line instead of adding another
		// series.
		mLineGraphView.clear();
		//曲线
		GraphPoint points[] = new GraphPoint[size];
		//横坐标列表
		String[] xList = new String[size];
		for (int i = 0; i < size; i++) {
			int score = scores.get(i);
			Bitmap pointMark = null;
			// Only the last plotted point gets the marker bitmap; every other point gets null.
			if (i == size - 1) {
				pointMark = ((BitmapDrawable)getResources().getDrawable(R.drawable.exam_point_mark)).getBitmap();
			}
			// The x value is the index and the y value is the raw score, so a score of 85 is
			// labeled "85%".
			points[i] = new GraphPoint(i, score, score + "%", pointMark);
			xList[i] = xAxisLabels[i];
		}
		GraphSeriesStyle seriesStyle = new GraphSeriesStyle();
		seriesStyle.color = Color.parseColor("#5acab6");
		GraphSeries series = new GraphSeries(seriesStyle, points);
		mLineGraphView.addSeries(series);
		mLineGraphView.setYLabels(yAxisLabels);
		mLineGraphView.setXLabels(xList);
		GraphConfig gc = new GraphConfig();
		gc.setColor(Color.parseColor("#5acab6"));
		gc.setPointCount(size);
		gc.setYLabelCount(yAxisLabels.length);
		gc.setTextSize(17);
		gc.setGridSpacing(80);
		// Converts 12 dp to pixels with rounding: at density 2.0 this is 24.5, which the cast
		// truncates to 24.
		float leftMargin = 12 * getContext().getResources().getDisplayMetrics().density + 0.5f;
		gc.setLeftMargin((float)(int)leftMargin);
		float bottomMargin = 28 * getContext().getResources().getDisplayMetrics().density + 0.5f;
		gc.setBottomMargin((int)bottomMargin);
		mLineGraphView.setConfig(gc);
		setMessage(scoreHistory.getTitle(), scoreHistory.getSubtitle());
	}

	@Override
	protected final int getPanelHeight() {
		return ChartDimens.getScoreTrendHeight();
	}

	@Override
	protected final View createHeaderView() {
		LinearLayout view = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.exam_score_trend_view, null);
		mLineGraphView = new LineGraphView(getContext(), "");
		view.addView(mLineGraphView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Logger.debug(ExamScoreTrendView.class.getSimpleName());
		return view;
	}

	@Override
	protected final void refreshPanel() {
		// With no listener, the retry request is dropped.
		if (listener != null) {
			listener.onLoadRetryData(ExamReportType.ExamScoreTrend);
		}
	}

}
