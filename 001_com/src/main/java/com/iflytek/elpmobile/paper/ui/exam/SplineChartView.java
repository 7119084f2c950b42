/*
 * Draws one smoothed line series on an XCL-Charts SplineChart, plus text labels under each point,
 * vertical guide lines, a gradient on the curve and a ring on the last point. initView sets up the
 * paints, then chartDataSet builds the one SplineData series over mLinePoint, and chartRender
 * builds mChart bound to mLabels and mChartData. setData refills those same list objects in place
 * and invalidates, so the chart reads new data on the next draw. render reads each entry of
 * mChart.e() cast to DotInfo to place the extras, and any exception while drawing is logged.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.chart.PointD;
import com.org.xclcharts.chart.SplineChart;
import com.org.xclcharts.chart.SplineData;
import com.org.xclcharts.common.IFormatterTextCallBack;
import com.org.xclcharts.renderer.XEnum;
import com.org.xclcharts.renderer.axis.DataAxis;
import com.org.xclcharts.renderer.line.DotInfo;
import com.org.xclcharts.renderer.plot.PlotGrid;
import com.org.xclcharts.view.ChartView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SplineChartView extends ChartView {
    private static final String TAG = "SplineChartView";

    public SplineChartView(Context context) {
        super(context);

        initView();
    }

    public SplineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public SplineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the chart's drawing range equal to the view size, so the positions render reads
        // follow layout changes.
        mChart.setChartRange(w, h);
    }

    @Override
    public void render(Canvas canvas) {
        try {
            // mChart.render runs twice per frame. The second call, below, happens after the series
            // paint has been given the gradient.
            mChart.render(canvas);

            // Every label layout gets the width of this sample text; longer labels wrap onto more
            // lines.
            float lableWidth = mPaintText.measureText("12.122");
            for (int i = 0; i < mLabels.size(); i++) {
                String lable = mLabels.get(i);
                StaticLayout sl = new StaticLayout(lable, mPaintText, (int) lableWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                // save and restore keep each label's translation from moving the next one.
                canvas.save();
                // Label i is placed at the x of entry i in mChart.e(), px22 below mChart.getPlotArea().getBottom().
                // Labels and entries therefore have to line up one to one.
                canvas.translate(((DotInfo) mChart.e().get(i)).mX,
                        mChart.getPlotArea().getBottom() + getResources().getDimensionPixelOffset(AppResources.Dimen.px22));
                sl.draw(canvas);
                canvas.restore();

            }

            // One vertical guide per entry, from the plot bottom to px10 above the plot top.
            for (int i = 0; i < mChart.e().size(); i++) {
                canvas.drawLine(((DotInfo) mChart.e().get(i)).mX, mChart.getPlotArea().getBottom(), ((DotInfo) mChart.e().get(i)).mX, mChart
                        .getPlotArea().getTop()
                        - getResources().getDimensionPixelOffset(AppResources.Dimen.px10),
                        mVerticalLinePaint);
            }

            // count is the index of the last entry; with no entries get(0) throws and the catch
            // below logs it.
            int count = mChart.e().size() - 1;
            // The gradient runs from the first point to the last one and is mirrored beyond them.
            android.graphics.LinearGradient mShader = new android.graphics.LinearGradient(
                    ((DotInfo) mChart.e().get(0)).mX, ((DotInfo) mChart.e().get(0)).mY,
                    ((DotInfo) mChart.e().get(count)).mX,
                    ((DotInfo) mChart.e().get(count)).mY,
                    Color.parseColor("#3ceb95"),
                    Color.parseColor("#777cf5"),
                    android.graphics.Shader.TileMode.MIRROR);
            // The shader stays on the series paint, so it is also in place at the start of later
            // frames.
            mDataSeries.getLinePaint().setShader(mShader);
            mChart.render(canvas);

            // Drawn after the second render call so the ring sits on top of the curve. The white fill
            // of radius 10 covers the inside of the radius 14 stroke, leaving a ring on the last
            // point.
            canvas.drawCircle(((DotInfo) mChart.e().get(count)).mX, ((DotInfo) mChart.e().get(count)).mY, 14,
                    mPaintStroke);
            canvas.drawCircle(((DotInfo) mChart.e().get(count)).mX, ((DotInfo) mChart.e().get(count)).mY, 10,
                    mPaintFill);

        } catch (Exception e) {
            // Whatever was drawn before the exception stays on the canvas.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Null until chartRender succeeds.
     */
    private SplineChart mChart = null;

    /**
     * This same list is handed to setCategories, so setData must change its contents rather than
     * replace it.
     */
    private LinkedList<String> mLabels = new LinkedList<String>();
    /**
     * Holds mDataSeries at most once; it stays empty until the first setData.
     */
    private LinkedList<SplineData> mChartData = new LinkedList<SplineData>();
    /**
     * Point list backing mDataSeries; setData clears and refills it.
     */
    private List<PointD> mLinePoint;
    private SplineData mDataSeries;
    Paint mPaintStroke = new Paint();
    Paint mPaintFill = new Paint();
    Paint mVerticalLinePaint = new Paint();
    TextPaint mPaintText = new TextPaint();

    private void initView() {
        mVerticalLinePaint = new Paint();
        mVerticalLinePaint.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
        mVerticalLinePaint.setAntiAlias(true);
        mVerticalLinePaint.setColor(Color.parseColor("#F5F5F5"));

        mPaintStroke.setColor(Color.parseColor("#FFB636"));
        mPaintStroke.setStrokeWidth(getResources().getDimension(AppResources.Dimen.px6));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setAntiAlias(true);

        mPaintFill.setColor(Color.WHITE);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setAntiAlias(true);

        mPaintText.setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px22));
        mPaintText.setColor(Color.parseColor("#A5A9AF"));
        mPaintText.setAntiAlias(true);
        mPaintText.setTextAlign(Paint.Align.CENTER);

        // Field initializers run before initView in each constructor, so the lists and paints
        // already exist here.
        chartDataSet();
        chartRender();
    }

    private void chartDataSet() {
        mLinePoint = new ArrayList<PointD>();

        // Starts with no points; the blue line color is overridden by the gradient shader set in
        // render.
        mDataSeries = new SplineData("SplineChartView", mLinePoint,
                Color.BLUE);

        Paint mPaint = mDataSeries.getLinePaint();
        mPaint.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px10));
        mPaint.setAntiAlias(true);

        // Dot values are drawn as plain text, px10 above each point, and their text comes from the
        // formatter set in chartRender.
        mDataSeries.setLabelVisible(true);
        mDataSeries.getLabelOptions().setLabelBoxStyle(XEnum.LabelBoxStyle.TEXT);
        mDataSeries.getLabelOptions().setOffsetY(getResources().getDimensionPixelOffset(AppResources.Dimen.px10));

        Paint mLabelPaint = mDataSeries.getDotLabelPaint();

        mLabelPaint.setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px18));
        mLabelPaint.setColor(Color.parseColor("#57595D"));
        mLabelPaint.setAntiAlias(true);

        // Dots are drawn as rings with a white inside.
        mDataSeries.setDotStyle(XEnum.DotStyle.RING);
        Paint mDotInSidePaint = mDataSeries.getDotPaint();
        mDotInSidePaint.setColor(Color.parseColor("#3FBFEA"));
        mDataSeries.getPlotLine().getPlotDot().setRingInnerColor(Color.WHITE);
    }

    /**
     * 设置数据
     *
     * @param labels
     * @param values
     */
    public void setData(LinkedList<PointD> values, LinkedList<String> labels) {
        // Labels and points replace the previous data rather than adding to it; the series joins
        // the data source on the first call only.
        if (!mLabels.isEmpty()) {
            mLabels.clear();
        }
        mLabels.addAll(labels);

        if (!mLinePoint.isEmpty()) {
            mLinePoint.clear();
        }

        mLinePoint.addAll(values);

        mDataSeries.setLineDataSet(mLinePoint);
        if (!mChartData.contains(mDataSeries)) {
            mChartData.add(mDataSeries);
        }

        refreshChart();//刷新表格
    }

    /** Redraws the chart with the current labels and points. */
    private void refreshChart() {
        invalidate();
    }

    private void chartRender() {
        try {
            mChart = new SplineChart();

            //设置绘图区缩进px值
            mChart.setPadding(getResources().getDimensionPixelOffset(AppResources.Dimen.px10),
                    getResources().getDimensionPixelOffset(AppResources.Dimen.px35),
                    getResources().getDimensionPixelOffset(AppResources.Dimen.px10),
                    getResources().getDimensionPixelOffset(AppResources.Dimen.px80));

            //显示边框
            mChart.ap();

            //数据源
            mChart.setCategories(mLabels);
            mChart.setDataSource(mChartData);

            //定义数据轴标签显示格式
            DataAxis  linea = mChart.getDataAxis();
            // The value axis is hidden and only sets the vertical scale, with a max of 100 and
            // steps of 10.
            linea.setAxisMax(100d);


            linea.setAxisSteps(10d);

            linea.hide();

            //标签轴
            mChart.getCategoryAxis().hide();
            // The category axis is hidden and fixed to 0..64, so point x values place the dots
            // within that range.
            mChart.setCategoryAxisMax(64d);
            mChart.setCategoryAxisMin(0d);

            PlotGrid targetAxisTitle = mChart.getPlotGrid();
            // Only horizontal grid lines are drawn; vertical guides come from render instead.
            targetAxisTitle.showHorizontalLines();
            targetAxisTitle.hideVerticalLines();
            Paint mPaintAxis = targetAxisTitle.getHorizontalLinePaint();
            mPaintAxis.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
            mPaintAxis.setColor(Color.parseColor("#F5F5F5"));

            mChart.setDotLabelFormatter(new IFormatterTextCallBack() {

                @Override
                public String textFormatter(String value) {
                    if (value == null) {
                        return "";
                    }
                    // The second comma-separated part is read as a number, truncated and
                    // subtracted from 100. For "3,85.6" it gives 85, so the label is "前15%"; null
                    // or fewer than two parts gives an empty label.
                    String[] results = value.split(",");
                    if (results.length >= 2) {
                        return "前" + (100 - (int) Double.valueOf(results[1]).doubleValue()) + "%";
                    } else {
                        return "";
                    }
                }

            });
            // Extends the clip region by 100 px on the top, left and right.
            mChart.getClipExt().setExtTop(100f);
            mChart.getClipExt().setExtLeft(100f);
            mChart.getClipExt().setExtRight(100f);

            mChart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEZIERCURVE);

            //不显示其它内容
            mChart.getPlotLegend().hide();
        } catch (Exception e) {
            // After a failure, mChart may be only partly configured; render then catches any
            // errors it causes.
            ThrowableExtension.printStackTrace(e);
            Log.e(TAG, e.toString());
        }
    }
}
