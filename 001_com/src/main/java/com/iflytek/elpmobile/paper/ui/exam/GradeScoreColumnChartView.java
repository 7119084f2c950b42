package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.a.c;
import com.org.xclcharts.b.e;
import com.org.xclcharts.c.a.b_2;
import com.org.xclcharts.renderer.a.d;
import com.org.xclcharts.renderer.plot.i;
import com.org.xclcharts.view.ChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Column chart of head counts per score band: y tick labels end in 人 and x labels in 分. setData
 * fills the chart, and render can then highlight the column holding myScore.
 */
public class GradeScoreColumnChartView extends ChartView {
	
	private String TAG = "GradeScoreColumnChartView";
	private com.org.xclcharts.a.b_2 mChart = null;

	private List<String> chartLabels = new LinkedList<String>();
	private List<c> chartData = new LinkedList<c>();

	private c mBarData;
	private b_2 record;

	//分数占比的数据
	private String[] subScore;
	//我的得分
	private String myScore;

	private d mDataAxis;
	private Paint mDataAxisTickLabel;

	private ArrayList<Double> dataSeriesA;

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
	 * dataSeriesA is still null at construction. setData later gives mBarData its values and adds
	 * the same object back to chartData.
	 */
	private void chartDataSet() {
		mBarData = new c(dataSeriesA,
				Integer.valueOf(Color.parseColor("#50b1fa")));
		chartData.add(mBarData);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	/**
	 * Runs once, from the constructor. setData reuses mDataAxis, so setData depends on this method
	 * having got that far.
	 */
	private void chartRender() {
		try {
			//图表主体
			mChart = new com.org.xclcharts.a.b_2();
			mChart.b(getResources().getDimensionPixelOffset(AppResources.Dimen.px60), getResources().getDimensionPixelOffset(AppResources.Dimen.px40),
					getResources().getDimensionPixelOffset(AppResources.Dimen.px40), getResources().getDimensionPixelOffset(AppResources.Dimen.px40));
			mChart.d(chartData);
			mChart.b(chartLabels);

			//y坐标
			mDataAxis = mChart.u();
			mDataAxis.e();
			mDataAxis.k();
			mDataAxisTickLabel = mDataAxis.i();
			mDataAxisTickLabel.setTextSize(getResources().getDimension(AppResources.Dimen.px14));
			mDataAxisTickLabel.setColor(Color.parseColor("#A5A9AF"));
			mDataAxis.a(new e() {
				@Override
				public String textFormatter(String value) {
					Double mDouble = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					value = df.format(mDouble) + "人";
					return value;
				}
			});

			//x坐标
			com.org.xclcharts.renderer.a.b_2 chartaLabels = mChart.v();
			chartaLabels.a(new e() {
				@Override
				public String textFormatter(String value) {
					Double mDouble = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					value = df.format(mDouble)+"分";
					return value;
				}
			});

			chartaLabels.d(getResources().getDimensionPixelOffset(AppResources.Dimen.px30));
			chartaLabels.e();
			chartaLabels.k();
			chartaLabels.c((int) getResources().getDimension(AppResources.Dimen.px28));
			Paint mPaint = chartaLabels.i();
			mPaint.setTextSize(getResources().getDimension(AppResources.Dimen.px18));
			mPaint.setColor(Color.parseColor("#A5A9AF"));

			//y轴刻度线
			i mYGrid = mChart.Y();
			mYGrid.a();
			mYGrid.d();
			mChart.d(getResources().getDimensionPixelOffset(AppResources.Dimen.px30));
			Paint mLinePaint = mYGrid.m();
			Paint mStripPaint = mYGrid.n();
			mLinePaint.setStrokeWidth(getResources().getDimension(AppResources.Dimen.px2));
			mLinePaint.setColor(Color.parseColor("#F5F5F5"));
			mStripPaint.setStrokeWidth(getResources().getDimension(AppResources.Dimen.px2));
			mStripPaint.setColor(Color.parseColor("#F5F5F5"));

            //设置柱体属性
			mChart.W().b();

			//设置点击后的显示信息框
			com.org.xclcharts.renderer.b.a_2 axisTotalPoint = this.mChart.c();
		    axisTotalPoint.c(0.0f);   //不显示
		    axisTotalPoint.b(0.5f);	//半透明
		    axisTotalPoint.a(true);
		    axisTotalPoint.f()
			                .setTextSize(getResources().getDimension(AppResources.Dimen.px20));
		    axisTotalPoint.f().setColor(Color.parseColor("#A5A9AF"));


			//label的标签显示格式
			mChart.a(new com.org.xclcharts.b.d() {
				@Override
				public String doubleFormatter(Double value) {
				  String v = new DecimalFormat("#0").format(value);
				  return ""+v;
				}
					
			});
			
			//隐藏自带logo
			mChart.N();
			
			mChart.R();
			mChart.az();
		} catch (Exception e) {
		}
	}

    //外界提供数据接口
	public void setData(final String[] xlabels, final Double[] datas, double maxScore, String myScore) {
		if (myScore == null) {
			isShow = false;
		} else {
			isShow = true;
		}
		setPosition(xlabels,myScore);

		//设置y轴数据
		if(maxScore < 5){
            // Below 5, the axis gets the fixed values 5, 0 and 1.
            mDataAxis.b(5d);
            mDataAxis.a(0d);
            mDataAxis.c(1d);
		}else {
			// First value: maxScore rounded up past the next multiple of 10, so 37 gives 40 and 40
			// gives 50. Third value: (int)((maxScore+5)/5), so 37 gives 8.
			mDataAxis.b((double) (((int) (maxScore/10)+1)*10));
			mDataAxis.a(0d);
			mDataAxis.c(((int)((maxScore+5)/5))*1d);
		}

		//设置x轴的显示
		if (!chartLabels.isEmpty()) {
			chartLabels.clear();
		}
		ArrayList<String> labels = new ArrayList<String>(Arrays.asList(xlabels));
		labels.add(0, "0");
		chartLabels.addAll(labels);

		//设置数据
		if (!chartData.isEmpty()) {
			chartData.clear();
		}
		dataSeriesA = new ArrayList<Double>(Arrays.asList(datas));
		dataSeriesA.add(0,0.0);
		mBarData.b(dataSeriesA);
		chartData.add(mBarData);
		mChart.d(chartData);
		mChart.b(chartLabels);
		//重绘
		invalidate();
	}

	private void setPosition(String[] xLabels, String scores){
		subScore = xLabels;
		myScore = scores;
	}

	/**
	 * Maps myScore to a column index by tenths of the last label's value. With a last label of
	 * 100, a score of 47 gives 5. Below 10% gives 1, 90–100% gives 10, and above the maximum gives
	 * 0, the origin column. render uses this as a list index.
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
			mChart.c(0f, 0f, getWidth(), getHeight());
			mChart.b_(canvas);
			// The highlight fires once per setData. Clearing isShow keeps the redraw that
			// triggerClick requests from clicking again.
			if (isShow){
				b_2 cBar = (b_2)mChart.Q().get(getPosition());
				// The click is placed at the midpoint of cBar.e() so it lands inside the chosen
				// column.
				triggerClick(cBar.e().left + (cBar.e().right - cBar.e().left) / 2,cBar.e().top
						+ (cBar.e().bottom - cBar.e().top) / 2);
				isShow = false;
			}
		} catch (Exception e) {
		}
	}



	/**
	 * Replays a tap at (x, y). If nothing is hit, record is null and nothing changes. Otherwise
	 * the hit is filled with #FFA94A and the view redraws.
	 */
	private void triggerClick(float x, float y){
		if(mChart.P())
		{			
		    record = mChart.a(x, y);
            if(null != record)
		    {
			  mChart.a(record.e());
			  mChart.U().setStyle(Paint.Style.FILL);
			  mChart.U().setColor(Color.parseColor("#FFA94A"));
			    invalidate();					
		    }		
		}
	}


}
