package com.jjoe64.graphview.series;

/**
 * A point of a series: x and y value.
 */
public interface DataPointInterface {

    double getX();

    double getY();

    /** Label of the point (e.g. the subject of a bar), or null. */
    Object getTitle();
}
