/*
 * Draws a bar chart of one value per subject on a fixed vertical scale from -3 to 3, with subject
 * names as the horizontal labels. initView sets the base grid style and sizes once in the
 * constructor. setData clamps the points, rebuilds the axis labels only when the subject list
 * changes, and reuses one bar series after the first call. Taps on bars reach whichever
 * OnTapListener is currently stored, so the listener can be set before or after data arrives.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeriesNew;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

import java.util.Arrays;

/**
 * 班级各科得分率Graph
 */
public class ClassSubjectsScoreGraphView extends GraphView {

	/**
	 * The two limits bound the viewport and the label range. setData clamps points with the
	 * literal values 3 and -3, so these limits and those literals must change together.
	 */
	private static final int VERTICAL_LABLES_LIMIT_POSITIVE = 3;

	private static final int VERTICAL_LABLES_LIMIT_NEGATIVE = -3;

	/**
	 * Nine labels across the span of 6 give a step of 0.75 per label.
	 */
	private static final int VERTICAL_LABLES_COUNT = 9;

	private BarGraphSeriesNew<DataPointInterface> mMyScoreSeries;

	private OnTapListener mOnTapListener;

	/**
	 * Starting from an empty array means the first call with any non-empty subjects sets up the
	 * axes.
	 */
	private String[] mSubjects = new String[0];

	public ClassSubjectsScoreGraphView(Context context) {
		this(context, null);
	}

	public ClassSubjectsScoreGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
		getGridLabelRenderer().setVerticalLabelsColor(0xff393939);
		getGridLabelRenderer().setHorizontalLabelsColor(0xff393939);
		getGridLabelRenderer().setBottomLineColor(0xff2fb398);
		getGridLabelRenderer().setVerticalLabelsVisible(false);
		getGridLabelRenderer().setHorizontalLabelsVisible(false);
		getGridLabelRenderer().setVerticalLabelsTextSize(
				DensityUtils.dpToPx(getContext(), 16) / 2);
		getGridLabelRenderer().setHorizontalLabelsTextSize(
				DensityUtils.dpToPx(getContext(), 20) / 2);
		getGridLabelRenderer().setLabelVerticalWidth(
				DensityUtils.dpToPx(getContext(), 25));
		setDataHorizonalPadding(DensityUtils.dpToPx(getContext(), 30));

		setBarGraphNoPadding(false);
	}

	/**
	 * Points outside [-3, 3] are overwritten in place, so the caller's DataPoint objects are
	 * changed too. For example, a Y of 4.2 becomes 3 and a Y of -5 becomes -3.
	 */
	public void setData(String[] subjects, DataPoint[] subjectDatas) {

		// 将数据限制在[-3, 3]范围内
		for (int i = 0; i < subjectDatas.length; i++) {
			if (subjectDatas[i].getY() > 3) {
				subjectDatas[i].setY(3);
			} else if (subjectDatas[i].getY() < -3) {
				subjectDatas[i].setY(-3);
			}
		}

		// The comparison is by content, so passing a new array with the same subject names skips
		// the label and viewport rebuild.
		if (!Arrays.equals(this.mSubjects, subjects)) {
			this.mSubjects = subjects;
			getViewport().setYAxisBoundsManual(true);
			getViewport().setMinY(VERTICAL_LABLES_LIMIT_NEGATIVE);
			getViewport().setMaxY(
					VERTICAL_LABLES_LIMIT_POSITIVE);

			String[] VerticalLabels = new String[VERTICAL_LABLES_COUNT];
			// Each label is i * 6 / 8 - 3 as a float, so i = 0 gives "-3.0", i = 1 gives "-2.25",
			// i = 4 gives "0.0" and i = 8 gives "3.0".
			for (int i = 0; i < VerticalLabels.length; i++) {
				VerticalLabels[i] = String.valueOf(i
						* (float) (VERTICAL_LABLES_LIMIT_POSITIVE - VERTICAL_LABLES_LIMIT_NEGATIVE)
						/ (VERTICAL_LABLES_COUNT - 1)
						+ VERTICAL_LABLES_LIMIT_NEGATIVE);
			}
			StaticLabelsFormatter labelsFormatter = new StaticLabelsFormatter(
					this);
			labelsFormatter.setHorizontalLabels(subjects);
			labelsFormatter.setVerticalLabels(VerticalLabels);
			getGridLabelRenderer().setLabelFormatter(labelsFormatter);
			getGridLabelRenderer().setFlagNegative(true);
			getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.BOTH);
			getGridLabelRenderer().reloadStyles();
		}

		// The series is added to the graph only once, and later calls replace its points with
		// resetData, so repeated calls never stack extra bar series.
		if (mMyScoreSeries == null) {

			mMyScoreSeries = new BarGraphSeriesNew<DataPointInterface>(
					subjectDatas);
			mMyScoreSeries.setSpacing(50); // 条宽与之间距离的百分比
			mMyScoreSeries.setColor(0xff26babc);
			mMyScoreSeries.setNegativeColor(0xffff8a5d);
			mMyScoreSeries.setCornerRadius(DensityUtils.dpToPx(getContext(),
					1.5f));
			mMyScoreSeries.setDrawValueText(false);
			mMyScoreSeries.setValueTextSize(DensityUtils.dpToPx(getContext(),
					20f) / 2);
			mMyScoreSeries
					.setOnDataPointTapListener(new OnDataPointTapListener() {

						@Override
						public void onTap(Series series,
								DataPointInterface dataPoint,
								MotionEvent motionEvent) {
							// Reading the field at tap time rather than capturing it lets a later
							// setOnTapListener take effect, and a null listener simply ignores
							// taps.
							if (mOnTapListener != null)
								mOnTapListener.onTap(series, dataPoint,
										motionEvent);
						}
					});
			addSeries(mMyScoreSeries);
		} else {
			mMyScoreSeries.resetData(subjectDatas);
		}
	}

	public void setOnTapListener(OnTapListener l) {
		this.mOnTapListener = l;
	}

	public interface OnTapListener {
		void onTap(Series series, DataPointInterface dataPoint,
				MotionEvent motionEvent);
	}
}
