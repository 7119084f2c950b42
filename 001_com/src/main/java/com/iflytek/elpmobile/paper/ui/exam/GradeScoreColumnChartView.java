/*
 * Draws a column chart of how many people fall into each score band. It uses one BarChart with a
 * single blue series and can highlight the bar that holds the viewer's own score. The constructor
 * builds the series and styles the axes, grid, labels and click focus. setData swaps in new
 * categories and counts, each with a leading "0" entry, rescales the y axis, and stores the score
 * labels and my score. render draws the chart and, once after each setData that carried a score,
 * simulates a click at the centre of the matching bar so it is filled orange.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.chart.BarData;
import com.org.xclcharts.common.IFormatterTextCallBack;
import com.org.xclcharts.event.click.BarPosition;
import com.org.xclcharts.renderer.axis.DataAxis;
import com.org.xclcharts.renderer.plot.PlotGrid;
import com.org.xclcharts.view.ChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class GradeScoreColumnChartView extends ChartView {
	
	private String TAG = "GradeScoreColumnChartView";
	private com.org.xclcharts.chart.BarChart mChart = null;

	/**
	 * Handed to mChart by reference; setData clears and refills these same lists rather than
	 * making new ones.
	 */
	private List<String> chartLabels = new LinkedList<String>();
	private List<BarData> chartData = new LinkedList<BarData>();

	/**
	 * The only series; setData reuses it by swapping its data set instead of creating a new
	 * BarData.
	 */
	private BarData mBarData;
	private BarPosition record;

	//分数占比的数据
	private String[] subScore;
	//我的得分
	private String myScore;

	private DataAxis mDataAxis;
	private Paint mDataAxisTickLabel;

	private ArrayList<Double> dataSeriesA;

	/**
	 * Set by setData when a score is given and cleared by render once the bar has been
	 * highlighted.
	 */
	private boolean isShow = false;


	public GradeScoreColumnChartView(Context context) {
		this(context, null);
	}

	public GradeScoreColumnChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		chartDataSet();
		chartRender();
	}

	/**
	 * Must run before chartRender, which hands chartData to the chart; the real values arrive
	 * later through setData.
	 */
	private void chartDataSet() {
		mBarData = new BarData(dataSeriesA,
				Integer.valueOf(Color.parseColor("#50b1fa")));
		chartData.add(mBarData);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	/**
	 * Everything is inside one try, so an exception stops the setup silently; setData and render
	 * both rely on mChart and mDataAxis set here.
	 */
	private void chartRender() {
		try {
			//图表主体
			mChart = new com.org.xclcharts.chart.BarChart();
			mChart.setPadding(getResources().getDimensionPixelOffset(AppResources.Dimen.px60), getResources().getDimensionPixelOffset(AppResources.Dimen.px40),
					getResources().getDimensionPixelOffset(AppResources.Dimen.px40), getResources().getDimensionPixelOffset(AppResources.Dimen.px40));
			mChart.setDataSource(chartData);
			mChart.setCategories(chartLabels);

			//y坐标
			mDataAxis = mChart.getDataAxis();
			mDataAxis.hideAxisLine();
			mDataAxis.hideTickMarks();
			mDataAxisTickLabel = mDataAxis.getTickLabelPaint();
			mDataAxisTickLabel.setTextSize(getResources().getDimension(AppResources.Dimen.px14));
			mDataAxisTickLabel.setColor(Color.parseColor("#A5A9AF"));
			// Tick values arrive as numeric strings and are rounded to whole numbers with the
			// people suffix, e.g. "12.0" becomes "12人".
			mDataAxis.setLabelFormatter(new IFormatterTextCallBack() {
				@Override
				public String textFormatter(String value) {
					Double mDouble = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					value = df.format(mDouble) + "人";
					return value;
				}
			});

			//x坐标
			com.org.xclcharts.renderer.axis.CategoryAxis chartaLabels = mChart.getCategoryAxis();
			// Category labels must parse as numbers; "60" becomes "60分", and a non-numeric label
			// would make parseDouble throw.
			chartaLabels.setLabelFormatter(new IFormatterTextCallBack() {
				@Override
				public String textFormatter(String value) {
					Double mDouble = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					value = df.format(mDouble)+"分";
					return value;
				}
			});

			chartaLabels.d(getResources().getDimensionPixelOffset(AppResources.Dimen.px30));
			chartaLabels.hideAxisLine();
			chartaLabels.hideTickMarks();
			chartaLabels.c((int) getResources().getDimension(AppResources.Dimen.px28));
			Paint mPaint = chartaLabels.getTickLabelPaint();
			mPaint.setTextSize(getResources().getDimension(AppResources.Dimen.px18));
			mPaint.setColor(Color.parseColor("#A5A9AF"));

			//y轴刻度线
			PlotGrid mYGrid = mChart.getPlotGrid();
			mYGrid.showHorizontalLines();
			mYGrid.showVerticalLines();
			mChart.d(getResources().getDimensionPixelOffset(AppResources.Dimen.px30));
			Paint mLinePaint = mYGrid.getHorizontalLinePaint();
			Paint mStripPaint = mYGrid.getVerticalLinePaint();
			mLinePaint.setStrokeWidth(getResources().getDimension(AppResources.Dimen.px2));
			mLinePaint.setColor(Color.parseColor("#F5F5F5"));
			mStripPaint.setStrokeWidth(getResources().getDimension(AppResources.Dimen.px2));
			mStripPaint.setColor(Color.parseColor("#F5F5F5"));

            //设置柱体属性
			mChart.getPlotLegend().hide();

			//设置点击后的显示信息框
			com.org.xclcharts.renderer.bar.Bar axisTotalPoint = this.mChart.getBar();
		    axisTotalPoint.setBarInnerMargin(0.0f);   //不显示
		    axisTotalPoint.setBarTickSpacePercent(0.5f);	//半透明
		    axisTotalPoint.setItemLabelVisible(true);
		    axisTotalPoint.getItemLabelPaint()
			                .setTextSize(getResources().getDimension(AppResources.Dimen.px20));
		    axisTotalPoint.getItemLabelPaint().setColor(Color.parseColor("#A5A9AF"));


			//label的标签显示格式
			mChart.setItemLabelFormatter(new com.org.xclcharts.common.IFormatterDoubleCallBack() {
				@Override
				public String doubleFormatter(Double value) {
				  String v = new DecimalFormat("#0").format(value);
				  return ""+v;
				}
					
			});
			
			//隐藏自带logo
			mChart.ActiveListenItemClick();
			
			mChart.showClikedFocus();
			mChart.disablePanMode();
		} catch (Exception e) {
		}
	}

    //外界提供数据接口
	public void setData(final String[] xlabels, final Double[] datas, double maxScore, String myScore) {
		// Only a non-null score turns on the one-time highlight in render.
		if (myScore == null) {
			isShow = false;
		} else {
			isShow = true;
		}
		setPosition(xlabels,myScore);

		//设置y轴数据
		if(maxScore < 5){
            mDataAxis.setAxisMax(5d);
            mDataAxis.setAxisMin(0d);
            mDataAxis.setAxisSteps(1d);
		}else {
			mDataAxis.setAxisMax((double) (((int) (maxScore/10)+1)*10));
			mDataAxis.setAxisMin(0d);
			mDataAxis.setAxisSteps(((int)((maxScore+5)/5))*1d);
		}

		//设置x轴的显示
		if (!chartLabels.isEmpty()) {
			chartLabels.clear();
		}
		// A leading "0" category is added, so xlabels[i] becomes bar i+1 and bar 0 is the zero
		// bar.
		ArrayList<String> labels = new ArrayList<String>(Arrays.asList(xlabels));
		labels.add(0, "0");
		chartLabels.addAll(labels);

		//设置数据
		if (!chartData.isEmpty()) {
			chartData.clear();
		}
		dataSeriesA = new ArrayList<Double>(Arrays.asList(datas));
		// The matching 0.0 value keeps the series the same length as the categories.
		dataSeriesA.add(0,0.0);
		mBarData.setDataSet(dataSeriesA);
		chartData.add(mBarData);
		mChart.setDataSource(chartData);
		mChart.setCategories(chartLabels);
		//重绘
		invalidate();
	}

	private void setPosition(String[] xLabels, String scores){
		subScore = xLabels;
		myScore = scores;
	}

	/**
	 * Maps myScore to a bar index by tenths of the last label. With a last label of 100, a score
	 * of 45 falls in 40–50 and gives 5, a score of 100 gives 10, anything above 100 gives 0 (the
	 * zero bar), and scores under 10 give 1. Both strings must parse as floats, or the exception
	 * is swallowed by render.
	 */
	private int getPosition(){
		int position = 0;
		float score = Float.parseFloat(myScore.trim());
		float lastMaxScore = Float.parseFloat(subScore[subScore.length-1].trim());
		if (score < 0.1*lastMaxScore){
			position = 1;
		}
		else if (score >= 0.1*lastMaxScore && score < 0.2*lastMaxScore) {
			position = 2;
		}
		else if (score >= 0.2*lastMaxScore && score < 0.3*lastMaxScore) {
			position = 3;
		}
		else if (score >= 0.3*lastMaxScore && score < 0.4*lastMaxScore) {
			position = 4;
		}
		else if (score >= 0.4*lastMaxScore && score < 0.5*lastMaxScore) {
			position = 5;
		}
		else if (score >= 0.5*lastMaxScore && score < 0.6*lastMaxScore) {
			position = 6;
		}
		else if (score >= 0.6*lastMaxScore && score < 0.7*lastMaxScore) {
			position = 7;
		}
		else if (score >= 0.7*lastMaxScore && score < 0.8*lastMaxScore) {
			position = 8;
		}
		else if (score >= 0.8*lastMaxScore && score < 0.9*lastMaxScore) {
			position = 9;
		}
		else if (score >= 0.9*lastMaxScore && score <= 1.0*lastMaxScore){
			position = 10;
		}
		else if (score > lastMaxScore*1.0){
			position = 0;
		}
		return position;
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// The range is reset to the full view on every draw, so size changes take effect
			// without any work in onSizeChanged.
			mChart.setChartRange(0f, 0f, getWidth(), getHeight());
			mChart.render(canvas);
			if (isShow){
				// The position records are filled by mChart.render, so this lookup must come after
				// it; the index from getPosition is used directly.
				BarPosition cBar = (BarPosition)mChart.getPositionRecordset().get(getPosition());
				// The click is placed at the midpoint of cBar.getRectF() so it lands inside the chosen
				// column.
				triggerClick(cBar.getRectF().left + (cBar.getRectF().right - cBar.getRectF().left) / 2,cBar.getRectF().top
						+ (cBar.getRectF().bottom - cBar.getRectF().top) / 2);
				// Cleared so the highlight happens once per setData; triggerClick's invalidate
				// would otherwise highlight again on every redraw.
				isShow = false;
			}
		} catch (Exception e) {
		}
	}



	/**
	 * Acts only while item-click listening is on (enabled in chartRender). It finds the bar under
	 * the point, fills it in orange as the focus and redraws.
	 */
	private void triggerClick(float x, float y){
		if(mChart.getListenItemClickStatus())
		{			
		    record = mChart.getPositionRecord(x, y);
            if(null != record)
		    {
			  mChart.showFocusRectF(record.getRectF());
			  mChart.getFocusPaint().setStyle(Paint.Style.FILL);
			  mChart.getFocusPaint().setColor(Color.parseColor("#FFA94A"));
			    invalidate();					
		    }		
		}
	}


}
