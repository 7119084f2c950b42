/*
 * Stacks a spline chart and a background view from one inflated layout and relays data between
 * them. Data and axis info go straight to the chart. When the chart finishes drawing, it calls
 * onDrawComplete with the plotted points, labels and y range. This class passes them to the
 * background view, so its guide lines match the drawn points.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.support.a.af;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.chart.PointD;
import com.org.xclcharts.renderer.d.a_2;

import java.util.LinkedList;
import java.util.List;

public class SplineChartBaseView extends FrameLayout implements SplineChartView.IDrawCompleteListener {

    private SplineChartBackgroundView mBacFl;
    private SplineChartView mSplineFl;

    public SplineChartBaseView(Context context) {
        super(context);
        initView();
    }

    public SplineChartBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @af(b = 11)
    public SplineChartBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.view_spline_chart_base, this);
        mSplineFl = (SplineChartView) findViewById(AppResources.IdRes.spline_chart_view);
        mBacFl = (SplineChartBackgroundView) findViewById(AppResources.IdRes.spline_chart_background_view);
        // The listener is registered before any data is set, so the first completed draw already
        // updates the background.
        mSplineFl.setDrawCompleteListener(this);
    }

    public void setData(LinkedList<PointD> splineData) {
        mSplineFl.setData(splineData);
    }

    public void setAxisInfo(LinkedList<String> labels, LinkedList<Double> dataSeries) {
        mSplineFl.setAxisInfo(labels, dataSeries);
    }


    @Override
    public void onDrawComplete(List<a_2> chartPoints, List<String> labels, float yMin, float yMax) {
        mBacFl.setData(chartPoints, labels, yMin, yMax);
    }
}
