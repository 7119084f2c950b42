/*
 * Plots one series of percentage points as a Bezier spline on a fixed 0–100 scale, with both axes
 * hidden. Category labels are drawn by hand, wrapped, under each dot. setAxisInfo must supply the
 * labels before setData. setData rebuilds the series and chart settings from the new points. Each
 * render does several things in order: it measures the widest label to size the bottom padding,
 * draws the chart once, places the labels from the drawn dot positions, and passes those positions
 * to the listener. It then puts a gradient shader on the line and draws the chart again.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.org.xclcharts.chart.PointD;
import com.org.xclcharts.chart.SplineChart;
import com.org.xclcharts.chart.SplineData;
import com.org.xclcharts.common.IFormatterTextCallBack;
import com.org.xclcharts.renderer.XEnum;
import com.org.xclcharts.renderer.axis.CategoryAxis;
import com.org.xclcharts.renderer.axis.DataAxis;
import com.org.xclcharts.renderer.line.DotInfo;
import com.org.xclcharts.renderer.plot.PlotGrid;
import com.org.xclcharts.view.ChartView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class KnowledgeSplineChartView extends ChartView {
	private SplineChart mChart = new SplineChart();
	/**
	 * Replaced by setAxisInfo. render measures and draws one wrapped label for each entry.
	 */
	private LinkedList<String> mLabels = new LinkedList<String>();
	private LinkedList<SplineData> mChartData =	new LinkedList<SplineData>();
	/**
	 * Both are rebuilt on each setData through initView. mDataSeries is kept so render can put the
	 * gradient shader on its line paint.
	 */
	private List<PointD> mLinePoint;
	private SplineData mDataSeries;
	private TextPaint mPaintText = new TextPaint();
	private IDrawCompleteListener mListener;
	/**
	 * Only the measured pixel width of this string matters: that width is the wrap width for every
	 * category label.
	 */
	private static final String ONE_LINE_LENGTH = "绘制多宽行";
	private static final String TAG = "KnowledgeSplineChartView";


	public KnowledgeSplineChartView(Context context, AttributeSet attrs,
                                    int defStyle) {
		super(context, attrs, defStyle);

	}

    public KnowledgeSplineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KnowledgeSplineChartView(Context context) {
        super(context);
    }


	/**
	 * Stores the list by reference. It reaches the chart at the next setData, which passes it to
	 * setCategories.
	 */
	public void setAxisInfo(LinkedList<String> labels){
		mLabels = labels;
	}
	
	/**
	 * Runs on every setData, so each call creates a fresh series and reapplies chart settings
	 * sized to the new point count.
	 */
	private void initView(int dataSeriesCount){
		chartDataSet();

		chartRender(dataSeriesCount);	
	}
	
	private void chartDataSet() {
		mLinePoint = new ArrayList<PointD>();
		int color = Color.parseColor("#3ceb95");

		mDataSeries = new SplineData(TAG, mLinePoint, color);
		mDataSeries.getLinePaint().setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px10));
		// Dot labels show as plain text raised by px10, and dots are drawn as rings with a white
		// centre.
		mDataSeries.setLabelVisible(true);
		mDataSeries.getLabelOptions().setLabelBoxStyle(XEnum.LabelBoxStyle.TEXT);
		mDataSeries.getLabelOptions().setOffsetY(getResources().getDimensionPixelOffset(AppResources.Dimen.px10));

        mDataSeries.getDotLabelPaint().setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px24));
        mDataSeries.getDotLabelPaint().setColor(Color.parseColor("#666666"));

		mDataSeries.setDotStyle(XEnum.DotStyle.RING);

		mDataSeries.getDotPaint().setColor(Color.parseColor("#3FBFEA"));
		mDataSeries.getPlotLine().getPlotDot().setRingInnerColor(Color.WHITE);

		mChartData.add(mDataSeries);
	}
 
	public void setData(LinkedList<PointD> lineData)
	{		 				
		// Example: 4 points give initView(4), which sets the category axis maximum to 4*15-7 = 53.
		initView(lineData.size());

		// Copies the given points into mLinePoint, so adding to or removing from lineData later
		// does not change the chart.
		mLinePoint.clear();
		mLinePoint.addAll(lineData);
		mDataSeries.setLineDataSet(mLinePoint);
		// chartDataSet has already added this same series. Clearing first keeps exactly one series
		// in the list.
		mChartData.clear();
		mChartData.add(mDataSeries);

		// Passes the labels again because setAxisInfo may have replaced the list object.
		mChart.setCategories(mLabels);				
		mChart.setDataSource(mChartData);

		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{   
		super.onSizeChanged(w, h, oldw, oldh); 
		mChart.setChartRange(w, h);
	}
	
	private void chartRender(int dataSeriesCount)
	{
		try {
			mChart.hideBorder();
			mChart.ap();

			mChart.setCategories(mLabels);				
			mChart.setDataSource(mChartData);

			//轴数据源
			DataAxis AxisData = mChart.getDataAxis();	
			// Values are plotted on a fixed 0–100 scale in steps of 10, with the axis itself
			// hidden.
			AxisData.setAxisMin(0.0);
			AxisData.setAxisMax(100.0);
			AxisData.setAxisSteps(10.0);
	        AxisData.hide();
            //轴渲染
	        CategoryAxis axisRender = mChart.getCategoryAxis();	
			mChart.setCategoryAxisMin(0.0);
			// The category range grows with the point count. Example: 5 points give a range of 0
			// to 5*15-7 = 68.
			mChart.setCategoryAxisMax((double) (dataSeriesCount * 15 - 7));
			axisRender.hide();  
			
			//设置网格
			PlotGrid plotRender = mChart.getPlotGrid();	
			plotRender.showHorizontalLines(); 
			plotRender.hideVerticalLines();  
			Paint pai = plotRender.getHorizontalLinePaint();
			pai.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
			pai.setColor(Color.parseColor("#F5F5F5"));

			mChart.setDotLabelFormatter(new IFormatterTextCallBack() {
				@Override
				public String textFormatter(String value) {
					// Treats the text as comma-separated and shows the part after the first comma,
					// truncated to an int, as a percent. For example, "3.0,72.6" gives "72%".
					// null, or text without a comma, shows nothing.
					if(value == null){
						value = "";
					}else{
						String[] splits = value.split(",");
						if(splits.length >= 2){
							value = "" + (int)(Double.valueOf(splits[1]).doubleValue())+"%";
						}else{
							value = "";
						}
					}
					return value;
				}
			});
			
			mChart.getClipExt().setExtTop(100.0F);

			mChart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEZIERCURVE);
			mChart.getPlotLegend().hide();

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, e.toString());
		}
	}
	
	@Override
	public void render(Canvas canvas) {
		try { 
			// Text paint settings are applied again on every render before any measuring.
			mPaintText.setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px18));
			mPaintText.setColor(Color.parseColor("#A5A9AF"));
			mPaintText.setAntiAlias(true);
			mPaintText.setTextAlign(Paint.Align.LEFT);

			//计算单行的长度
			int length = (int) mPaintText.measureText(ONE_LINE_LENGTH);

			float maxWidth = 0;
			for (int i = 0 ; i < mLabels.size(); i++) {
				String str = mLabels.get(i);
				float width = mPaintText.measureText(str);
				// 字符串的最大宽度
				if(maxWidth < width){
					maxWidth = width;
				}
			}

			// 每个字符串需要占用的行数
			int rowCount = (int) Math.ceil(maxWidth / length);

			mChart.setChartRange(0,
					0,
					this.getLayoutParams().width - 10,
					this.getLayoutParams().height - 10);

			// Reserves rowCount lines of text height plus px60 below the plot. For example, 3 rows
			// of 18-pixel text plus a 60-pixel px60 give 114.
			int bottom = (int) (rowCount * mPaintText.getTextSize()
					+ getResources().getDimensionPixelOffset(AppResources.Dimen.px60));
			mChart.setPadding(0, getResources().getDimensionPixelOffset(AppResources.Dimen.px40), 0, bottom);

         	// Drawn once before reading mChart.e() and mChart.getPlotArea() below, and drawn again at the
         	// end after the gradient shader is set.
         	mChart.render(canvas);

			// Each label is wrapped to the line width and centred on the dot at its index by
			// shifting left by half that width. The first label is pulled right, and the last
			// pulled left, by text size plus px5.
			for (int i = 0; i < mLabels.size(); i++) {
				String str = mLabels.get(i);
				StaticLayout layout = new StaticLayout(str, mPaintText, length , Layout.Alignment.ALIGN_NORMAL , 1.0F , 0.0F , true);
				// save and restore keep each label's translate from adding up across the loop.
				canvas.save();
					if(i == 0){	
						canvas.translate(
								((DotInfo) mChart.e().get(i)).mX - length/2+mPaintText.getTextSize() + getResources().getDimensionPixelOffset(AppResources.Dimen.px5),
								mChart.getPlotArea().getBottom() + getResources().getDimensionPixelOffset(AppResources.Dimen.px22));
					}else if(i == mLabels.size()-1){
						canvas.translate(
								((DotInfo) mChart.e().get(i)).mX - length/2 - mPaintText.getTextSize() - getResources().getDimensionPixelOffset(AppResources.Dimen.px5),
								mChart.getPlotArea().getBottom() + getResources().getDimensionPixelOffset(AppResources.Dimen.px22));
					}else{						
						canvas.translate(
								((DotInfo) mChart.e().get(i)).mX - length/2,
								mChart.getPlotArea().getBottom() + getResources().getDimensionPixelOffset(AppResources.Dimen.px22));
					}		
					layout.draw(canvas);
				canvas.restore();
			}

				// Passes the dot positions, labels, plot bottom, plot top plus px6, and the bottom
				// padding to the listener. It is called on every render, so
				// setDrawCompleteListener must come before the first draw.
				mListener.onDrawComplete(
						mChart.e(),
						mLabels,
						mChart.getPlotArea().getBottom(),
						(float)(mChart.getPlotArea().getTop() +
                                getResources().getDimensionPixelOffset(AppResources.Dimen.px6)),
						  bottom);
				
		        //线条渐变
				Shader mShader = new LinearGradient(
						((DotInfo) mChart.e().get(0)).mX,
						((DotInfo) mChart.e().get(0)).mY,
						((DotInfo) mChart.e().get(mChart.e().size()-1)).mX,
						((DotInfo) mChart.e().get(mChart.e().size()-1)).mY,
                        Color.parseColor("#2FD2E7"), 
                        Color.parseColor("#777cf5"), Shader.TileMode.MIRROR);
				mDataSeries.getLinePaint().setShader(mShader);
				// The second render draws the line with the gradient now on its paint.
				mChart.render(canvas);					 
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, e.toString());
		}			
	}
		
	public void setDrawCompleteListener(
			IDrawCompleteListener listener) {
		mListener = listener;
	}
		
	/**
	 * Arguments, in order: dot positions, labels, plot-area bottom, plot-area top plus px6, and
	 * the bottom padding that render computed.
	 */
	interface IDrawCompleteListener{
		void onDrawComplete(List<DotInfo> lstDotInfo,
                            List<String> labelArray,
                            float yFirstAxis,
                            float ySecondAxis,
                            int dotHeight);
	}

	@Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
