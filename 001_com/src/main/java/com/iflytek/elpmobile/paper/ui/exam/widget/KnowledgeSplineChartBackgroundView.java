/*
 * Draws thin vertical guide lines, one for each label, from a given bottom y up to just above a
 * given top y. Each line sits at the x of the DotInfo at the same index. A caller passes the
 * points, labels and both y bounds through setData, which stores them and asks for a redraw.
 * onDraw then draws the lines.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.renderer.line.DotInfo;

import java.util.List;

public class KnowledgeSplineChartBackgroundView extends View {
    private Paint mVerticalLinePaint;
    private List<DotInfo> mLstDotInfo;
    private List<String> mLabels;
    private float mBottom, mTop;

    public KnowledgeSplineChartBackgroundView(Context context) {
        super(context);
        initView();
    }

    public KnowledgeSplineChartBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public KnowledgeSplineChartBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mVerticalLinePaint = new Paint();
        // Stroke width is read from the px2 dimension resource once, when the view is built.
        mVerticalLinePaint.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
        mVerticalLinePaint.setAntiAlias(true);
        mVerticalLinePaint.setColor(Color.parseColor("#F5F5F5"));
    }

    /**
     * Keeps the caller's lists by reference, so changes made to them later appear at the next
     * draw. invalidate schedules onDraw.
     */
    public void setData(List<DotInfo> lstDotInfo, List<String> labels, float bottom, float top) {
        mLstDotInfo = lstDotInfo;
        mLabels = labels;
        mBottom = bottom;
        mTop = top;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData supplies labels. The label count, not the point count,
        // sets how many lines are drawn. Each line ends px5 above mTop.
        if (mLabels != null)
            for (int i = 0; i < mLabels.size(); i++)
                canvas.drawLine(mLstDotInfo.get(i).mX,  mBottom,  mLstDotInfo.get(i).mX, mTop - getResources().getDimensionPixelOffset(AppResources.Dimen.px5), mVerticalLinePaint);

    }
}
