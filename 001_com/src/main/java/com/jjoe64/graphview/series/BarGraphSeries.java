package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jjoe64.graphview.GraphView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One bar per point, centred on its x value; spacing is the share (0-100) of a column left free
 * between bars. Values below zero get the negative colour.
 */
public class BarGraphSeries<E extends DataPointInterface> extends BaseSeries<E> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<RectF, E> mDataPoints = new HashMap<RectF, E>();
    private int mSpacing;
    private float mCornerRadius;
    private boolean mDrawValueText;
    private float mValueTextSize = 20;

    public BarGraphSeries() {
        super();
    }

    public BarGraphSeries(E[] data) {
        super(data);
    }

    public void setSpacing(int spacing) {
        mSpacing = spacing;
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
    }

    public void setDrawValueText(boolean drawValueText) {
        mDrawValueText = drawValueText;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public void draw(GraphView graphView, Canvas canvas, boolean isSecondScale) {
        resetDataPoints();
        double minX = graphView.getViewport().getMinX(false);
        double maxX = graphView.getViewport().getMaxX(false);
        double minY = isSecondScale ? graphView.getSecondScale().getMinY() : graphView.getViewport().getMinY(false);
        double maxY = isSecondScale ? graphView.getSecondScale().getMaxY() : graphView.getViewport().getMaxY(false);
        double diffX = maxX - minX;
        double diffY = maxY - minY;
        float padding = graphView.getDataHorizonalPadding();
        float left = graphView.getGraphContentLeft() + padding;
        float width = graphView.getGraphContentWidth() - 2 * padding;
        float top = graphView.getGraphContentTop();
        float height = graphView.getGraphContentHeight();
        int columns = Math.max(1, (int) Math.round(diffX) + 1);
        float columnWidth = width / columns;
        float barWidth = columnWidth * (100 - Math.max(0, Math.min(100, mSpacing))) / 100f;
        float zeroY = (float) (top + height - (diffY == 0 ? 0 : (Math.max(minY, Math.min(maxY, 0)) - minY) / diffY * height));

        mPaintText.setTextSize(mValueTextSize);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        Iterator<E> values = getValues(minX, maxX);
        while (values.hasNext()) {
            E value = values.next();
            float centerX = (float) (left + (diffX == 0 ? width / 2 : (value.getX() - minX) / diffX * width));
            float valueY = (float) (top + height - (diffY == 0 ? 0 : (value.getY() - minY) / diffY * height));
            RectF bar = new RectF(centerX - barWidth / 2, Math.min(valueY, zeroY), centerX + barWidth / 2, Math.max(valueY, zeroY));
            int color = value.getY() < 0 ? getNegatuveColor() : getColor();
            mPaint.setColor(color);
            if (mCornerRadius > 0) {
                canvas.drawRoundRect(bar, mCornerRadius, mCornerRadius, mPaint);
            } else {
                canvas.drawRect(bar, mPaint);
            }
            mDataPoints.put(bar, value);
            if (mDrawValueText) {
                mPaintText.setColor(color);
                canvas.drawText(String.valueOf(Math.round(value.getY())), centerX, bar.top - mValueTextSize / 3, mPaintText);
            }
        }
    }

    @Override
    protected void resetDataPoints() {
        mDataPoints.clear();
    }

    @Override
    protected E findDataPoint(float x, float y) {
        for (Map.Entry<RectF, E> entry : mDataPoints.entrySet()) {
            if (entry.getKey().contains(x, y)) {
                return entry.getValue();
            }
        }
        return null;
    }
}
