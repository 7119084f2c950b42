/*
 * Bar chart of score ratios that shows two coloured bars per category on a percentage axis.
 * initChart runs once in the constructor and gives the chart references to the categories and
 * series lists. setData later clears and refills those same lists, so the chart picks up new data
 * without being reconfigured, but this class requests no redraw after the change. render fits the
 * chart to the view's current size on every draw. Exceptions during setup and drawing are logged
 * rather than thrown.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.renderer.plot.PlotGrid;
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

	private String TAG = "ScoreRatioChartView";
	private com.org.xclcharts.chart.BarChart chart = null;
	/**
	 * The chart keeps a reference to this list and the series list, so both must be changed in
	 * place rather than replaced.
	 */
	private List<String> categories = new LinkedList<String>();
	private List<com.org.xclcharts.chart.BarData> series = new LinkedList<com.org.xclcharts.chart.BarData>();

	public QuestionScoreRatioChartView(Context context){
		super(context);
	    initChart();
	}
		
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
      super.onSizeChanged(w, h, oldw, oldh);
    }
  
    public void initChart() {
    	try {
			chart = new com.org.xclcharts.chart.BarChart();
			//设定图所占范围
			chart.setPadding(getResources().getDimensionPixelSize(AppResources.Dimen.px95), getResources().getDimensionPixelSize(AppResources.Dimen.px50), getResources().getDimensionPixelSize(AppResources.Dimen.px57), getResources().getDimensionPixelSize(AppResources.Dimen.px76));
			chart.e();
			//数据源
			chart.setDataSource(series);
			//数据轴中的类别
			chart.setCategories(categories);
			//数据轴类型、样式
			com.org.xclcharts.renderer.axis.DataAxis valueAxis = chart.getDataAxis();
			// Fixed range of 0 to 100 in steps of 20, giving six labels: 0, 20, 40, 60, 80 and
			// 100.
			valueAxis.setAxisMax(100d);
			valueAxis.setAxisMin(0d);
			valueAxis.setAxisSteps(20d);
			valueAxis.hideAxisLine();
			valueAxis.hideTickMarks();
			Paint valuePaint = valueAxis.getTickLabelPaint();
			valuePaint.setTextSize(getResources().getDimension(AppResources.Dimen.px18));
			valuePaint.setColor(Color.parseColor("#A5A9AF"));
			// Parses the axis label and prints it with no decimals plus "%"; for example, "20.0"
			// becomes "20%".
			valueAxis.setLabelFormatter(new com.org.xclcharts.common.IFormatterTextCallBack( ) {  
				@Override
				public String textFormatter(String value) {
					Double tmp = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					String label = df.format(tmp).toString();
					return (label+"%");
				}
	        });
			com.org.xclcharts.renderer.axis.CategoryAxis cateAxis = chart.getCategoryAxis();
			cateAxis.hideAxisLine();
			cateAxis.hideTickMarks();
			cateAxis.c((int)getResources().getDimension(AppResources.Dimen.px28));
			Paint catePaint = cateAxis.getTickLabelPaint();
			catePaint.setTextSize(getResources().getDimension(AppResources.Dimen.px24));
			catePaint.setColor(Color.parseColor("#A5A9AF"));
			//设置网格
			PlotGrid plotGrid = chart.getPlotGrid();
			plotGrid.showHorizontalLines();
			Paint gridPaint = plotGrid.getHorizontalLinePaint();
			gridPaint.setStrokeWidth(getResources().getDimension(AppResources.Dimen.px2));
			gridPaint.setColor(Color.parseColor("#F5F5F5"));
			//背景网格
			chart.getPlotLegend().hide();
			//显示文本
			com.org.xclcharts.renderer.bar.Bar bar = chart.getBar();
			bar.setBarInnerMargin(0.f);
			bar.setBarTickSpacePercent(0.5f);
			bar.setItemLabelVisible(true);
			bar.getItemLabelPaint().setTextSize(getResources().getDimension(AppResources.Dimen.px12));
			bar.getItemLabelPaint().setColor(Color.parseColor("#A5A9AF"));
			// Bar value labels use the same format. DecimalFormat rounds half-even by default, so
			// 87.6 becomes "88%" and 12.5 becomes "12%".
			chart.setItemLabelFormatter(new com.org.xclcharts.common.IFormatterDoubleCallBack() {  				
				@Override
				public String doubleFormatter(Double value) {
					DecimalFormat df = new DecimalFormat("#0");
					String label = df.format(value).toString();
					return (label+"%");
				}
			});
			chart.DeactiveListenItemClick();
			chart.disablePanMode();
		} catch (Exception e) {
		    // If setup fails partway, chart may be null or only partly configured; render's own
		    // catch then logs the resulting exception instead of crashing.
		    Log.e(TAG,e.toString());
		}
    }
    
    /**
     * @param legend 类别
     * @param dataOne 第一组数据
     * @param dataTwo 第二组数据
     */
    public void setData(String[] legend, Double[] dataOne, Double[] dataTwo){
    	
        // Contents are replaced in place so the chart's references stay valid. The category and
        // series arrays are expected to line up index for index.
        if(!categories.isEmpty()){
        	categories.clear();
        }
        List<String> listCategories = Arrays.asList(legend);
        categories.addAll(listCategories);

        if(!series.isEmpty()){
        	series.clear();
        }
        
        List<Double> listDataOne = Arrays.asList(dataOne);
        // The first series always takes the first colour and the second series the second, so bar
        // order within a category is fixed.
        com.org.xclcharts.chart.BarData serieOne = new com.org.xclcharts.chart.BarData(listDataOne, Integer.valueOf(Color.parseColor("#FFB636")));
        
        List<Double> listDataTwo = Arrays.asList(dataTwo);
        com.org.xclcharts.chart.BarData serieTwo = new com.org.xclcharts.chart.BarData(listDataTwo, Integer.valueOf(Color.parseColor("#4DAAFF")));
        
        series.add(serieOne);
        series.add(serieTwo);
   }
    
    @Override
    public void render(Canvas canvas) {
        try{
        	// The drawing range is reset from getWidth and getHeight on every render, so size
        	// changes take effect without any work in onSizeChanged.
        	chart.setChartRange(0f, 0f, getWidth(),getHeight());
        	chart.render(canvas);
        }catch(Exception e){
        	Log.e(TAG, e.toString());
        }
    }

}
