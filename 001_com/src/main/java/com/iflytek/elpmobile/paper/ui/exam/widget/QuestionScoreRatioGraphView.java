/*
 * Bar-and-line chart of question scores on a fixed 0-100 percent scale, built on GraphView. The
 * constructor applies fixed styling and viewport bounds once. setData then swaps in new labels
 * only when they change. It creates the two series on its first call and reuses them afterwards
 * with new points.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.Arrays;

public class QuestionScoreRatioGraphView extends GraphView {
    String[] horizontalLabels = new String[]{};
    BarGraphSeries<DataPoint> barSeries;
    LineGraphSeries<DataPoint> lineSeries;

    public QuestionScoreRatioGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public QuestionScoreRatioGraphView(Context context) {
        this(context, null);
    }

    private void initStyle() {
        this.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
        this.getGridLabelRenderer().setVerticalLabelsColor(0xFF555555);// Y轴Label颜色
        this.getGridLabelRenderer().setHorizontalLabelsColor(0xFF333333);// X轴Label颜色
        this.getGridLabelRenderer().setVerticalLabelsTextSize(DensityUtils.dip2px(getContext(), 9f));// Y轴Label字号
        this.getGridLabelRenderer().setHorizontalLabelsTextSize(DensityUtils.dip2px(getContext(), 11f));// X轴Label字号
        this.getGridLabelRenderer().setBottomLineColor(0xFFFBAC43);// 轴线颜色

        // Fixed bounds keep the axes from rescaling to the data: y spans 0 to 100 and x spans 0 to
        // 4.
        this.getViewport().setYAxisBoundsManual(true);// y方向起止值手动指定
        this.getViewport().setMinY(0);
        this.getViewport().setMaxY(100);
        this.getViewport().setXAxisBoundsManual(true);// x方向起止值手动指定
        this.getViewport().setMinX(0);
        this.getViewport().setMaxX(4);
        this.setDataHorizonalPadding(DensityUtils.dip2px(getContext(), 30f));// 左右边缘留白
    }




    public void setData(String[] horizontalLabels, DataPoint[] reportScore, DataPoint[] standardDeviation) {
        // Labels are compared by content, so an equal new array skips rebuilding the formatter;
        // reloadStyles applies the new formatter after it is set.
        if(!Arrays.equals(this.horizontalLabels, horizontalLabels)) {
            this.horizontalLabels = horizontalLabels;
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(this);
            staticLabelsFormatter.setHorizontalLabels(horizontalLabels);
            // 设置y方向Label
            staticLabelsFormatter.setVerticalLabels(new String[]{"0%", "20%", "40%", "60%", "80%", "100%"});
            this.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
            this.getGridLabelRenderer().reloadStyles();
        }
        // Series are created and added only on the first call, when both are still null; later
        // calls replace their points with resetData instead of adding more series.
        if(barSeries == null|| lineSeries == null) {
            barSeries = new BarGraphSeries<DataPoint>(reportScore);
            barSeries.setSpacing(50);
            barSeries.setCornerRadius(DensityUtils.dip2px(getContext(), 1.5f));
            barSeries.setDrawValueText(true);
            barSeries.setColor(0xFFFBAC43);
            barSeries.setValueTextSize(DensityUtils.dip2px(getContext(), 10f));

            lineSeries = new LineGraphSeries<>(standardDeviation);
            lineSeries.setDrawDataPoints(true);
            lineSeries.setDrawValueText(true);
            lineSeries.setColor(0xFFE15518);
            lineSeries.setValueTextSize(DensityUtils.dip2px(getContext(), 10f));
            lineSeries.setDataPointsStyle(LineGraphSeries.DataPointsStyle.SOLID_CIRCLE);
            lineSeries.setValueTextPosition(LineGraphSeries.ValueTextPosition.RIGHT);

            this.addSeries(barSeries);
            this.addSeries(lineSeries);
        }else {
            barSeries.resetData(reportScore);
            lineSeries.resetData(standardDeviation);
        }
    }
}
