/*
 * Draws light vertical guide lines behind a spline chart, one per axis label, at the x positions
 * the chart reports. setData stores the point list, labels and vertical extent, then requests a
 * redraw that onDraw reads back.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.renderer.d.a_2;

import io.vov.vitamio.utils.Log;

import java.util.List;

public class SplineChartBackgroundView extends View {
    private String TAG = "SplineChartBackgroundView";
    private Paint mVerticalLinePaint;
    private List<a_2> mLstDotInfo;
    private List<String> mLabels;
    private float mBottom;
    private float mTop;

    public SplineChartBackgroundView(Context context) {
        super(context);
        initView();
    }

    public SplineChartBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SplineChartBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        mVerticalLinePaint = new Paint();
        mVerticalLinePaint.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.DimenIds.spline_vertical_line_width));
        mVerticalLinePaint.setColor(Color.parseColor("#F5F5F5"));
    }

    public void setData(List<a_2> lstDotInfo, List<String> labels, float bottom, float top) {
        mLstDotInfo = lstDotInfo;
        mLabels = labels;
        mBottom = bottom;
        mTop = top;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The loop runs over labels, not points, so the point list needs at least as many
            // entries as there are labels. Before setData both lists are null, so the exception is
            // caught below and nothing is drawn.
            for (int i = 0; i < mLabels.size(); i++) {
                // Each line runs from bottom to the top value minus the offset resource. In canvas
                // coordinates, where smaller y is higher, that end lies above top.
                canvas.drawLine(mLstDotInfo.get(i).d, mBottom, mLstDotInfo.get(i).d, mTop - getResources().getDimensionPixelOffset(AppResources.DimenIds.spline_vertical_line_top_offset), mVerticalLinePaint);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
