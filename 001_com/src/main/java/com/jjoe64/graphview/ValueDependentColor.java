package com.jjoe64.graphview;

import com.jjoe64.graphview.series.DataPointInterface;

/**
 * Colour of a bar chosen from its data point.
 */
public interface ValueDependentColor<T extends DataPointInterface> {

    int get(T data);
}
