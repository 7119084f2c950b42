/*
 * Draws one series of a GraphView chart as per-point slots in the current viewport: each slot gets
 * an optional background rectangle, a horizontal marker line at the point's Y height, a small
 * triangle to the left of that line and an optional title. Slot width comes from the smallest X
 * gap across every SeparateLinesGraphSeries in the same graph, and each such series takes its own
 * column inside a slot. Each drawn slot's rectangle is stored in mDataPoints so findDataPoint can
 * map a touch back to its point, and resetDataPoints empties that map. The first drawn point also
 * gets fixed labels to its left, drawn from the Styles text settings given through setTextStyle.
 */
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportViewProvider;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.ValueDependentColor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Series that draws every data point as a horizontal marker line with an arrow inside its own vertical bar.
 */
public class SeparateLinesGraphSeries<E extends DataPointInterface> extends BaseSeries<E> {

    /**
     * Shared paint for the background, marker line and triangle; draw resets its color for each
     * point.
     */
    private Paint mPaint;

    /**
     * Paint for point titles; draw sets its size and color from Styles before each title.
     */
    private Paint mPaintText;

    /**
     * Gap between slots as a percent of one slot's width; the default of 0 leaves no gap.
     */
    private int mSpacing;

    /**
     * paint vertical label line texts.
     */
    private Paint mPaintVerticalLabel;

    private ValueDependentColor<E> mValueDependentColor;

    private boolean mDrawValuesOnTop;

    /**
     * Stored and returned, but draw does not read this color.
     */
    private int mValuesOnTopColor;

    /**
     * A value of 0 makes draw fill this from the grid label text size on its first call, and that
     * size is kept for later draws.
     */
    private float mValuesOnTopSize;

    private Styles mStyles = new Styles();

    /**
     * Screen rectangle of each drawn slot mapped to its data point, filled during draw and
     * searched by findDataPoint.
     */
    private Map<RectF, E> mDataPoints;

    /**
     * Drawing options grouped so the setters below can change them before the next draw.
     */
    private static class Styles {

        boolean drawBarBackground;

        /**
         * Color is only used if {@link #drawBarBackground} is true.
         */
        int barBackgroungColor;

        boolean drawValue;

        float valueTextSize;

        int valueTextColor;

        /**
         * The large and small text colors and sizes keep Java's default of 0 until setTextStyle
         * sets them.
         */
        int largeTextColor;

        float largeTextSize;

        int smallTextColor;

        float smallTextSize;

        Styles() {
            drawBarBackground = true;
            barBackgroungColor = Color.WHITE;
            drawValue = true;
            valueTextSize = 20f;
            valueTextColor = Color.WHITE;
        }

    }

    /**
     * creates series without any data.
     */
    public SeparateLinesGraphSeries() {
        super();
        mDataPoints = new HashMap<RectF, E>();
        init();
    }

    /**
     * creates series with data.
     *
     * @param data Array of DataPoints
     */
    public SeparateLinesGraphSeries(E[] data) {
        super(data);
        mDataPoints = new HashMap<RectF, E>();
        init();
    }

    /**
     * Both constructors call this after creating mDataPoints, so every paint exists before draw
     * runs.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(18f);

        mPaintVerticalLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Right alignment lets the side labels end at a given X just left of the first slot.
        mPaintVerticalLabel.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * draws the series.
     *
     * @param graphView    GraphView
     * @param canvas       Canvas
     * @param isSecondScale draw at second scale
     */
    @Override
    public void draw(GraphView graphView, Canvas canvas, boolean isSecondScale) {
        mPaint.setTextAlign(Paint.Align.CENTER);

        // get data
        if (mValuesOnTopSize == 0) {
            mValuesOnTopSize = graphView.getGridLabelRenderer().getTextSize();
        }
        mPaint.setTextSize(mValuesOnTopSize);
        double maxX = graphView.getViewport().getMaxX(false);
        double minX = graphView.getViewport().getMinX(false);
        double maxY;
        double minY;
        if (isSecondScale) {
            maxY = graphView.getSecondScale().getMaxY();
            minY = graphView.getSecondScale().getMinY();
        } else {
            maxY = graphView.getViewport().getMaxY(false);
            minY = graphView.getViewport().getMinY(false);
        }
        // seriesCounts counts the matching series, targetN is this series' index among them, and
        // targetNCounts is how many of its own points lie in the viewport.
        int seriesCounts = 0;
        int targetN = 0;
        int targetNCounts = 0;

        SortedSet<Double> valuesSet = new TreeSet<Double>();
        // Gathers the X values of every SeparateLinesGraphSeries in the visible range, so all of
        // them share one slot grid.
        for (Series series : graphView.getSeries()) {
            if (series instanceof SeparateLinesGraphSeries) {
                boolean isCurrent = series == this;
                if (isCurrent) {
                    targetN = seriesCounts;
                }
                seriesCounts++;

                Iterator<? extends DataPointInterface> it = series.getValues(minX, maxX);
                if (it.hasNext()) {
                    DataPointInterface value = it.next();
                    valuesSet.add(value.getX());
                    if (isCurrent) {
                        targetNCounts++;
                    }

                    while (it.hasNext()) {
                        value = it.next();
                        valuesSet.add(value.getX());
                        if (isCurrent) {
                            targetNCounts++;
                        }
                    }
                }
            }
        }

        // A series with no visible points draws nothing and adds no hit rectangles.
        if (targetNCounts == 0) {
            return;
        }

        double smallestStep = 0d;
        Double lastX = null;
        // Finds the smallest gap between neighbouring X values; a TreeSet sorts them and holds no
        // duplicates, so for {1, 3, 4} the gaps are 2 and 1 and smallestStep becomes 1.
        for (Double value : valuesSet) {
            if (lastX == null) {
                lastX = value;
                continue;
            }
            double diffX = Math.abs(value - lastX);
            if (smallestStep == 0 || (diffX > 0 && diffX < smallestStep)) {
                smallestStep = diffX;
            }
            lastX = value;
        }

        // calc by step
        int numBars;
        // A single distinct X value gives no gap, so the whole content width becomes one slot.
        if (smallestStep == 0) {
            numBars = 1;
        } else {
            // With a viewport of 0 to 10 and a step of 1, this gives round(10 / 1) + 1 = 11 slots.
            numBars = (int) Math.round((maxX - minX) / smallestStep) + 1;
        }

        Iterator<E> values = getValues(minX, maxX);

        float blockRange = graphView.getGraphContentWidth();
        if (numBars != 1) {
            // Eleven slots on a 1000-pixel content width give a blockRange of 1000 / 10 = 100
            // pixels.
            blockRange = graphView.getGraphContentWidth() / (numBars - 1);
        }
        Log.d("BarGraphSeries", "numBars=" + numBars);

        // space between single bars
        float spacing = blockRange * mSpacing / 100f;
        // Keeps at least 2 percent of the slot for the bars, so oneBarWidth never drops to zero or
        // below.
        if (spacing > 0.98f * blockRange) {
            spacing = 0.98f * blockRange;
        }
        // With blockRange 100, a spacing of 20 percent and two matching series, each bar is (100 -
        // 20) / 2 = 40 pixels wide.
        float oneBarWidth = (blockRange - spacing) / seriesCounts;

        // Moves a slot left by half its width so that the slot is centered on the point's X.
        float centerShift = blockRange / 2;
        double maxDiffY = maxY - minY;
        double maxDiffX = maxX - minX;
        // The top tenth of the content height is kept for titles, so Y values map into the
        // remaining nine tenths.
        int verticalTitleSpacing = graphView.getGraphContentHeight() / 10;
        float contentHeight = graphView.getGraphContentHeight() - verticalTitleSpacing;

        if (graphView.getBarGraphNoPadding()) {
            // cover start and end location
            graphView.setDataHorizonalPadding(oneBarWidth / 2);
        }
        float graphContentWidth = graphView.getGraphContentWidth() - 2 * graphView.getDataHorizonalPadding();
        float startX = graphView.getGraphContentLeft() + graphView.getDataHorizonalPadding();
        float startY = graphView.getGraphContentTop() + verticalTitleSpacing;

        boolean first = true;

        // draw data
        while (values.hasNext()) {
            E value = values.next();

            // The first point with a negative Y ends drawing for this call, so later points are
            // neither drawn nor added to mDataPoints.
            if (value.getY() < 0) {
                return;
            }

            double valY = value.getY();
            double diffY = valY - minY;
            double ratY = diffY / maxDiffY;
            // With a content height of 500, contentHeight is 450; for Y from 0 to 100, a value of
            // 40 gives y = 450 * 0.4 = 180 pixels above the bottom.
            double y = contentHeight * ratY;

            // zero line
            double valYLim = 0;
            double diffYLim = valYLim - minY;
            double ratYLim = diffYLim / maxDiffY;
            // Pixel height of Y = 0, used as the bottom edge of the slot.
            double yLim = contentHeight * ratYLim;

            double diffX = value.getX() - minX;

            double ratX = diffX / maxDiffX;
            double x = graphContentWidth * ratX;

            // overwrite color
            if (getValueDependentColor() != null) {
                mPaint.setColor(getValueDependentColor().get(value));
            } else {
                mPaint.setColor(getColor());
            }
            mPaint.setStrokeWidth(2);

            // The slot is centered on the point's X, moved right by half the gap, and then moved
            // by one bar width per lower-indexed series.
            float leftX = targetN * oneBarWidth + ((float) x + startX - centerShift + spacing / 2);
            float topY = (float) startY - (float) y + contentHeight;
            float rightX = (leftX + oneBarWidth);
            float bottomY = (float) startY - (float) yLim + contentHeight;
            // Lifts the bottom edge above the zero line, by more when zero lines are drawn
            // highlighted.
            if (graphView.getGridLabelRenderer().isHighlightZeroLines()) {
                bottomY -= 4;
            } else {
                bottomY -= 1;
            }
            // If the value lies below zero on screen the edges are swapped, so that top stays
            // above bottom.
            if (topY > bottomY) {
                float oldTopY = topY;
                topY = bottomY;
                bottomY = oldTopY;
                if (graphView.getGridLabelRenderer().isHighlightZeroLines()) {
                    topY += 4;
                } else {
                    topY += 1;
                }
            }
            bottomY += 2;
            // Clamps a value above the viewport to the top of the drawing area.
            if (topY < startY) {
                topY = startY;
            }
            mDataPoints.put(new RectF(leftX, topY, rightX, bottomY), value);

            if (mStyles.drawBarBackground) {
                mPaint.setColor(mStyles.barBackgroungColor);
                // The background rectangle always starts at startY, not topY, so it fills the
                // column from the top down to the zero line.
                canvas.drawRect(leftX, startY, rightX, bottomY, mPaint);
            }

            mPaint.setColor(getColor());
            // The marker line always uses the series color, whatever color the background or
            // value-dependent lookup set before.
            canvas.drawLine(leftX, topY, rightX, topY, mPaint);
            float diff = rightX - leftX;
            // The triangle points right with its tip just left of the bar; a bar 60 pixels wide
            // puts the tip 4 pixels left of leftX and the base 10 pixels left, spanning 6 pixels
            // above and below the line.
            float rectX = leftX - diff / 15;
            float rectW = diff / 10;
            Path path = new Path();
            path.moveTo(rectX, topY);
            path.lineTo(rectX - rectW, topY + rectW);
            path.lineTo(rectX - rectW, topY - rectW);
            path.close();

            canvas.drawPath(path, mPaint);

            if (mStyles.drawValue) {
                mPaintText.setTextSize(mStyles.valueTextSize);
                mPaintText.setColor(mStyles.valueTextColor);
                // A marker near the top would push its title out of view, so the title goes 20
                // pixels below the line instead of 10 pixels above it.
                if (topY < startY + mPaintText.getTextSize() + 10) {
                    canvas.drawText((String) value.getTitle(), (rightX + leftX) / 2, topY + 20, mPaintText);
                } else {
                    canvas.drawText((String) value.getTitle(), (rightX + leftX) / 2, topY - 10, mPaintText);
                }
            }

            // Only the first drawn point gets the side labels, placed to the left of its slot.
            if (first) {
                first = false;

                mPaintVerticalLabel.setColor(mStyles.smallTextColor);
                mPaintVerticalLabel.setTextSize(mStyles.smallTextSize);
                // Two fixed labels mark the top of the scale and the bottom of the slot.
                canvas.drawText("第一名", leftX - graphView.getGridLabelRenderer().getHorizontalLabelsPaddingRight(), startY + mStyles.smallTextSize / 2, mPaintVerticalLabel);
                canvas.drawText("最后一名", leftX - graphView.getGridLabelRenderer().getHorizontalLabelsPaddingRight(), bottomY, mPaintVerticalLabel);

                mPaintVerticalLabel.setColor(mStyles.largeTextColor);
                mPaintVerticalLabel.setTextSize(mStyles.largeTextSize);
                // Places the subject label at the marker's height, then clamps it between the top
                // label and the bottom label so the three do not overlap.
                float verticalY = mStyles.smallTextSize / 2 + topY;
                verticalY = Math.max(verticalY, startY + 2 * mStyles.smallTextSize);
                verticalY = Math.min(verticalY, bottomY - mStyles.smallTextSize);
                canvas.drawText(ExamReportViewProvider.getSubject() + "的位置", leftX - graphView.getGridLabelRenderer().getHorizontalLabelsPaddingRight(), verticalY, mPaintVerticalLabel);
            }
        }
    }

    /**
     * @return dynamic color for every bar
     */
    public ValueDependentColor<E> getValueDependentColor() {
        return mValueDependentColor;
    }

    /**
     * set dynamic color for every bar.
     */
    public void setValueDependentColor(ValueDependentColor<E> valueDependentColor) {
        mValueDependentColor = valueDependentColor;
    }

    /**
     * @return the spacing between the bars in percentage
     */
    public int getSpacing() {
        return mSpacing;
    }

    /**
     * spacing between the bars as percentage of the space per data point, from 0 to 100.
     * 0 means nothing between them; the spacing is capped at 98 percent.
     *
     * @param spacing spacing in percent
     */
    public void setSpacing(int spacing) {
        mSpacing = spacing;
    }

    /**
     * Turns the background rectangle behind each slot on or off.
     */
    public void setDrawBarBackground(boolean drawBarBackground) {
        mStyles.drawBarBackground = drawBarBackground;
    }

    public void setBarBackgroundColor(int color) {
        mStyles.barBackgroungColor = color;
    }

    public void setDrawValue(boolean drawValue) {
        mStyles.drawValue = drawValue;
    }

    public void setValueTextSize(float valueTextSize) {
        mStyles.valueTextSize = valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        mStyles.valueTextColor = valueTextColor;
    }

    public boolean isDrawValuesOnTop() {
        return mDrawValuesOnTop;
    }

    public void setDrawValuesOnTop(boolean drawValuesOnTop) {
        mDrawValuesOnTop = drawValuesOnTop;
    }

    public int getValuesOnTopColor() {
        return mValuesOnTopColor;
    }

    public void setValuesOnTopColor(int valuesOnTopColor) {
        mValuesOnTopColor = valuesOnTopColor;
    }

    public float getValuesOnTopSize() {
        return mValuesOnTopSize;
    }

    /**
     * set custom text size for the data values.
     * Set it to 0 (default) makes it dynamically by using {@link com.jjoe64.graphview.GridLabelRenderer#getTextSize()}.
     * The default alignment is center.
     */
    public void setValuesOnTopSize(float valuesOnTopSize) {
        mValuesOnTopSize = valuesOnTopSize;
    }

    /**
     * Removes every stored hit rectangle, so findDataPoint returns null until draw fills the map
     * again.
     */
    @Override
    protected void resetDataPoints() {
        mDataPoints.clear();
    }

    @Override
    protected E findDataPoint(float screenX, float screenY) {
        // Walks the map in order and returns the first rectangle whose edges, included, contain
        // the touch; the order of HashMap entries is unspecified, so overlapping rectangles may
        // match either point.
        for (Map.Entry<RectF, E> entry : mDataPoints.entrySet()) {
            if (screenX >= entry.getKey().left && screenX <= entry.getKey().right &&
                    screenY >= entry.getKey().top && screenY <= entry.getKey().bottom) {
                return entry.getValue();
            }
        }

        return null;
    }

    /**
     * Sets the colors and sizes used by draw for the labels beside the first point.
     */
    public void setTextStyle(int largeTextColor, float largeTextSize, int smallTextColor, float smallTextSize) {
        mStyles.largeTextColor = largeTextColor;
        mStyles.largeTextSize = largeTextSize;
        mStyles.smallTextColor = smallTextColor;
        mStyles.smallTextSize = smallTextSize;
    }
}
