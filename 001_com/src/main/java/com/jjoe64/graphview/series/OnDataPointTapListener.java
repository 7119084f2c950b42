package com.jjoe64.graphview.series;

import android.view.MotionEvent;

/**
 * Told when the user taps a drawn data point of a series.
 */
public interface OnDataPointTapListener {

    void onTap(Series series, DataPointInterface dataPoint, MotionEvent motionEvent);
}
