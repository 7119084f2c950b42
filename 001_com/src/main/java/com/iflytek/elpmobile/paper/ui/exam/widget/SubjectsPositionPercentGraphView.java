package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.a.b_2;
import com.org.xclcharts.a.c;
import com.org.xclcharts.renderer.XEnum;
import com.org.xclcharts.renderer.a.d;
import com.org.xclcharts.renderer.plot.i;
import com.org.xclcharts.view.ChartView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Only a Context constructor exists, so this view is created in code, not inflated from XML.
 */
public class SubjectsPositionPercentGraphView extends ChartView {
	private String TAG = "ScoreRatioChartView";
	private b_2 mChart = null;
	private List<String> chartLabels =  new LinkedList<String>();
    private List<c> chartData =  new LinkedList<c>();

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
		mChart.h(w, h);
	}
	
	private void chartRender()
	{
		try {
			mChart = new b_2();			
			mChart.b(0, 
					getResources().getDimensionPixelSize(AppResources.Dimen.px32),
					getResources().getDimensionPixelSize(AppResources.Dimen.px60),
					getResources().getDimensionPixelSize(AppResources.Dimen.px60));
			
	        mChart.e();
			mChart.a(XEnum.BarCenterStyle.TICKMARKS);
			
			//设置数据和标签
			mChart.d(chartData);
			mChart.b(chartLabels);		
	        //轴数据源
	        d AxisData = mChart.u();			
			AxisData.b(100.0);
			AxisData.a(0.0);
			AxisData.c(20.0);
	        AxisData.b();
	        //轴渲染
	        com.org.xclcharts.renderer.a.b_2 axisRender = mChart.v();	
	        axisRender.k();
	        axisRender.e();
            axisRender.c(
                    getResources().getDimensionPixelOffset(AppResources.Dimen.px28));
			Paint pai = axisRender.i();
			pai.setTextSize(getResources().getDimension(AppResources.Dimen.px28));
			pai.setColor(Color.parseColor("#57595D"));
			//设置网格
			i plotRender = mChart.Y();	
			plotRender.a(); 
			plotRender.d();  	    
			Paint pai1 = plotRender.m();
			pai1.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
			pai1.setColor(Color.parseColor("#F5F5F5"));
			Paint pai2 = plotRender.n();
			pai2.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
			pai2.setColor(Color.parseColor("#F5F5F5"));
			mChart.W().b();
			//条形渲染
			com.org.xclcharts.renderer.b.a_2 barRender = mChart.c();
	        barRender.b((float)0.4);
	        barRender.a(true);
            barRender.d(getResources().getDimensionPixelOffset(AppResources.Dimen.px5));
			barRender.f().setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px24));
			barRender.f().setColor(Color.parseColor("#A5A9AF"));

			/*
				自定义标签格式
				前1%-前100%
			*/
			mChart.a(new com.org.xclcharts.b.d(){
				@Override
				public String doubleFormatter(Double value) {
					
					// Values map to "前(100 - value)%": 75 gives "前25%", 0.5 gives "前100%", 99.5
					// gives "前1%", and 0 or less gives "".
					if(value <= 0){
						return "";
					}else if(value < 1){
						return "前100%";
					}else if(value > 99 && value <= 100){
						return "前1%";
					}else{
						// "#0" rounds half-even: 100 - 96.5 = 3.5 gives "前4%", while 100 - 97.5 =
						// 2.5 gives "前2%".
						DecimalFormat df   = new DecimalFormat("#0");
						String y_axis_value = "前" + df.format(100 - value) + "%";
						return y_axis_value;
					}
					
				}
			});
			
	        mChart.O();
			mChart.az();
					
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}
	}
	
	/**
	 * Clears and refills the same list objects passed to mChart in chartRender instead of
	 * replacing them. label and data must be non-null. There is no invalidate() here, so the
	 * caller must trigger the redraw.
	 */
	public void chartDataSet(String[] label, Double[] data){
		if (!chartLabels.isEmpty()) chartLabels.clear();
		
		chartLabels.addAll(Arrays.asList(label));
		
		if (!chartData.isEmpty()) {
			chartData.clear();
		}
		
		List<Double> tempData = Arrays.asList(data);
		
		//数据系列
		c BarDataOne = 
			new c(tempData,
						Integer.valueOf(Color.parseColor("#FFB636")));		

		chartData.add(BarDataOne);
	}
	
	@Override
	public void render(Canvas canvas) {
		try {
			// Uses the laid-out size, unlike the Left views, which read their layout params.
			mChart.c(0f, 0f,
					this.getWidth(),this.getHeight());
	        
    		mChart.b_(canvas);	
 		} catch (Exception e) {
 			Log.e(TAG,e.toString());
 		}			
	}

}
