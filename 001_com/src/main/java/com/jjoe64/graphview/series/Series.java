package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.jjoe64.graphview.GraphView;

import java.util.Iterator;

/**
 * A set of data points that draws itself into a GraphView.
 */
public interface Series<E extends DataPointInterface> {

    double getLowestValueX();

    double getHighestValueX();

    double getLowestValueY();

    double getHighestValueY();

    /** The points with from <= x <= until, in the order they were given. */
    Iterator<E> getValues(double from, double until);

    void draw(GraphView graphView, Canvas canvas, boolean isSecondScale);

    String getTitle();

    int getColor();

    void onTap(float x, float y, MotionEvent event);

    void onGraphViewAttached(GraphView graphView);

    boolean isEmpty();
}
