package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jjoe64.graphview.series.Series;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: a grid with axis labels (GridLabelRenderer), a value range (Viewport) and the
 * series drawn into the content area. The data padding keeps the first and last x value away
 * from the left and right edge of the content (bar charts use half a bar).
 */
public class GraphView extends View {

    private final List<Series> mSeries = new ArrayList<Series>();
    private Viewport mViewport;
    private GridLabelRenderer mGridLabelRenderer;
    private SecondScale mSecondScale;
    private float mDataHorizonalPadding;
    private boolean mBarGraphNoPadding = true;

    public GraphView(Context context) {
        super(context);
        init();
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mViewport = new Viewport(this);
        mGridLabelRenderer = new GridLabelRenderer(this);
    }

    public GridLabelRenderer getGridLabelRenderer() {
        return mGridLabelRenderer;
    }

    public Viewport getViewport() {
        return mViewport;
    }

    public SecondScale getSecondScale() {
        if (mSecondScale == null) {
            mSecondScale = new SecondScale();
        }
        return mSecondScale;
    }

    public void addSeries(Series series) {
        series.onGraphViewAttached(this);
        mSeries.add(series);
        onDataChanged();
    }

    public void removeAllSeries() {
        mSeries.clear();
        onDataChanged();
    }

    public List<Series> getSeries() {
        return mSeries;
    }

    /** Redraws after the series' data changed. */
    public void onDataChanged() {
        invalidate();
    }

    public float getDataHorizonalPadding() {
        return mDataHorizonalPadding;
    }

    public void setDataHorizonalPadding(float padding) {
        mDataHorizonalPadding = padding;
    }

    /** true: bar series may set the data padding to half a bar so that no bar is cut. */
    public boolean getBarGraphNoPadding() {
        return mBarGraphNoPadding;
    }

    public void setBarGraphNoPadding(boolean noPadding) {
        mBarGraphNoPadding = noPadding;
    }

    public int getGraphContentLeft() {
        return getPaddingLeft() + mGridLabelRenderer.getLabelVerticalWidth() + mGridLabelRenderer.getStyles().padding;
    }

    public int getGraphContentTop() {
        return getPaddingTop() + mGridLabelRenderer.getStyles().padding;
    }

    public int getGraphContentWidth() {
        return Math.max(0, getWidth() - getGraphContentLeft() - getPaddingRight() - mGridLabelRenderer.getStyles().padding);
    }

    public int getGraphContentHeight() {
        return Math.max(0, getHeight() - getGraphContentTop() - getPaddingBottom()
                - mGridLabelRenderer.getLabelHorizontalHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mGridLabelRenderer.draw(canvas);
        for (Series s : mSeries) {
            s.draw(this, canvas, false);
        }
        if (mSecondScale != null) {
            for (Series s : mSecondScale.getSeries()) {
                s.draw(this, canvas, true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (Series s : mSeries) {
                s.onTap(event.getX(), event.getY(), event);
            }
            if (mSecondScale != null) {
                for (Series s : mSecondScale.getSeries()) {
                    s.onTap(event.getX(), event.getY(), event);
                }
            }
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
