package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * One point of a line chart: its axis label and its rate between 0 and 1.
 */
public class ChartPoint {

    public String label;

    public float rate;

    public ChartPoint(ILineChartView chart) {
    }
}
