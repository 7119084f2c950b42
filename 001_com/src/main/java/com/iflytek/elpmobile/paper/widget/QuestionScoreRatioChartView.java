package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.renderer.plot.i;
import com.org.xclcharts.view.ChartView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 试题分析-得分率
 *
 */
public class QuestionScoreRatioChartView extends ChartView {

	/**
	 * Same tag for every instance; exceptions in setup and drawing are only logged here.
	 */
	private String TAG = "ScoreRatioChartView";
	private com.org.xclcharts.a.b_2 chart = null;
	/**
	 * These two lists are handed to the chart once in initChart; setData refills them in place and
	 * never replaces them.
	 */
	private List<String> categories = new LinkedList<String>();
	private List<com.org.xclcharts.a.c> series = new LinkedList<com.org.xclcharts.a.c>();

	public QuestionScoreRatioChartView(Context context){
		super(context);
	    initChart();
	}
		
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
      super.onSizeChanged(w, h, oldw, oldh);
    }
  
    public void initChart() {
    	// Any exception is only logged, so chart can stay null or half configured; render then
    	// catches and logs its own failure.
    	try {
			chart = new com.org.xclcharts.a.b_2();
			//设定图所占范围
			chart.b(getResources().getDimensionPixelSize(AppResources.Dimen.px95), getResources().getDimensionPixelSize(AppResources.Dimen.px50), getResources().getDimensionPixelSize(AppResources.Dimen.px57), getResources().getDimensionPixelSize(AppResources.Dimen.px76));
			chart.e();
			//数据源
			chart.d(series);
			//数据轴中的类别
			chart.b(categories);
			//数据轴类型、样式
			com.org.xclcharts.renderer.a.d valueAxis = chart.u();
			valueAxis.b(100d);
			valueAxis.a(0d);
			valueAxis.c(20d);
			valueAxis.e();
			valueAxis.k();
			Paint valuePaint = valueAxis.i();
			valuePaint.setTextSize(getResources().getDimension(AppResources.Dimen.px18));
			valuePaint.setColor(Color.parseColor("#A5A9AF"));
			valueAxis.a(new com.org.xclcharts.b.e( ) {  
				@Override
				public String textFormatter(String value) {
					// Value labels are parsed as numbers and rounded to whole percent, e.g. "40.0"
					// becomes "40%". Text that is not a number throws NumberFormatException.
					Double tmp = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					String label = df.format(tmp).toString();
					return (label+"%");
				}
	        });
			com.org.xclcharts.renderer.a.b_2 cateAxis = chart.v();
			cateAxis.e();
			cateAxis.k();
			cateAxis.c((int)getResources().getDimension(AppResources.Dimen.px28));
			Paint catePaint = cateAxis.i();
			catePaint.setTextSize(getResources().getDimension(AppResources.Dimen.px24));
			catePaint.setColor(Color.parseColor("#A5A9AF"));
			//设置网格
			i plotGrid = chart.Y();
			plotGrid.a();
			Paint gridPaint = plotGrid.m();
			gridPaint.setStrokeWidth(getResources().getDimension(AppResources.Dimen.px2));
			gridPaint.setColor(Color.parseColor("#F5F5F5"));
			//背景网格
			chart.W().b();
			//显示文本
			com.org.xclcharts.renderer.b.a_2 bar = chart.c();
			bar.c(0.f);
			bar.b(0.5f);
			bar.a(true);
			bar.f().setTextSize(getResources().getDimension(AppResources.Dimen.px12));
			bar.f().setColor(Color.parseColor("#A5A9AF"));
			chart.a(new com.org.xclcharts.b.d() {  				
				@Override
				public String doubleFormatter(Double value) {
					// Bar values are rounded to whole percent, e.g. 87.6 becomes "88%".
					DecimalFormat df = new DecimalFormat("#0");
					String label = df.format(value).toString();
					return (label+"%");
				}
			});
			chart.O();
			chart.az();
		} catch (Exception e) {
		    Log.e(TAG,e.toString());
		}
    }
    
    /**
     * @param legend 类别
     * @param dataOne 第一组数据
     * @param dataTwo 第二组数据
     */
    public void setData(String[] legend, Double[] dataOne, Double[] dataTwo){
    	
        // Cleared and refilled rather than reassigned, so these stay the same list objects passed
        // to the chart in initChart.
        if(!categories.isEmpty()){
        	categories.clear();
        }
        // A null legend, dataOne or dataTwo throws NullPointerException. The two series are
        // expected to line up with the categories by index.
        List<String> listCategories = Arrays.asList(legend);
        categories.addAll(listCategories);

        if(!series.isEmpty()){
        	series.clear();
        }
        
        List<Double> listDataOne = Arrays.asList(dataOne);
        com.org.xclcharts.a.c serieOne = new com.org.xclcharts.a.c(listDataOne, Integer.valueOf(Color.parseColor("#FFB636")));
        
        List<Double> listDataTwo = Arrays.asList(dataTwo);
        com.org.xclcharts.a.c serieTwo = new com.org.xclcharts.a.c(listDataTwo, Integer.valueOf(Color.parseColor("#4DAAFF")));
        
        // Series order decides which color goes with which data set: dataOne is orange, dataTwo
        // blue.
        series.add(serieOne);
        series.add(serieTwo);
   }
    
    @Override
    public void render(Canvas canvas) {
        try{
        	// Uses the view's current size on every draw, so size changes need no extra handling.
        	chart.c(0f, 0f, getWidth(),getHeight());
        	chart.b_(canvas);
        }catch(Exception e){
        	Log.e(TAG, e.toString());
        }
    }

}
