/*
 * Draws a radar chart: five concentric rings crossed by horizontal and vertical axes, plus a
 * filled, stroked polygon with one vertex per value scaled by maxValue. setValues and
 * setValuesWithMax store values padded to the dimension count; the animateTo variants snapshot the
 * old values so drawData interpolates from old to new over animFrames frames, reposting itself
 * until frame passes animFrames. onSizeChanged sets the centre and radius, and values set before
 * it are first drawn there.
 */
package com.iflytek.newclass.module_smart_marking.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartRadarView extends View {

    private int axisColor = Color.parseColor("#DBE5F2");
    /**
     * Same colour as the stroke with an alpha byte in front, so the fill is translucent.
     */
    private int fillColor = Color.parseColor("#6006C1AE");
    private int strokeColor = Color.parseColor("#06C1AE");

    private Paint axisPaint;
    private Paint fillPaint;
    private Paint strokePaint;

    private int centerX;
    private int centerY;
    private int ringCount = 5;
    private List<Integer> values = new ArrayList<>();
    private List<Integer> previousValues;
    /**
     * Only grows: setValues raises it to the largest value seen, so an earlier larger value or max
     * keeps applying.
     */
    private int maxValue = 0;
    /**
     * Starts at 4 and grows to the longest list given; shorter lists are padded with zeros.
     */
    private int dimensions = 4;
    private float angleStep = (float) (Math.PI * 2 / dimensions);
    /**
     * Zero until onSizeChanged runs; setValues uses that to skip redrawing before layout.
     */
    private float radius = 0;
    //动画持续毫秒
    private int animDuration = 600;
    private int animFrames = 50;
    private int frame = 0;
    private boolean animating = false;

    public SmartRadarView(Context context) {
        super(context);
        previousValues = new ArrayList<>();
        initPaints();
    }

    public SmartRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previousValues = new ArrayList<>();
        initPaints();
    }

    public SmartRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        previousValues = new ArrayList<>();
        initPaints();
    }

    private void initPaints() {
        axisPaint = new Paint();
        //坐标轴参数
        axisPaint.setStrokeWidth(2);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(axisColor);
        axisPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        //填充区域参数
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(3);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawGrid(canvas);
        if(!CommonUtils.isEmpty(values)) {
            drawData(canvas);
        }
    }

    /**
     * 画网格
     */
    private void drawGrid(Canvas canvas) {
        // Example: radius 120 gives rings every 24 px, out to 120.
        float step = (float) radius / ringCount;
        //画网格
        for (int ring = 1; ring <= ringCount; ring++) {
            canvas.drawCircle((float) centerX, (float) centerY, ring * step, axisPaint);
        }
        //画坐标轴
        canvas.drawLine(0, centerY, centerX * 2, centerY, axisPaint);
        canvas.drawLine(centerX, 0, centerX, centerY * 2, axisPaint);
    }

    private void drawData(Canvas canvas) {
        // 雷达图路径
        Path path = new Path();
        for (int dim = 0; dim < dimensions; dim++) {
            //顶点顺次画点
            double temp = values.get(dim) / (double) maxValue;

            if(animating) {
                // Example: previous 20, target 80 and frame 25 of 50 give 50 before dividing by
                // maxValue.
                temp = ((double) (values.get(dim) - previousValues.get(dim)) * frame / animFrames + previousValues.get(dim)) / (double)(maxValue);
            }

            float x = (float) (centerX + radius * Math.sin(angleStep * dim) * temp);
            float y = (float) (centerY - radius * Math.cos(angleStep * dim) * temp);
            if (dim == 0) {
                //第一个顶点初始化图形
                path.moveTo(x, y);
            } else {
                //从第二个顶点开始连线
                path.lineTo(x, y);
            }
        }
        //形成封闭图形
        path.close();
        //画线条
        canvas.drawPath(path, strokePaint);//画笔
        //画填充区域
        canvas.drawPath(path, fillPaint);//画笔
        // 超过最大帧数时停止绘制
        frame = frame + 1;
        // 600 / 50 gives a 12 ms delay; once frame exceeds 50 no more redraws are posted and
        // animating ends.
        if(frame <= animFrames) postInvalidateDelayed((animDuration / animFrames));
        else animating = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //雷达图离视图边沿略有空间
        radius = Math.min(w, h) / 2 * dimensions / (dimensions + 0.5f);
        centerX = w / 2;
        centerY = h / 2;
        // When not animating, frame starts at the last step, so drawData draws the final shape
        // once and posts no further frames.
        frame = animating ? 0 : animFrames;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置维度值
     */
    public void setValues(List<Integer> v) {
        values.clear();
        // A null list leaves values empty and triggers no redraw.
        if(v != null) {
            values.addAll(v);
            for(int g : v) {
                maxValue = Math.max(g, maxValue);
            }

            // Example: with 4 dimensions, [10, 20] becomes [10, 20, 0, 0]; a 6-value list raises
            // dimensions to 6 for all later calls.
            if(v.size() > dimensions) {
                dimensions = v.size();
            } else {
                for(int i = v.size(); i < dimensions; ++i) {
                    values.add(0);
                }
            }
            angleStep = (float) (Math.PI * 2 / dimensions);

            if(radius != 0) {
                frame = animating ? 0 : animFrames;
                postInvalidate();
            }
        }
    }

    public void setValuesWithMax(List<Integer> v, int maxValue) {
        // Set before setValues, which can still raise it if a value exceeds it, e.g. max 5 with
        // [3, 7] ends at 7.
        this.maxValue = maxValue;
        setValues(v);
    }

    public void animateTo(List<Integer> v) {
        previousValues.clear();
        // With no earlier values there is nothing to interpolate from, so the new shape is drawn
        // directly.
        if(!CommonUtils.isEmpty(this.values)) {
            animating = true;
            previousValues.addAll(this.values);
        } else {
            animating = false;
        }
        setValues(v);
        // drawData reads previousValues at every dimension, so it is padded with zeros up to the
        // possibly larger new count.
        while (previousValues.size() < values.size()) {
            previousValues.add(0);
        }
    }

    public void animateToWithMax(List<Integer> v, int max) {
        // The max is stored before animateTo so the interpolated frames are scaled by it from the
        // first frame.
        this.maxValue = max;
        animateTo(v);
    }
}
