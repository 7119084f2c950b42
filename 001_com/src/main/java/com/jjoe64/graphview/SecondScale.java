package com.jjoe64.graphview;

import com.jjoe64.graphview.series.Series;

import java.util.ArrayList;
import java.util.List;

/**
 * A second y axis (on the right) with its own series and bounds.
 */
public class SecondScale {

    private final List<Series> mSeries = new ArrayList<Series>();
    private double mMinY;
    private double mMaxY;

    public void addSeries(Series series) {
        mSeries.add(series);
    }

    public List<Series> getSeries() {
        return mSeries;
    }

    public void setMinY(double minY) {
        mMinY = minY;
    }

    public void setMaxY(double maxY) {
        mMaxY = maxY;
    }

    public double getMinY() {
        return mMinY;
    }

    public double getMaxY() {
        return mMaxY;
    }
}
