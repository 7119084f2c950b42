package com.jjoe64.graphview.series;

import android.view.MotionEvent;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the points of a series (sorted by x as given), its title and colours, and hands taps on a
 * drawn point to the tap listener.
 */
public abstract class BaseSeries<E extends DataPointInterface> implements Series<E> {

    private final List<E> mData = new ArrayList<E>();
    private final List<GraphView> mGraphViews = new ArrayList<GraphView>();
    private String mTitle;
    private int mColor = 0xff0077cc;
    private int mNegativeColor = 0xffff8a5d;
    private OnDataPointTapListener mOnDataPointTapListener;

    public BaseSeries() {
    }

    public BaseSeries(E[] data) {
        if (data != null) {
            mData.addAll(Arrays.asList(data));
        }
    }

    @Override
    public double getLowestValueX() {
        return mData.isEmpty() ? 0d : mData.get(0).getX();
    }

    @Override
    public double getHighestValueX() {
        return mData.isEmpty() ? 0d : mData.get(mData.size() - 1).getX();
    }

    @Override
    public double getLowestValueY() {
        if (mData.isEmpty()) {
            return 0d;
        }
        double low = mData.get(0).getY();
        for (E e : mData) {
            low = Math.min(low, e.getY());
        }
        return low;
    }

    @Override
    public double getHighestValueY() {
        if (mData.isEmpty()) {
            return 0d;
        }
        double high = mData.get(0).getY();
        for (E e : mData) {
            high = Math.max(high, e.getY());
        }
        return high;
    }

    @Override
    public Iterator<E> getValues(double from, double until) {
        List<E> inRange = new ArrayList<E>();
        for (E e : mData) {
            if (e.getX() >= from && e.getX() <= until) {
                inRange.add(e);
            }
        }
        return inRange.iterator();
    }

    /** Replaces every point and redraws the graphs showing this series. */
    public void resetData(E[] data) {
        mData.clear();
        if (data != null) {
            mData.addAll(Arrays.asList(data));
        }
        resetDataPoints();
        for (GraphView graphView : mGraphViews) {
            graphView.onDataChanged();
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getNegatuveColor() {
        return mNegativeColor;
    }

    /** Colour of the values below zero. */
    public void setNegativeColor(int negativeColor) {
        mNegativeColor = negativeColor;
    }

    public void setOnDataPointTapListener(OnDataPointTapListener listener) {
        mOnDataPointTapListener = listener;
    }

    @Override
    public void onTap(float x, float y, MotionEvent event) {
        if (mOnDataPointTapListener != null) {
            E point = findDataPoint(x, y);
            if (point != null) {
                mOnDataPointTapListener.onTap(this, point, event);
            }
        }
    }

    @Override
    public void onGraphViewAttached(GraphView graphView) {
        if (!mGraphViews.contains(graphView)) {
            mGraphViews.add(graphView);
        }
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    /** Forgets the screen positions recorded at the last draw. */
    protected abstract void resetDataPoints();

    /** The point drawn at the screen position, or null. */
    protected abstract E findDataPoint(float x, float y);
}
