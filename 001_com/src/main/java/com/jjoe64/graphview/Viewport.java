package com.jjoe64.graphview;

import com.jjoe64.graphview.series.Series;

/**
 * The value range a GraphView shows: set by hand (manual bounds) or taken from its series.
 */
public class Viewport {

    private final GraphView mGraphView;
    private boolean mXAxisBoundsManual;
    private boolean mYAxisBoundsManual;
    private double mMinX;
    private double mMaxX;
    private double mMinY;
    private double mMaxY;

    Viewport(GraphView graphView) {
        mGraphView = graphView;
    }

    public void setXAxisBoundsManual(boolean manual) {
        mXAxisBoundsManual = manual;
    }

    public void setYAxisBoundsManual(boolean manual) {
        mYAxisBoundsManual = manual;
    }

    public void setMinX(double minX) {
        mMinX = minX;
    }

    public void setMaxX(double maxX) {
        mMaxX = maxX;
    }

    public void setMinY(double minY) {
        mMinY = minY;
    }

    public void setMaxY(double maxY) {
        mMaxY = maxY;
    }

    /**
     * @param completeRange true for the range of all data, false for the range shown
     */
    public double getMinX(boolean completeRange) {
        if (mXAxisBoundsManual && !completeRange) {
            return mMinX;
        }
        boolean first = true;
        double value = 0;
        for (Series s : mGraphView.getSeries()) {
            if (!s.isEmpty()) {
                value = first ? s.getLowestValueX() : Math.min(value, s.getLowestValueX());
                first = false;
            }
        }
        return first ? mMinX : value;
    }

    public double getMaxX(boolean completeRange) {
        if (mXAxisBoundsManual && !completeRange) {
            return mMaxX;
        }
        boolean first = true;
        double value = 0;
        for (Series s : mGraphView.getSeries()) {
            if (!s.isEmpty()) {
                value = first ? s.getHighestValueX() : Math.max(value, s.getHighestValueX());
                first = false;
            }
        }
        return first ? mMaxX : value;
    }

    public double getMinY(boolean completeRange) {
        if (mYAxisBoundsManual && !completeRange) {
            return mMinY;
        }
        boolean first = true;
        double value = 0;
        for (Series s : mGraphView.getSeries()) {
            if (!s.isEmpty()) {
                value = first ? s.getLowestValueY() : Math.min(value, s.getLowestValueY());
                first = false;
            }
        }
        return first ? mMinY : value;
    }

    public double getMaxY(boolean completeRange) {
        if (mYAxisBoundsManual && !completeRange) {
            return mMaxY;
        }
        boolean first = true;
        double value = 0;
        for (Series s : mGraphView.getSeries()) {
            if (!s.isEmpty()) {
                value = first ? s.getHighestValueY() : Math.max(value, s.getHighestValueY());
                first = false;
            }
        }
        return first ? mMaxY : value;
    }
}
