package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.org.xclcharts.a.g;
import com.org.xclcharts.a.h;
import com.org.xclcharts.b.e;
import com.org.xclcharts.renderer.a.d;
import com.org.xclcharts.view.GraphicalView;

import java.util.LinkedList;

public class KnowledgeSplineChartLeftView extends GraphicalView {
	private g mChart = new g();
	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<h> chartData = new LinkedList<h>();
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

	    
	/**
	 * Setup failures are only printed, and the chart keeps whatever settings were applied before
	 * the exception.
	 */
	private void chartRender()
	{
		try {		
				// 屏蔽硬件加速，使用软件绘制
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			
				mChart.a(labels);				
				mChart.b(chartData);
										
		        //轴设置
				d AxisChartRender = mChart.u();	
	            AxisChartRender.k(); 
	            AxisChartRender.b(100.0);
	            AxisChartRender.c(10.0);
	            AxisChartRender.a(new e(){
					@Override
					public String textFormatter(String value) {
						// Only multiples of 20 get text: "40.0" gives "40%", and "30.0" gives a
						// blank label.
						Double tmp = Double.valueOf(value);
						if(tmp%20 == 0){
							// For a multiple of 20, floor changes nothing. intValue drops the ".0"
							// from the text.
							tmp = (double) Math.floor(tmp);							
				            value = tmp.intValue() + "%";
						}
						else
							value = "";
						return value;
					}
	            });

	            Paint mPaintTem = AxisChartRender.i();

                mPaintTem.setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px20));
				mPaintTem.setColor(Color.parseColor("#A5A9AF"));
                AxisChartRender.g().setColor(Color.parseColor("#F5F5F5"));
                AxisChartRender.g().setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));

	            mChart.v().b();
                mChart.aJ();
           } catch (Exception e) {
   			e.printStackTrace();
       }
	}
			
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{   
		super.onSizeChanged(w, h, oldw, oldh); 
		mChart.h(w, h);
	}
	
	/**
	 * The first three values are fixed dimensions and only the last comes from the caller.
	 * invalidate() redraws with it.
	 */
	public void setData(float rightAxisY)
	{
		mChart.b(
				getResources().getDimensionPixelOffset(AppResources.Dimen.px100),
				getResources().getDimensionPixelOffset(AppResources.Dimen.px40),
				0,
				rightAxisY);
		invalidate();
	}
	@Override
	public void render(Canvas canvas) {
		// Sizes come from the layout params, not the measured size, so the view needs an exact
		// pixel width and height. MATCH_PARENT (-1) would give -11.
		mChart.c(0,
                 0,
                 this.getLayoutParams().width - 10,
                 this.getLayoutParams().height - 10);

        try {
	        	mChart.b_(canvas);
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
