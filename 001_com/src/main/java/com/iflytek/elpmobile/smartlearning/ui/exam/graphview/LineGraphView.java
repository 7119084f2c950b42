package com.iflytek.elpmobile.smartlearning.ui.exam.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A line graph: the Y labels from the top (100) down to the bottom (0), each on a grid line; the X labels
 * under the points, spread evenly after the left margin; each series a line through its points, each point
 * labelled and drawn with its mark where it has one. The config gives the colour, the text size and the
 * margins.
 */
public class LineGraphView extends LinearLayout {
    private final List<GraphSeries> series = new ArrayList<GraphSeries>();
    private String[] yLabels = new String[0];
    private String[] xLabels = new String[0];
    private GraphConfig config = new GraphConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public LineGraphView(Context context, String title) {
        super(context);
        setWillNotDraw(false);
    }

    public void clear() {
        series.clear();
        invalidate();
    }

    public void addSeries(GraphSeries graphSeries) {
        series.add(graphSeries);
        invalidate();
    }

    public void setYLabels(String[] labels) {
        yLabels = labels;
        invalidate();
    }

    public void setXLabels(String[] labels) {
        xLabels = labels;
        invalidate();
    }

    public void setConfig(GraphConfig graphConfig) {
        config = graphConfig;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = config.getTextSize() * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize > 0 ? textSize : 12);
        float left = config.getLeftMargin() + paint.measureText("100%") + 4;
        float top = paint.getTextSize();
        float bottom = getHeight() - Math.max(config.getBottomMargin(), paint.getTextSize() * 2);
        float width = getWidth() - left - paint.getTextSize();

        // grid lines and the Y labels, top to bottom
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < yLabels.length; i++) {
            float y = yLabels.length == 1 ? bottom : top + (bottom - top) * i / (yLabels.length - 1);
            canvas.drawLine(left, y, left + width, y, paint);
            canvas.drawText(yLabels[i], config.getLeftMargin(), y + paint.getTextSize() / 3, paint);
        }
        // the X labels, one a point
        paint.setColor(Color.GRAY);
        for (int i = 0; i < xLabels.length; i++) {
            canvas.drawText(xLabels[i], xOf(i, left, width) - paint.measureText(xLabels[i]) / 2,
                    bottom + paint.getTextSize() * 1.5f, paint);
        }
        for (GraphSeries line : series) {
            int color = line.style != null && line.style.color instanceof Integer
                    ? (Integer) line.style.color : config.getColor();
            paint.setColor(color);
            paint.setStrokeWidth(3);
            for (int i = 0; i < line.points.length; i++) {
                GraphPoint point = line.points[i];
                float x = xOf(point.x, left, width);
                float y = bottom - (bottom - top) * point.y / 100f;
                if (i > 0) {
                    GraphPoint previous = line.points[i - 1];
                    canvas.drawLine(xOf(previous.x, left, width), bottom - (bottom - top) * previous.y / 100f,
                            x, y, paint);
                }
                canvas.drawCircle(x, y, 5, paint);
                if (point.mark != null) {
                    canvas.drawBitmap(point.mark, x - point.mark.getWidth() / 2f, y - point.mark.getHeight(), paint);
                }
                if (point.label != null) {
                    canvas.drawText(point.label, x - paint.measureText(point.label) / 2, y - 10, paint);
                }
            }
            paint.setStrokeWidth(0);
        }
    }

    private float xOf(int index, float left, float width) {
        int count = Math.max(xLabels.length, 1);
        return left + width * (index + 0.5f) / count;
    }
}
