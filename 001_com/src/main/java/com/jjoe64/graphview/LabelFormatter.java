package com.jjoe64.graphview;

/**
 * Turns axis values into label texts.
 */
public interface LabelFormatter {

    String formatLabel(double value, boolean isValueX);

    void setViewport(Viewport viewport);
}
