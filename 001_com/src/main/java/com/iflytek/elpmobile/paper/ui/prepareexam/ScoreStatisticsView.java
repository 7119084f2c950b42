/*
 * Draws a pie chart of integer values. A caller configures it through the setters, at least
 * setValues and setColors with one color per value, before the first draw. onLayout records the
 * view center, and each onDraw rebuilds the bounding square around that center, calls prepare to
 * turn the values into sweep angles and paints, then fills one arc per value in sequence. When
 * there is more than one slice and lines are enabled, it draws a radial line from the center to
 * the rim at each slice's start angle. onMeasure keeps the configured width-to-height ratio when
 * only one dimension is fixed.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼状图
 */
public class ScoreStatisticsView extends View {

    /**
     * 标签相对饼图半径的偏移
     */
    private int labelOffset;
    /**
     * text坐标点
     */
    private float labelX, labelY;
    /**
     * 控件X，Y方向中心点坐标
     */
    private int pivotX, pivotY;

    /**
     * 控件中心点坐标
     */
    private int centerX, centerY;

    /**
     * 是否显示连接线
     */
    private boolean showLines = false;

    /**
     * 边界框
     */
    private RectF bounds;

    /**
     * 饼图半径
     */
    private int radius = 200;
    /**
     * Applied to textPaint in prepare, so a change takes effect on the next draw.
     */
    private int textColor;
    /**
     * Also feeds the label threshold angle, so it affects where labels go as well as how large
     * they are.
     */
    private float textSize;

    /**
     * 画笔 1.绘制连线的画笔，2.绘制块的画笔数组 3.绘制标签的画笔;
     */
    private Paint linePaint;
    /**
     * Sized in prepare and filled in onDraw, one paint per value, colored from colors[i].
     */
    private Paint[] slicePaints;
    private Paint textPaint;

    /**
     * 右边界长度
     */
    private int right;
    /**
     * 下边界长度
     */
    private int bottom;

    /**
     * 每个扇形块的颜色
     */
    private int[] colors;
    /**
     * 连线的颜色
     */
    private int lineColor;
    /**
     * 标签半径
     */
    private int labelRadius;

    /**
     * 控件宽高比
     */
    private float aspectRatio = 1;

    /**
     * 起始角度
     */
    private float startAngle = 0f;
    /**
     * 每个区域的起始角度 数组
     */
    private float[] startAngles;
    /**
     * 每个区域的长度（角度）数组
     */
    private float[] sweepAngles;

    /**
     * 连线的宽度
     */
    private float lineWidth = 0f;

    
    /**
     * 画图的数据
     */
    private int[] values;
    
    /**
     * 边界框的上边界
     */
    private int top;
    /**
     * 边界框的左边界
     */
    private int left;
    /**
     * 画图数据个数
     */
    private int valueCount;
    /**
     * Angle, in degrees, subtended by a chord as long as textSize at the chart radius, i.e.
     * 2·asin(textSize / 2r). Slices narrower than this have their labels placed outside the
     * circle. For example, textSize 40 and radius 200 give asin(0.1) ≈ 5.74°, so the threshold is
     * ≈ 11.48°.
     */
    private double textThresholdAngle;

    /**
     * Set to false when one value holds the whole total; connecting lines are then skipped,
     * because a full circle has no slice borders.
     */
    private boolean multiSlice = true;

    /**
     * Neither constructor sets any chart state; everything comes from the setters.
     */
    public ScoreStatisticsView(Context context) {
        super(context);
    }

    public ScoreStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs on every draw. bounds takes the current left, top, right and bottom fields, so
     * updateBounds must come first, which is the order onDraw uses.
     */
    public void prepare() {
        sweepAngles = computeSweepAngles();

        slicePaints = new Paint[valueCount];

        // 画线的画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        // 画字的画笔
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        bounds = new RectF(left, top, right, bottom);

        computeThresholdAngle();
    }

    private float[] computeSweepAngles() {
        double total = 0d;
        float startAngle = 0f;

        sweepAngles = new float[valueCount];
        for (int i = 0; i < valueCount; i++) {
            total += values[i];
        }

        // Each slice gets value/total of 360°, and the last slice takes whatever remains so the
        // circle always closes exactly. For values {1, 1, 2}, the total is 4, the first two get
        // 90° each, and the last gets 360 − 180 = 180°.
        for (int i = 0; i < valueCount; i++) {
            final double part = values[i] / total;
            if (part == 1) {
                multiSlice = false;
            }
            if(i == valueCount - 1){
                // The local startAngle here is a running sum, separate from the field of the same
                // name used for drawing.
                sweepAngles[i] = 360f - startAngle;
                break;
            } else {
                sweepAngles[i] = (float) (part * 360f);
                startAngle += (float) (part * 360f);
            }
        }

        return sweepAngles;
    }
    

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        //计算每个扇形块的外接矩形
        updateBounds(0, 0, centerX, centerY);

        prepare();

        //设置中心点
        setCenter(centerX, centerY);

        // Recorded start angles are used below to place the connecting lines at each slice border.
        startAngles = new float[valueCount];

        // 绘制饼图，并记录每个区域的起始角度
        for (int i = 0; i < valueCount; i++) {
            slicePaints[i] = new Paint();
            slicePaints[i].setColor(colors[i]);
            slicePaints[i].setAntiAlias(true);
            slicePaints[i].setStyle(Paint.Style.FILL);
            //draw slice
            canvas.drawArc(bounds, startAngle, sweepAngles[i], true, slicePaints[i]);

            startAngles[i] = startAngle;

            // The startAngle field is never reset, so it grows by 360° on each draw. Since the
            // sweeps sum to 360°, every pass starts at the same screen angle.
            startAngle += sweepAngles[i];
        }

        if (multiSlice) {
            for (int i = 0; i < valueCount; i++) {
                // 画连接线
                if (showLines) {
                    placeLabel(startAngles[i]);
                    canvas.drawLine(centerX, centerY, labelX, labelY, linePaint);
                }

            }
        }

    }

    private void placeLabel(float startAngle) {
        // Lines end exactly on the rim, because the label radius is set to the chart radius with
        // no offset.
        labelRadius = radius;
        computeLabelPosition(startAngle, labelRadius);
    }


    private void drawLabelBetween(float start, float end, Canvas canvas, String label) {
        // Midpoint of the slice. For start 0 and end 90 the label sits on the 45° direction.
        float drawAngle = (end - start) / 2 + start;

        if (end - start > textThresholdAngle) {
            labelRadius = radius - labelOffset;
            computeLabelPosition(drawAngle, labelRadius);
            canvas.drawText(label, labelX, labelY, textPaint);
        } else {
            labelRadius = radius + labelOffset;
            computeLabelPosition(drawAngle, labelRadius);
            canvas.drawText(label, labelX, labelY, textPaint);
        }
        canvas.drawText(label, labelX, labelY, textPaint);
    }
    

    /*
     * Place labels using sin and cos trig functions. First parameter "start" can be the start or midpoint angle.
     */
    private void computeLabelPosition(float start, int escapeRadius) {
        // Angles are in degrees with 0 pointing right. Because screen y grows downward, angles
        // increase clockwise, matching drawArc. For example, 90° at radius 200 gives (pivotX,
        // pivotY + 200), straight below the center.
        labelX = (float) (pivotX + escapeRadius * Math.cos(start * Math.PI / 180f));
        labelY = (float) (pivotY + escapeRadius * Math.sin(start * Math.PI / 180f));
    }

    private double computeThresholdAngle() {
        textThresholdAngle = Math.asin(textSize / (radius * 2)) * 180 / Math.PI * 2;
        return textThresholdAngle;
    }

    public void setValues(int[] values) {
        this.values = values;
        // valueCount drives every array size in prepare and onDraw, so colors must have at least
        // this many entries.
        valueCount = values.length;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setLineStyle(boolean showLines, float width, int color) {
        this.showLines = showLines;
        lineWidth = width;
        lineColor = color;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * 设置 每个饼图模块（矩形）的位置，以控件中心点为准
     */
    public void updateBounds(int x, int y, int pivotX, int pivotY) {
        // The square is built from the stored center and radius. For center (300, 200) and radius
        // 200 it gives (100, 0, 500, 400).
        left = centerX - radius;
        top = centerY - radius;
        right = centerX + radius;
        bottom = centerY + radius;
    }

    /**
     * 设置控件中心点
     */
    public void setCenter(int pivotX, int pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * @param radius
     * 饼图半径
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * @param labelOffset
     * 标签距离边界的距离
     */
    public void setLabelOffset(int labelOffset) {
        this.labelOffset = labelOffset;
    }


    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();

        // When only one side is fixed, the other is derived from the ratio and rounded. A width of
        // 600 with ratio 1.5 gives (int)(400 + 0.5) = 400 for the height. Sizes are taken after
        // removing padding.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && aspectRatio != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / aspectRatio + 0.5f), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && aspectRatio != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * aspectRatio + 0.5f), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The center is the midpoint of the full view size, padding included, and the next draw
        // uses it for both the bounds and the pivot.
        centerY = getHeight() / 2;
        centerX = getWidth() / 2;

        super.onLayout(changed, left, top, right, bottom);
    }
}
