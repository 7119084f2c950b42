/*
 * Draws one bar per subject on a chart whose value axis runs from -3 to +3, with a labelled
 * reference line at 0. Values outside that range are clipped to the nearest limit. setData stores
 * the bars along with parallel lists of the student's scores and the average scores, then marks a
 * pending auto-focus. The next render picks the first bar through a forced click. Each later tap
 * on a different bar moves the orange focus rectangle and passes that bar's two scores and a
 * screen position to the registered tooltip listener.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.chart.BarChart;
import com.org.xclcharts.chart.BarData;
import com.org.xclcharts.chart.CustomLineData;
import com.org.xclcharts.renderer.XEnum;
import com.org.xclcharts.renderer.plot.PlotGrid;
import com.org.xclcharts.view.ChartView;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class ClassSubjectsScoreChartView extends ChartView {

    private String TAG = "ClassSubjectsScoreChartView";

    private BarChart mChart = new BarChart();

    /**
     * Category labels supplied by setAxisInfo; setData hands them to the chart, so setAxisInfo
     * should come first.
     */
    private LinkedList<String> mLabels = new LinkedList<String>();

    private LinkedList<Double> mDataLabels = new LinkedList<Double>();

    private BarData mBarData;

    private List<Double> mDataSeries = new LinkedList<Double>();

    /**
     * Passed to the bar data as an empty per-bar color list, so the single default color set in
     * chartDataSet applies.
     */
    private List<Integer> mDataColor = new LinkedList<Integer>();

    /**
     * Both limits bound the axis in chartRender and clip the data in setData, so no bar can reach
     * past the drawn range.
     */
    private static final Double VERTICAL_LABLES_LIMIT_POSITIVE = 3d;

    private static final Double VERTICAL_LABLES_LIMIT_NEGATIVE = -3d;

    //分类轴标签集合
    private List<String> mChartLabels = new LinkedList<String>();

    //数据集合
    private List<BarData> mChartData = new LinkedList<BarData>();

    //数据轴线的标签及数据
    private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

    // 成绩集合，一一对应
    private List<Double> mMyScores = new LinkedList<Double>();

    /**
     * Indexed by bar position in triggerClick alongside mMyScores, so both must be at least as
     * long as the data series.
     */
    private List<Double> mAvgScores = new LinkedList<Double>();

    /**
     * Set by setData and cleared after the first render that manages to focus a bar; while true,
     * triggerClick notifies the listener even if the bar is already focused.
     */
    private boolean mNeedToShow = false;

    /**
     * The chart's hit record for the last click or forced focus; it gives the data list index, the
     * bar index and the bar's rectangle.
     */
    private com.org.xclcharts.event.click.BarPosition record;

    /**
     * Index of the focused bar; it starts at 0, which is why the auto-focus relies on mNeedToShow
     * instead.
     */
    private int mFoucsIndex = 0;

    private IToolTipListener mListener;

    public ClassSubjectsScoreChartView(Context context) {
        super(context);
        initView();
    }

    public ClassSubjectsScoreChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClassSubjectsScoreChartView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    //初始化
    private void initView() {
        // chartDataSet must run first, because chartRender hands mChartData to the chart and
        // setData later reuses the mBarData it creates.
        chartDataSet();
        chartDesireLines();
        chartRender();
    }

    public void setAxisInfo(LinkedList<String> labels, LinkedList<Double> dataLabels) {
        mLabels = labels;
        mDataLabels = dataLabels;
    }

    /**
     * @param datas X轴对应的数据，超出 -3 ~ +3 的值被截断
     * @param myScores 需要显示的成绩
     * @param avgScores 需要显示的年级平均分
     */
    public void setData(List<Double> datas, List<Double> myScores, List<Double> avgScores) {
        // The three lists are not copied: the clipping below writes into the caller's datas list,
        // and later changes to the score lists are seen on the next tap.
        mMyScores = myScores;
        mAvgScores = avgScores;
        mChartData.clear();
        // Example: 4.2 becomes 3.0, -5.0 becomes -3.0, and 1.5 is left as it is.
        for(int i = 0; i < datas.size(); i++) {
            if(datas.get(i) > VERTICAL_LABLES_LIMIT_POSITIVE) {
                datas.set(i, VERTICAL_LABLES_LIMIT_POSITIVE);
            }
            else if(datas.get(i) < VERTICAL_LABLES_LIMIT_NEGATIVE) {
                datas.set(i, VERTICAL_LABLES_LIMIT_NEGATIVE);
            }
        }

        mDataSeries = datas;
        mBarData.setDataSet(mDataSeries);
        mChartData.clear();
        mChartData.add(mBarData);
        // Categories come from the labels most recently given to setAxisInfo, which replace the
        // empty list installed at construction.
        mChart.setCategories(mLabels);
        mChart.setDataSource(mChartData);
        // Defers focusing the first bar to render, because bar positions are known only after the
        // chart has been drawn.
        mNeedToShow = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the chart's drawing range equal to the view size, so hit positions match touch
        // coordinates.
        mChart.setChartRange(w, h);
    }

    private void chartRender() {
        try {
            mChart.setPadding(getResources().getDimensionPixelOffset(AppResources.Dimen.px10),
                    getResources().getDimensionPixelOffset(AppResources.Dimen.px10),
                    getResources().getDimensionPixelOffset(AppResources.Dimen.px70),
                    getResources().getDimensionPixelOffset(AppResources.Dimen.px45));

            mChart.setDataSource(mChartData);
            mChart.setCategories(mChartLabels);
            mChart.setCustomLines(mCustomLineDataset);

            //坐标系
            mChart.getDataAxis().setAxisMax(VERTICAL_LABLES_LIMIT_POSITIVE);
            mChart.getDataAxis().setAxisMin(VERTICAL_LABLES_LIMIT_NEGATIVE);

            // With limits of -3 and +3, a step of 0.6 gives grid positions at -3, -2.4, up to +3,
            // which is 11 lines.
            mChart.getDataAxis().setAxisSteps(0.6);
            mChart.getDataAxis().q();

            //分类轴
            mChart.getDataAxis().setAxisMax(0.0f);
            mChart.getDataAxis().hide();
            mChart.getDataAxis().hideTickMarks();

            //数据轴
            mChart.getCategoryAxis().hideAxisLine();
            mChart.getCategoryAxis().hideTickMarks();
            mChart.getCategoryAxis().a(false);
            mChart.getCategoryAxis().c(getResources().getDimensionPixelOffset(AppResources.Dimen.px28));

            PlotGrid plot = mChart.getPlotGrid();
            plot.showHorizontalLines();
            plot.showVerticalLines();

            Paint paintRectf = plot.getHorizontalLinePaint();
            paintRectf.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
            paintRectf.setColor(Color.parseColor("#F5F5F5"));
            Paint paintAxis = plot.getVerticalLinePaint();
            paintAxis.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
            paintAxis.setColor(Color.parseColor("#F5F5F5"));

            //模块间间隔
            mChart.e((float) getResources().getDimensionPixelOffset(AppResources.Dimen.px10));

            //标签格式化
            mChart.getDataAxis().setLabelFormatter(new com.org.xclcharts.common.IFormatterTextCallBack() {
                @Override
                public String textFormatter(String value) {
                    if (null == value) {
                        return "";
                    }
                    Double d = Double.parseDouble(value);
                    return new DecimalFormat("#0").format(d).toString();
                }
            });
            Paint pt = mChart.getCategoryAxis().getTickLabelPaint();
            pt.setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px24));
            pt.setColor(Color.parseColor("#A5A9Af"));
            mChart.getPlotLegend().hide();

            mChart.getBar().setBarInnerMargin(0.5f);

            mChart.disablePanMode();

            mChart.hideBorder();

            mChart.setBarCenterStyle(XEnum.BarCenterStyle.TICKMARKS);

            mChart.getClipExt().setExtRight(250);
            mChart.ActiveListenItemClick();

            mChart.c(getResources().getDimensionPixelOffset(AppResources.Dimen.px10));
            mChart.showClikedFocus();
        } catch (Exception e) {
            // Any failure is only printed, so the settings before the failing call stay applied
            // and the rest are skipped.
            ThrowableExtension.printStackTrace(e);
        }
    }


    private void chartDataSet() {
        // One series for all bars, with a single bar color; mDataSeries is still empty here and is
        // replaced in setData.
        mBarData = new BarData(TAG, mDataSeries, mDataColor, Color.parseColor("#4DAAFF"));
        mChartData.add(mBarData);

    }

    //配置平均分参考线
    private void chartDesireLines() {
        // A line at value 0 marks the average level, so bars above or below it read as relative to
        // that average.
        CustomLineData dlAverage = new CustomLineData(
                "平均水平", 0.0d, Color.parseColor("#cccccc") ,getResources().getDimensionPixelOffset(AppResources.Dimen.px2));
        dlAverage.getLineLabelPaint().setColor(Color.parseColor("#A5A9AF"));
        dlAverage.getLineLabelPaint().setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px18));
        mCustomLineDataset.add(dlAverage);
    }

    @SuppressLint("LongLogTag")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void render(Canvas canvas) {

        try {
            mChart.render(canvas);
            // Focuses the first bar at its center. For example, a bar rectangle from left 100 to
            // right 140 and from top 50 to bottom 250 gives the point (120, 150), which is then
            // passed as a forced click.
            if(mNeedToShow) {
                com.org.xclcharts.event.click.BarPosition record = (com.org.xclcharts.event.click.BarPosition) mChart.getPositionRecordset().get(0);

                float x = record.getRectF().left + ((record.getRectF().right - record.getRectF().left) / 2);
                float y = record.getRectF().top + ((record.getRectF().bottom - record.getRectF().top) / 2);
                triggerClick(x, y, true);
                // Stays true if get(0) throws, for example when there is no bar record yet, so the
                // next render tries again.
                mNeedToShow = false;
            }
        } catch (Exception e) {
            // A drawing or lookup error is only logged; the view stays on screen without the
            // focus.
            Log.e(TAG,e.toString());
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public boolean onTouchEvent(MotionEvent event) {

        // Always returns true so the view keeps receiving the gesture up to ACTION_UP, which is
        // when a tap is handled.
        super.onTouchEvent(event);

        if(event.getAction() == MotionEvent.ACTION_UP) {
            triggerClick(event.getX(), event.getY(), false);
        }

        return true;
    }

    // 触发点击事件
    private void triggerClick(float x ,float y, boolean force) {

        // When item-click listening is off, the chart gives no hit records, so both taps and the
        // auto-focus are ignored.
        if (!mChart.getListenItemClickStatus())return;

        if(force){
            record = mChart.getPositionRecord(x,y);
        } else {
            record = mChart.getPositionRecord(x,y);
        }

        // The record's getDataID() value indexes mChartData and its getDataChildID() value indexes the series. Both are
        // bounds-checked before use.
        if (null == record || record.getDataID() >= mChartData.size()) return;

        BarData br = (BarData)mChartData.get(record.getDataID());

        // A child index past the series length means the hit is not a drawn bar, so it is ignored.
        if(record.getDataChildID() < br.getDataSet().size()){
            int curPos= record.getDataChildID();
            // Tapping the focused bar again does nothing. The forced first focus passes because
            // mNeedToShow is still true, even though mFoucsIndex already equals 0.
            if(mNeedToShow || mFoucsIndex != curPos) {
                mFoucsIndex = curPos;
                mChart.showFocusRectF(record.getRectF());
                mChart.getFocusPaint().setStyle(Paint.Style.FILL);
                mChart.getFocusPaint().setColor(Color.parseColor("#FFA94A"));

                // The tooltip anchor sits above the bar: its center x moved left by px45, and its
                // top moved up by px10.
                if(null != mListener) {
                    mListener.onToolTipShow(mMyScores.get(curPos),
                            mAvgScores.get(curPos),
                            record.getRectF().centerX() - getResources().getDimensionPixelOffset(AppResources.Dimen.px45),
                            record.getRectF().top - getResources().getDimensionPixelOffset(AppResources.Dimen.px10)
                    );
                }

                // Redraws so the new focus rectangle appears.
                invalidate();
            }

        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the notifications.
     */
    public void setToolTipListener(IToolTipListener listener) {
        mListener = listener;
    }

    public interface IToolTipListener {
        /**
         * Receives the tapped bar's score and the matching entry from the average list, plus an
         * anchor point in this view's coordinates.
         */
        void onToolTipShow(double myScore, double schoolScore, float x, float y);
    }
}
