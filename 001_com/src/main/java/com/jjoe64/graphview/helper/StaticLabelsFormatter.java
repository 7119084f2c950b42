package com.jjoe64.graphview.helper;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LabelFormatter;
import com.jjoe64.graphview.Viewport;

/**
 * Fixed label texts spread evenly over the axes: the first label at the lowest value, the last at
 * the highest. An axis without fixed labels shows its numbers.
 */
public class StaticLabelsFormatter implements LabelFormatter {

    private final GraphView mGraphView;
    private final LabelFormatter mDynamicLabelFormatter = new DefaultLabelFormatter();
    private String[] mHorizontalLabels;
    private String[] mVerticalLabels;
    private Viewport mViewport;

    public StaticLabelsFormatter(GraphView graphView) {
        mGraphView = graphView;
    }

    public void setHorizontalLabels(String[] horizontalLabels) {
        mHorizontalLabels = horizontalLabels;
    }

    public void setVerticalLabels(String[] verticalLabels) {
        mVerticalLabels = verticalLabels;
    }

    public String[] getHorizontalLabels() {
        return mHorizontalLabels;
    }

    public String[] getVerticalLabels() {
        return mVerticalLabels;
    }

    @Override
    public String formatLabel(double value, boolean isValueX) {
        String[] labels = isValueX ? mHorizontalLabels : mVerticalLabels;
        if (labels == null || labels.length == 0) {
            return mDynamicLabelFormatter.formatLabel(value, isValueX);
        }
        Viewport viewport = mViewport != null ? mViewport : mGraphView.getViewport();
        double min = isValueX ? viewport.getMinX(false) : viewport.getMinY(false);
        double max = isValueX ? viewport.getMaxX(false) : viewport.getMaxY(false);
        if (labels.length == 1 || max <= min) {
            return labels[0];
        }
        int index = (int) Math.round((value - min) / (max - min) * (labels.length - 1));
        index = Math.max(0, Math.min(labels.length - 1, index));
        return labels[index];
    }

    @Override
    public void setViewport(Viewport viewport) {
        mViewport = viewport;
        mDynamicLabelFormatter.setViewport(viewport);
    }
}
