/*
 * Draws only a left value axis whose tick labels run in reverse as percentages. A tick value v is
 * shown as 100 - v, so the axis reads 100% at the bottom and 0% at the top. The line chart gets
 * empty categories and data, and its category axis is hidden. Setup runs once from every
 * constructor, and render sizes the chart from the layout params before each draw.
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

import java.text.DecimalFormat;
import java.util.LinkedList;

public class SubjectsPositionPercentGraphViewLeft extends GraphicalView {
    /**
     * The lists stay empty. They only give the chart a data source while it draws the axis.
     */
    private LineChart mChart = new LineChart();
    private LinkedList<String> labels = new LinkedList<String>();
    private LinkedList<LineData> chartData = new LinkedList<LineData>();
    private static final String TAG = "KnowledgeSplineChartLeftView";

    public SubjectsPositionPercentGraphViewLeft(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        chartRender();
    }

    public SubjectsPositionPercentGraphViewLeft(Context context, AttributeSet attrs){
        super(context, attrs);
        chartRender();
    }

    public SubjectsPositionPercentGraphViewLeft(Context context){
        super(context);
        chartRender();
    }


    private void chartRender()
    {
        try {
            // 屏蔽硬件加速，使用软件绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Left padding px100 holds the tick labels. Top is px40 and bottom is px60.
            mChart.setPadding(getResources().getDimensionPixelOffset(AppResources.Dimen.px100),
                     getResources().getDimensionPixelOffset(AppResources.Dimen.px40), 0,
                    getResources().getDimensionPixelSize(AppResources.Dimen.px60)
            );
            mChart.setCategories(labels);
            mChart.setDataSource(chartData);
            //轴设置
            DataAxis AxisChartRender = mChart.getDataAxis();
            // With 0–100 in steps of 20, the axis has six ticks: 0, 20, ..., 100.
            AxisChartRender.setAxisMax(100.0);
            AxisChartRender.setAxisMin(0.0);
            AxisChartRender.setAxisSteps(20.0);
            AxisChartRender.hideAxisLine();
            AxisChartRender.hideTickMarks();

            Paint mPaintTem = AxisChartRender.getTickLabelPaint();
            mPaintTem.setTextSize(getResources().getDimension(AppResources.Dimen.px24));
            mPaintTem.setColor(Color.parseColor("#A5A9AF"));

            AxisChartRender.setLabelFormatter(new IFormatterTextCallBack(){
                @Override
                public String textFormatter(String value) {
                    // Counts downward: tick 0 shows 100%, tick 20 shows 80%, tick 100 shows 0%.
                    // "#0" drops any fraction.
                    Double percent = 100 - Double.parseDouble(value);
                    DecimalFormat df   = new DecimalFormat("#0");
                    String y_axis_value = df.format(percent) + "%";
                    return y_axis_value;
                }
            });
            // Hiding the category axis leaves the value axis labels as the only visible content.
            mChart.getCategoryAxis().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Gives the chart the new view size. render replaces this range on each draw.
        mChart.setChartRange(w, h);
    }



    @Override
    public void render(Canvas canvas) {
        // Expects explicit pixel sizes in the layout params. MATCH_PARENT and WRAP_CONTENT are
        // negative constants and would give a negative range.
        mChart.setChartRange(0.0f,
                0.0f,
                this.getLayoutParams().width - 10,
                this.getLayoutParams().height - 10);

        // Errors during drawing are printed and logged, not rethrown, so a failure ends only this
        // frame's drawing.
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
