/*
 * Draws only a percentage value axis, from 0 to 100, as a standalone view. The line chart gets
 * empty categories and data, and its category axis and border are hidden, so only the left axis
 * and its tick labels show. Setup runs once from every constructor. setData changes only the
 * padding. render sizes the chart from the layout params before each draw.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.org.xclcharts.chart.LineChart;
import com.org.xclcharts.chart.LineData;
import com.org.xclcharts.common.IFormatterTextCallBack;
import com.org.xclcharts.renderer.axis.DataAxis;
import com.org.xclcharts.view.GraphicalView;

import java.util.LinkedList;

public class KnowledgeSplineChartLeftView extends GraphicalView {
	/**
	 * Both lists stay empty. The chart receives them only so it has a data source while it draws
	 * its axis.
	 */
	private LineChart mChart = new LineChart();
	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<LineData> chartData = new LinkedList<LineData>();
	private static final String TAG = "KnowledgeSplineChartLeftView";

	public KnowledgeSplineChartLeftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);	
		chartRender();
	}
    public KnowledgeSplineChartLeftView(Context context,AttributeSet attrs){	
    	 super(context, attrs);
    	 chartRender();
    }
    public KnowledgeSplineChartLeftView(Context context){	
   	 super(context);
   	 chartRender();
    }

	    
	private void chartRender()
	{
		try {		
				// 屏蔽硬件加速，使用软件绘制
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			
				mChart.setCategories(labels);				
				mChart.setDataSource(chartData);
										
		        //轴设置
				DataAxis AxisChartRender = mChart.getDataAxis();	
	            AxisChartRender.hideTickMarks(); 
	            // With a maximum of 100 and a step of 10, ticks fall at 0, 10, ..., 100. The
	            // formatter below blanks every other tick.
	            AxisChartRender.setAxisMax(100.0);
	            AxisChartRender.setAxisSteps(10.0);
	            AxisChartRender.setLabelFormatter(new IFormatterTextCallBack(){
					@Override
					public String textFormatter(String value) {
						// Example: "40.0" passes 40 % 20 == 0 and is floored to "40%". "30.0"
						// fails the test and becomes an empty string. So only 0, 20, 40, 60, 80
						// and 100 get labels.
						Double tmp = Double.valueOf(value);
						if(tmp%20 == 0){
							tmp = Math.floor(tmp);							
				            value = tmp.intValue() + "%";
						}
						else
							value = "";
						return value;
					}
	            });

	            Paint mPaintTem = AxisChartRender.getTickLabelPaint();

                mPaintTem.setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px20));
				mPaintTem.setColor(Color.parseColor("#A5A9AF"));
                AxisChartRender.getAxisPaint().setColor(Color.parseColor("#F5F5F5"));
                AxisChartRender.getAxisPaint().setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));

	            mChart.getCategoryAxis().hide();
                mChart.hideBorder();
           } catch (Exception e) {
   			e.printStackTrace();
       }
	}
			
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{   
		super.onSizeChanged(w, h, oldw, oldh); 
		// Gives the chart the new view size. render later replaces this range with the
		// layout-params size.
		mChart.setChartRange(w, h);
	}
	
	/**
	 * Left padding px100 leaves room for the tick labels and top padding is px40. The bottom
	 * padding is the caller's value, so the caller sets how high the axis baseline sits.
	 */
	public void setData(float rightAxisY)
	{
		mChart.setPadding(
				getResources().getDimensionPixelOffset(AppResources.Dimen.px100),
				getResources().getDimensionPixelOffset(AppResources.Dimen.px40),
				0,
				rightAxisY);
		invalidate();
	}
	@Override
	public void render(Canvas canvas) {
		// Expects explicit pixel sizes in the layout params. MATCH_PARENT and WRAP_CONTENT are
		// negative constants and would give a negative range here.
		mChart.setChartRange(0,
                 0,
                 this.getLayoutParams().width - 10,
                 this.getLayoutParams().height - 10);

        // Errors during drawing are printed and logged, not rethrown, so a failure ends only this
        // frame's chart drawing.
        try {
	        	mChart.render(canvas);
        }
		   catch(Exception e){
			   	e.printStackTrace();
			   	Logger.e(TAG, e.toString());
		   }	
	}	
	@Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
