/*
 * Shows one series of bars on a fixed 0–100 scale, one bar per subject label. Each bar is labelled
 * as a rank text built from 100 minus its value. The chart is set up once in the constructor and
 * holds on to the two list objects. chartDataSet refills those lists in place, and render sizes
 * the chart to the view and draws it.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.chart.BarChart;
import com.org.xclcharts.chart.BarData;
import com.org.xclcharts.renderer.XEnum;
import com.org.xclcharts.renderer.axis.DataAxis;
import com.org.xclcharts.renderer.plot.PlotGrid;
import com.org.xclcharts.view.ChartView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SubjectsPositionPercentGraphView extends ChartView {
	private String TAG = "ScoreRatioChartView";
	/**
	 * Created in chartRender, so it is set by the time the constructor returns.
	 */
	private BarChart mChart = null;
	/**
	 * These same list objects are given to the chart once, in chartRender. chartDataSet refills
	 * them in place, so the chart sees new data without being linked again.
	 */
	private List<String> chartLabels =  new LinkedList<String>();
    private List<BarData> chartData =  new LinkedList<BarData>();

	public SubjectsPositionPercentGraphView(Context context) {
		super(context);
		//初始化图表
		chartRender();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{   
		super.onSizeChanged(w, h, oldw, oldh); 
		// 图所占范围大小
		mChart.setChartRange(w, h);
	}
	
	private void chartRender()
	{
		try {
			mChart = new BarChart();			
			// No left padding, px32 at the top, and px60 on the right and bottom.
			mChart.setPadding(0, 
					getResources().getDimensionPixelSize(AppResources.Dimen.px32),
					getResources().getDimensionPixelSize(AppResources.Dimen.px60),
					getResources().getDimensionPixelSize(AppResources.Dimen.px60));
			
	        mChart.e();
			mChart.setBarCenterStyle(XEnum.BarCenterStyle.TICKMARKS);
			
			//设置数据和标签
			mChart.setDataSource(chartData);
			mChart.setCategories(chartLabels);		
	        //轴数据源
	        DataAxis AxisData = mChart.getDataAxis();			
			// Bars are scaled on 0–100 in steps of 20, the range the label formatter below
			// assumes.
			AxisData.setAxisMax(100.0);
			AxisData.setAxisMin(0.0);
			AxisData.setAxisSteps(20.0);
	        AxisData.hide();
	        //轴渲染
	        com.org.xclcharts.renderer.axis.CategoryAxis axisRender = mChart.getCategoryAxis();	
	        axisRender.hideTickMarks();
	        axisRender.hideAxisLine();
            axisRender.c(
                    getResources().getDimensionPixelOffset(AppResources.Dimen.px28));
			Paint pai = axisRender.getTickLabelPaint();
			pai.setTextSize(getResources().getDimension(AppResources.Dimen.px28));
			pai.setColor(Color.parseColor("#57595D"));
			//设置网格
			PlotGrid plotRender = mChart.getPlotGrid();	
			plotRender.showHorizontalLines(); 
			plotRender.showVerticalLines();  	    
			Paint pai1 = plotRender.getHorizontalLinePaint();
			pai1.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
			pai1.setColor(Color.parseColor("#F5F5F5"));
			Paint pai2 = plotRender.getVerticalLinePaint();
			pai2.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
			pai2.setColor(Color.parseColor("#F5F5F5"));
			mChart.getPlotLegend().hide();
			//条形渲染
			com.org.xclcharts.renderer.bar.Bar barRender = mChart.getBar();
	        barRender.setBarTickSpacePercent((float)0.4);
	        // Item labels sit px5 from the bar and are drawn in 24-unit text using the formatter
	        // below.
	        barRender.setItemLabelVisible(true);
            barRender.setItemLabelAnchorOffset(getResources().getDimensionPixelOffset(AppResources.Dimen.px5));
			barRender.getItemLabelPaint().setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px24));
			barRender.getItemLabelPaint().setColor(Color.parseColor("#A5A9AF"));

			/*
				自定义标签格式
				前1%-前100%
			*/
			mChart.setItemLabelFormatter(new com.org.xclcharts.common.IFormatterDoubleCallBack(){
				@Override
				public String doubleFormatter(Double value) {
					
					// Values of 0 or less show nothing. Values below 1 show 前100%, and values
					// above 99 up to 100 show 前1%. Any other value shows 前 followed by the rounded
					// 100 - value. For example, 73.4 gives 26.6, which shows as 前27%.
					if(value <= 0){
						return "";
					}else if(value < 1){
						return "前100%";
					}else if(value > 99 && value <= 100){
						return "前1%";
					}else{
						// "#0" rounds half to even, so 100 - 73.5 = 26.5 shows as 26.
						DecimalFormat df   = new DecimalFormat("#0");
						String y_axis_value = "前" + df.format(100 - value) + "%";
						return y_axis_value;
					}
					
				}
			});
			
	        // Item clicks and panning are turned off, so the chart only displays data.
	        mChart.DeactiveListenItemClick();
			mChart.disablePanMode();
					
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}
	}
	
	/**
	 * Replaces the labels and the single bar series, matched by index. It does not invalidate, so
	 * the caller must trigger a redraw. Arrays.asList wraps the caller's data array, so later
	 * writes to that array change the bars.
	 */
	public void chartDataSet(String[] label, Double[] data){
		if (!chartLabels.isEmpty()) chartLabels.clear();
		
		chartLabels.addAll(Arrays.asList(label));
		
		if (!chartData.isEmpty()) {
			chartData.clear();
		}
		
		List<Double> tempData = Arrays.asList(data);
		
		//数据系列
		BarData BarDataOne = 
			new BarData(tempData,
						Integer.valueOf(Color.parseColor("#FFB636")));		

		chartData.add(BarDataOne);
	}
	
	@Override
	public void render(Canvas canvas) {
		try {
			// Uses the view's current width and height on each frame, replacing the range set in
			// onSizeChanged.
			mChart.setChartRange(0f, 0f,
					this.getWidth(),this.getHeight());
	        
    		mChart.render(canvas);	
 		} catch (Exception e) {
 			Log.e(TAG,e.toString());
 		}			
	}

}
