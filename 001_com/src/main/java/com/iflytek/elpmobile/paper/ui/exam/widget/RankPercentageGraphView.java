/*
 * Draws a single line series on a fixed viewport of 0 to 100 vertically and 0 to 4 horizontally,
 * with static text labels on both axes. setAxisInfo installs the labels and also works out how
 * much height the horizontal labels need. onMeasure adds that height to a base height whenever the
 * width is exact and the height is not. Calling setAxisInfo before the view is measured therefore
 * changes the final height. setData creates the series on its first call and afterwards only
 * resets its points.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;

public class RankPercentageGraphView extends GraphView {

    /**
     * Created by the first setData call; it stays null until then.
     */
    LineGraphSeries<DataPointInterface> mLineSeries;
    // 文字高度
    int mTextHeight = 0;
    /**
     * Filled in by onMeasure and used by onLayout as the layout bounds.
     */
    int mHeight = 0;
    int mWidth = 0;
    /**
     * Passed to the renderer and also used as the divisor in the label-height estimate, so
     * changing it alters both.
     */
    int LOW_TEXT_COUNT = 5;

    public RankPercentageGraphView(Context context){
        this(context,null);
    }

    public RankPercentageGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView(){
        getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
        getGridLabelRenderer().setVerticalLabelsColor(0xff666666);
        getGridLabelRenderer().setHorizontalLabelsColor(0xff666666);
        getGridLabelRenderer().setVerticalLabelsTextSize(DensityUtils.dpToPx(getContext(), 9f));
        getGridLabelRenderer().setHorizontalLabelsTextSize(DensityUtils.dpToPx(getContext(), 11f));

        getViewport().setYAxisBoundsManual(true);
        getViewport().setMinY(0);
        getViewport().setMaxY(100);

        getViewport().setXAxisBoundsManual(true);
        getViewport().setMinX(0);
        getViewport().setMaxX(4);

        setDataHorizonalPadding(DensityUtils.dpToPx(getContext(), 25));
    }

    public void setAxisInfo(String[] horizontalTitle, String[] verticalTitle){
        StaticLabelsFormatter labelsFormatter = new StaticLabelsFormatter(this);
        labelsFormatter.setHorizontalLabels(horizontalTitle);
        labelsFormatter.setVerticalLabels(verticalTitle);
        getGridLabelRenderer().setLabelFormatter(labelsFormatter);
        // This runs before reloadStyles, so the label height and count set here are in place when
        // the styles reload.
        getLongestLabelHorizontalHeight(horizontalTitle);
        getGridLabelRenderer().reloadStyles();
    }

    /**
     * str must hold at least one entry, because str[0] is read before the loop. Ties keep the
     * earliest longest string.
     */
    private void getLongestLabelHorizontalHeight(String[] str) {
        int maxPosition = 0;
        int maxLength = str[0].length();
        for(int i = 0;i < str.length;i++) {
            if(maxLength < str[i].length()) {
                maxLength = str[i].length();
                maxPosition = i;
            }
        }
        Paint paint = new Paint();
        paint.setTextSize(DensityUtils.dpToPx(getContext(), 9f));
        float maxWidth = paint.measureText(str[maxPosition]);

        mTextHeight = (int)Math.ceil(maxWidth / (LOW_TEXT_COUNT * DensityUtils.dpToPx(getContext(), 9f))) * (DensityUtils.dpToPx(getContext(), 9f) + DensityUtils.dpToPx(getContext(), 5f));
        getGridLabelRenderer().setLabelHorizontalLowCount(LOW_TEXT_COUNT);
        getGridLabelRenderer().setLabelHorizontalHeight(mTextHeight);
    }

    public void setData(DataPoint[] dataPoints){
        if(mLineSeries == null){

            mLineSeries = new LineGraphSeries<DataPointInterface>(dataPoints);
            mLineSeries.setDrawDataPoints(true);
            mLineSeries.setValueTextSize(DensityUtils.dpToPx(getContext(), 10f));
            mLineSeries.setColor(0xffff6c9c);

            addSeries(mLineSeries);

        } else {
            mLineSeries.resetData(dataPoints);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super .onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w_model = MeasureSpec.getMode(widthMeasureSpec);
        int h_model = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // With an exact width, the height becomes graph_base_height plus the label height from
        // setAxisInfo. If setAxisInfo has not run, mTextHeight is 0.
        if (w_model == MeasureSpec.EXACTLY && h_model != MeasureSpec.EXACTLY) {
            float x_axis_length = width / 1.f;
            float y_axis_length = x_axis_length + 0.5f;
            height = getResources().getDimensionPixelSize(AppResources.DimenIds.graph_base_height) + mTextHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        } else if (w_model != MeasureSpec.EXACTLY && h_model == MeasureSpec.EXACTLY) {
            float y_axis_length = height / 1.f;
            float x_axis_length = y_axis_length + 0.5f;
            width = (int) x_axis_length;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // These are the sizes after padding is removed, or the adjusted ones from the branches
        // above. onLayout relies on them.
        mHeight = height;
        mWidth = width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The bounds given by the parent are discarded, and the graph lays out from the origin to
        // the size stored in onMeasure.
        left = 0;
        top = 0;
        right = mWidth;
        bottom = mHeight;
        super.onLayout(changed, left, top, right, bottom);
    }
}
