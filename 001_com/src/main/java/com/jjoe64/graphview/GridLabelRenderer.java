package com.jjoe64.graphview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jjoe64.graphview.helper.StaticLabelsFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the grid, the axis labels and the bottom line of a GraphView, and reserves room for the
 * labels around the graph content.
 */
public class GridLabelRenderer {

    public enum GridStyle {
        BOTH, VERTICAL, HORIZONTAL, NONE;

        public boolean drawHorizontal() {
            return this == BOTH || this == HORIZONTAL;
        }

        public boolean drawVertical() {
            return this == BOTH || this == VERTICAL;
        }
    }

    /** Style values read by the series when they draw. */
    public static final class Styles {
        public float textSize;
        public int verticalLabelsColor;
        public int horizontalLabelsColor;
        public float verticalLabelsTextSize;
        public float horizontalLabelsTextSize;
        public int gridColor;
        public int bottomLineColor;
        public boolean highlightZeroLines;
        public int padding;
        public GridStyle gridStyle;
        public boolean verticalLabelsVisible;
        public boolean horizontalLabelsVisible;
    }

    private static final int DEFAULT_VERTICAL_LABELS = 5;

    private final GraphView mGraphView;
    private final Styles mStyles = new Styles();
    private final Paint mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LabelFormatter mLabelFormatter;
    private int mLabelVerticalWidth;
    private int mLabelHorizontalHeight;
    private int mLabelHorizontalLowCount;
    private boolean mFlagNegative;

    public GridLabelRenderer(GraphView graphView) {
        mGraphView = graphView;
        float density = graphView.getContext().getResources().getDisplayMetrics().density;
        mStyles.textSize = 12 * density;
        mStyles.verticalLabelsTextSize = mStyles.textSize;
        mStyles.horizontalLabelsTextSize = mStyles.textSize;
        mStyles.verticalLabelsColor = Color.DKGRAY;
        mStyles.horizontalLabelsColor = Color.DKGRAY;
        mStyles.gridColor = Color.LTGRAY;
        mStyles.bottomLineColor = Color.GRAY;
        mStyles.highlightZeroLines = true;
        mStyles.padding = (int) (8 * density);
        mStyles.gridStyle = GridStyle.BOTH;
        mStyles.verticalLabelsVisible = true;
        mStyles.horizontalLabelsVisible = true;
        setLabelFormatter(new DefaultLabelFormatter());
        reloadStyles();
    }

    /** Applies the style values to the paints; call after changing them. */
    public void reloadStyles() {
        mPaintLine.setColor(mStyles.gridColor);
        mPaintLine.setStrokeWidth(0);
        mPaintLabel.setTextSize(mStyles.textSize);
        mGraphView.invalidate();
    }

    public Styles getStyles() {
        return mStyles;
    }

    public float getTextSize() {
        return mStyles.textSize;
    }

    public void setTextSize(float textSize) {
        mStyles.textSize = textSize;
    }

    public boolean isHighlightZeroLines() {
        return mStyles.highlightZeroLines;
    }

    public void setHighlightZeroLines(boolean highlight) {
        mStyles.highlightZeroLines = highlight;
    }

    public void setGridStyle(GridStyle gridStyle) {
        mStyles.gridStyle = gridStyle;
    }

    public void setVerticalLabelsColor(int color) {
        mStyles.verticalLabelsColor = color;
    }

    public void setHorizontalLabelsColor(int color) {
        mStyles.horizontalLabelsColor = color;
    }

    public void setVerticalLabelsTextSize(float size) {
        mStyles.verticalLabelsTextSize = size;
    }

    public void setHorizontalLabelsTextSize(float size) {
        mStyles.horizontalLabelsTextSize = size;
    }

    public void setBottomLineColor(int color) {
        mStyles.bottomLineColor = color;
    }

    public void setVerticalLabelsVisible(boolean visible) {
        mStyles.verticalLabelsVisible = visible;
    }

    public void setHorizontalLabelsVisible(boolean visible) {
        mStyles.horizontalLabelsVisible = visible;
    }

    /** Width kept for the vertical labels; 0 measures the labels. */
    public void setLabelVerticalWidth(int width) {
        mLabelVerticalWidth = width;
    }

    /** Height kept for the horizontal labels; 0 uses one line of text. */
    public void setLabelHorizontalHeight(int height) {
        mLabelHorizontalHeight = height;
    }

    /** Characters per line of a wrapped horizontal label; 0 does not wrap. */
    public void setLabelHorizontalLowCount(int count) {
        mLabelHorizontalLowCount = count;
    }

    /** Marks that the values can be negative: the zero line is then drawn like the bottom line. */
    public void setFlagNegative(boolean flagNegative) {
        mFlagNegative = flagNegative;
    }

    public int getHorizontalLabelsPaddingRight() {
        return mStyles.padding;
    }

    public LabelFormatter getLabelFormatter() {
        return mLabelFormatter;
    }

    public void setLabelFormatter(LabelFormatter labelFormatter) {
        mLabelFormatter = labelFormatter;
        labelFormatter.setViewport(mGraphView.getViewport());
    }

    public int getNumVerticalLabels() {
        if (mLabelFormatter instanceof StaticLabelsFormatter) {
            String[] labels = ((StaticLabelsFormatter) mLabelFormatter).getVerticalLabels();
            if (labels != null && labels.length > 1) {
                return labels.length;
            }
        }
        return DEFAULT_VERTICAL_LABELS;
    }

    public int getNumHorizontalLabels() {
        if (mLabelFormatter instanceof StaticLabelsFormatter) {
            String[] labels = ((StaticLabelsFormatter) mLabelFormatter).getHorizontalLabels();
            if (labels != null && labels.length > 0) {
                return labels.length;
            }
        }
        return DEFAULT_VERTICAL_LABELS;
    }

    int getLabelVerticalWidth() {
        if (!mStyles.verticalLabelsVisible) {
            return 0;
        }
        if (mLabelVerticalWidth > 0) {
            return mLabelVerticalWidth;
        }
        mPaintLabel.setTextSize(mStyles.verticalLabelsTextSize);
        float widest = 0;
        Viewport viewport = mGraphView.getViewport();
        int count = getNumVerticalLabels();
        double min = viewport.getMinY(false);
        double max = viewport.getMaxY(false);
        for (int i = 0; i < count; i++) {
            double value = min + (max - min) * i / Math.max(1, count - 1);
            widest = Math.max(widest, mPaintLabel.measureText(mLabelFormatter.formatLabel(value, false)));
        }
        return (int) widest + mStyles.padding;
    }

    int getLabelHorizontalHeight() {
        if (!mStyles.horizontalLabelsVisible) {
            return 0;
        }
        if (mLabelHorizontalHeight > 0) {
            return mLabelHorizontalHeight;
        }
        return (int) (mStyles.horizontalLabelsTextSize * 1.5f) + mStyles.padding;
    }

    private List<String> wrap(String label) {
        List<String> lines = new ArrayList<String>();
        if (label == null) {
            return lines;
        }
        if (mLabelHorizontalLowCount <= 0 || label.length() <= mLabelHorizontalLowCount) {
            lines.add(label);
            return lines;
        }
        for (int i = 0; i < label.length(); i += mLabelHorizontalLowCount) {
            lines.add(label.substring(i, Math.min(label.length(), i + mLabelHorizontalLowCount)));
        }
        return lines;
    }

    /** Draws the grid lines and labels behind the series. */
    public void draw(Canvas canvas) {
        int left = mGraphView.getGraphContentLeft();
        int top = mGraphView.getGraphContentTop();
        int width = mGraphView.getGraphContentWidth();
        int height = mGraphView.getGraphContentHeight();
        Viewport viewport = mGraphView.getViewport();
        double minY = viewport.getMinY(false);
        double maxY = viewport.getMaxY(false);
        double minX = viewport.getMinX(false);
        double maxX = viewport.getMaxX(false);

        int vCount = getNumVerticalLabels();
        mPaintLabel.setTextSize(mStyles.verticalLabelsTextSize);
        mPaintLabel.setColor(mStyles.verticalLabelsColor);
        mPaintLabel.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < vCount; i++) {
            float y = top + height - (float) height * i / Math.max(1, vCount - 1);
            if (mStyles.gridStyle.drawHorizontal()) {
                canvas.drawLine(left, y, left + width, y, mPaintLine);
            }
            if (mStyles.verticalLabelsVisible) {
                double value = minY + (maxY - minY) * i / Math.max(1, vCount - 1);
                canvas.drawText(mLabelFormatter.formatLabel(value, false), left - mStyles.padding,
                        y + mStyles.verticalLabelsTextSize / 3, mPaintLabel);
            }
        }

        int hCount = getNumHorizontalLabels();
        float dataPadding = mGraphView.getDataHorizonalPadding();
        float usable = width - 2 * dataPadding;
        mPaintLabel.setTextSize(mStyles.horizontalLabelsTextSize);
        mPaintLabel.setColor(mStyles.horizontalLabelsColor);
        mPaintLabel.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < hCount; i++) {
            float x = left + dataPadding + (hCount == 1 ? usable / 2 : usable * i / (hCount - 1));
            if (mStyles.gridStyle.drawVertical()) {
                canvas.drawLine(x, top, x, top + height, mPaintLine);
            }
            if (mStyles.horizontalLabelsVisible) {
                double value = hCount == 1 ? minX : minX + (maxX - minX) * i / (hCount - 1);
                float y = top + height + mStyles.padding + mStyles.horizontalLabelsTextSize;
                for (String line : wrap(mLabelFormatter.formatLabel(value, true))) {
                    canvas.drawText(line, x, y, mPaintLabel);
                    y += mStyles.horizontalLabelsTextSize * 1.2f;
                }
            }
        }

        Paint bottom = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottom.setColor(mStyles.bottomLineColor);
        bottom.setStrokeWidth(2);
        canvas.drawLine(left, top + height, left + width, top + height, bottom);
        if (mFlagNegative && minY < 0 && maxY > 0) {
            float zeroY = (float) (top + height - (0 - minY) / (maxY - minY) * height);
            canvas.drawLine(left, zeroY, left + width, zeroY, bottom);
        }
    }
}
