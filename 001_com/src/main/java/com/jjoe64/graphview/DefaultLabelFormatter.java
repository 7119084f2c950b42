package com.jjoe64.graphview;

import java.text.NumberFormat;

/**
 * Numbers with at most two fraction digits.
 */
public class DefaultLabelFormatter implements LabelFormatter {

    protected Viewport mViewport;
    private final NumberFormat format = NumberFormat.getNumberInstance();

    public DefaultLabelFormatter() {
        format.setMaximumFractionDigits(2);
    }

    @Override
    public String formatLabel(double value, boolean isValueX) {
        return format.format(value);
    }

    @Override
    public void setViewport(Viewport viewport) {
        mViewport = viewport;
    }
}
