package com.jjoe64.graphview.series;

import java.io.Serializable;

/**
 * A plain x/y point; y may be changed afterwards (e.g. to clamp it before drawing).
 */
public class DataPoint implements DataPointInterface, Serializable {

    private final double x;
    private double y;
    private Object title;

    public DataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public DataPoint(double x, double y, Object title) {
        this(x, y);
        this.title = title;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public Object getTitle() {
        return title;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "[" + x + "/" + y + "]";
    }
}
