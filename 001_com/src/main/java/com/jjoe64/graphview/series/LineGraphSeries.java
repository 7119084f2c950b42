package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.jjoe64.graphview.GraphView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A line through the points, optionally with a dot on each point and its value beside it.
 */
public class LineGraphSeries<E extends DataPointInterface> extends BaseSeries<E> {

    public enum DataPointsStyle {
        SOLID_CIRCLE, HOLLOW_CIRCLE
    }

    public enum ValueTextPosition {
        TOP, RIGHT
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<PointF, E> mDataPoints = new HashMap<PointF, E>();
    private boolean mDrawDataPoints;
    private boolean mDrawValueText;
    private float mValueTextSize = 20;
    private float mThickness = 3;
    private float mDataPointsRadius = 8;
    private DataPointsStyle mDataPointsStyle = DataPointsStyle.SOLID_CIRCLE;
    private ValueTextPosition mValueTextPosition = ValueTextPosition.TOP;

    public LineGraphSeries() {
        super();
    }

    public LineGraphSeries(E[] data) {
        super(data);
    }

    public void setDrawDataPoints(boolean drawDataPoints) {
        mDrawDataPoints = drawDataPoints;
    }

    public void setDrawValueText(boolean drawValueText) {
        mDrawValueText = drawValueText;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setThickness(float thickness) {
        mThickness = thickness;
    }

    public void setDataPointsRadius(float radius) {
        mDataPointsRadius = radius;
    }

    public void setDataPointsStyle(DataPointsStyle style) {
        mDataPointsStyle = style;
    }

    public void setValueTextPosition(ValueTextPosition position) {
        mValueTextPosition = position;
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

        mPaint.setColor(getColor());
        mPaint.setStrokeWidth(mThickness);
        mPaintText.setColor(getColor());
        mPaintText.setTextSize(mValueTextSize);

        PointF last = null;
        Iterator<E> values = getValues(minX, maxX);
        while (values.hasNext()) {
            E value = values.next();
            float x = (float) (left + (diffX == 0 ? width / 2 : (value.getX() - minX) / diffX * width));
            float y = (float) (top + height - (diffY == 0 ? 0 : (value.getY() - minY) / diffY * height));
            PointF point = new PointF(x, y);
            if (last != null) {
                canvas.drawLine(last.x, last.y, x, y, mPaint);
            }
            last = point;
            mDataPoints.put(point, value);
        }
        for (Map.Entry<PointF, E> entry : mDataPoints.entrySet()) {
            PointF p = entry.getKey();
            if (mDrawDataPoints) {
                mPaint.setStyle(mDataPointsStyle == DataPointsStyle.SOLID_CIRCLE ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(p.x, p.y, mDataPointsRadius, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
            }
            if (mDrawValueText) {
                String text = graphView.getGridLabelRenderer().getLabelFormatter() instanceof com.jjoe64.graphview.helper.StaticLabelsFormatter
                        ? String.valueOf(Math.round(entry.getValue().getY()))
                        : graphView.getGridLabelRenderer().getLabelFormatter().formatLabel(entry.getValue().getY(), false);
                if (mValueTextPosition == ValueTextPosition.RIGHT) {
                    mPaintText.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text, p.x + mDataPointsRadius * 1.5f, p.y + mValueTextSize / 3, mPaintText);
                } else {
                    mPaintText.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, p.x, p.y - mDataPointsRadius * 1.5f, mPaintText);
                }
            }
        }
    }

    @Override
    protected void resetDataPoints() {
        mDataPoints.clear();
    }

    @Override
    protected E findDataPoint(float x, float y) {
        float reach = Math.max(mDataPointsRadius * 3, 30);
        E found = null;
        float best = Float.MAX_VALUE;
        for (Map.Entry<PointF, E> entry : mDataPoints.entrySet()) {
            float dx = entry.getKey().x - x;
            float dy = entry.getKey().y - y;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            if (distance < reach && distance < best) {
                best = distance;
                found = entry.getValue();
            }
        }
        return found;
    }
}
