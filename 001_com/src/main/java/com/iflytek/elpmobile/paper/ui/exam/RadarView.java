/*
 * Draws a radar chart for a list of exam scores. setData spaces one spoke per entry evenly around
 * a full turn. onDraw paints layered polygon bands and spokes, then the score polygon, its dots
 * and the subject labels. Angle 0 points straight up and angles grow clockwise, because x uses
 * sine and y subtracts cosine. Style holds all sizes and colors, and each draw step resets the
 * style, width and color of the shared paints before use.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DisplayUtils;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamOutline;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;

import java.util.List;

public class RadarView extends View {

    /**
     * Sizes are in pixels: radius is the outer polygon's distance from the center, level is the
     * number of nested bands, and maxValue is the position value that maps to the center.
     */
    public static class Style {
        public float radius;
        public int level;
        public float maxValue;
        public int bgLineColor;
        public int circleGrayColor;
        public int circleWhiteColor;
        public int circleBorderColor;
        public int textColor;
        public int textSize;
        public int bgLineWidth;
        public int lineColor;
        public int lineWidth;
        public int shadowColor;

        /**
         * Reads radius, text size and line widths from dimension resources so they follow the
         * screen density; level, maxValue and all colors are fixed.
         */
        public static Style getDefaultStyle(Context context) {
            Style style = new Style();
            style.radius = context.getResources().getDimensionPixelSize(AppResources.Dimen.px183);
            style.level = 5;
            style.maxValue = 100;
            style.bgLineColor = Color.parseColor("#f5f5f5");
            style.circleGrayColor = Color.parseColor("#fafafa");
            style.circleWhiteColor = Color.parseColor("#ffffff");
            style.circleBorderColor = Color.parseColor("#f5f5f5");
            style.textColor = Color.parseColor("#a5a9af");
            style.textSize = context.getResources().getDimensionPixelSize(AppResources.Dimen.px24);
            style.bgLineWidth = context.getResources().getDimensionPixelSize(AppResources.Dimen.px1);
            style.lineColor = Color.parseColor("#4c4e9cd6");
            style.shadowColor = Color.parseColor("#4c4e9cd6");
            style.lineWidth = context.getResources().getDimensionPixelSize(AppResources.Dimen.px3);
            return style;
        }
    }

    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Style mStyle;
    private List<ExamOutline.ExamScore> mDatas;
    private double[] mDegrees;

    public RadarView(Context context) {
        super(context);
        mStyle = Style.getDefaultStyle(context);
        // The software layer is set so the path clipping in drawValues applies.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStyle = Style.getDefaultStyle(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * requestLayout is needed, not just invalidate, because onMeasure derives the view height from
     * radius and textSize.
     */
    public void setStyle(Style style) {
        mStyle = style;
        requestLayout();
    }

    /**
     * data must not be null, since getDegrees reads its size at once; the angles are cached here
     * so each draw reuses them. The list is kept by reference, so a change in its size needs
     * another setData for mDegrees to match.
     */
    public void setData(List<ExamOutline.ExamScore> data) {
        this.mDatas = data;
        mDegrees = getDegrees();
        invalidate();
    }

    /**
     * Returns 2π·i/n for each index i; for example, 5 subjects give 0, 72, 144, 216 and 288
     * degrees, expressed in radians.
     */
    private double[] getDegrees() {
        double[] degrees = new double[mDatas.size()];
        double d = (2.0 * Math.PI) / (mDatas.size());
        for (int i = 0; i < mDatas.size(); i++) {
            double start = d * i;
            degrees[i] = start;
        }
        return degrees;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Two points or fewer cannot form a polygon, so nothing is drawn; this also covers setData
        // never having been called.
        if (mDatas == null || mDatas.size() <= 2) {
            return;
        }
        drawBackground(canvas);
        drawValues(canvas);
    }

    private void drawBackground(Canvas canvas) {
        mLinePaint.setStrokeWidth(mStyle.bgLineWidth);
        mBorderPaint.setStrokeWidth(mStyle.bgLineWidth);
        Path path = new Path();
        // R and Y are the center's x and y, not radii; getWidth() / 2 is integer division.
        float R = getWidth() / 2;
        float Y = getHeight() / 2;
        // Bands are drawn from the outermost (j = 0, r = radius) inward, each smaller polygon
        // painting over the last, so a ring of each stays visible; with level 5 they sit at 1,
        // 0.8, 0.6, 0.4 and 0.2 of radius, filled white, gray, white, gray, white.
        for (int j = 0; j < mStyle.level; j++) {
            path.reset();
            float r = (mStyle.level - j) * mStyle.radius / mStyle.level;
            mLinePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(j % 2 == 0 ? mStyle.circleWhiteColor : mStyle.circleGrayColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mStyle.circleBorderColor);
            for (double degree : mDegrees) {
                Log.d("RadarView", "drawBackground degree = " + degree);
                float x = (float) (R + r * Math.sin(degree));
                float y = (float) (Y - r * Math.cos(degree));
                // The first vertex starts the outline; path.reset above empties the path for each
                // band.
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, mLinePaint);
            canvas.drawPath(path, mBorderPaint);
        }
        // Spokes run from the center to each outer vertex and are drawn after the bands so they
        // sit on top.
        for (double degree : mDegrees) {
            mLinePaint.setColor(mStyle.circleBorderColor);
            float x = (float) (R + mStyle.radius * Math.sin(degree));
            float y = (float) (Y - mStyle.radius * Math.cos(degree));
            canvas.drawLine(R, Y, x, y, mLinePaint);
        }
    }

    private void drawValues(Canvas canvas) {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mStyle.lineWidth);
        mLinePaint.setColor(mStyle.lineColor);
        mTextPaint.setColor(mStyle.textColor);
        mTextPaint.setTextSize(mStyle.textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Path path = new Path();
        Path circle = new Path();
        float R = getWidth() / 2;
        float Y = getHeight() / 2;
        canvas.save();
        for (int i = 0; i < mDatas.size(); i++) {
            ExamOutline.ExamScore data = mDatas.get(i);
            double degree = mDegrees[i];
            // A position above maxValue is placed at the center; otherwise a smaller position lies
            // farther out. Example: maxValue 100 and position 20 give rate 0.8, so the point sits
            // at 0.8 of radius on its spoke.
            float rate = data.getPostion(ExamReportEnums.ExamDataType.TypeGrade);
            if (rate > mStyle.maxValue) {
                rate = 0;
            } else {
                rate = (mStyle.maxValue - rate) / mStyle.maxValue;
            }
            float x = (float) (R + mStyle.radius * Math.sin(degree) * rate);
            float y = (float) (Y - mStyle.radius * Math.cos(degree) * rate);
            if (path.isEmpty()) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // Each dot is stroked now, and the same circle is collected in circle for the clip
            // applied after the loop.
            canvas.drawCircle(x, y, DisplayUtils.dpToPx(getContext(), 2.0F), mLinePaint);
            circle.addCircle(x, y, DisplayUtils.dpToPx(getContext(), 2.0F), Path.Direction.CCW);
            // Labels sit one textSize beyond the outer polygon on the same spoke; adding textSize
            // / 3 to y moves the baseline down so the text looks roughly centered on that point.
            float tx = (float) (R + (mStyle.radius + mStyle.textSize) * Math.sin(degree));
            float ty = (float) (Y - (mStyle.radius + mStyle.textSize) * Math.cos(degree) + mStyle.textSize / 3);
            canvas.drawText(data.getSubjectName(), tx, ty, mTextPaint);
        }
        path.close();
        // Clipping out the dot outlines keeps the shadow fill and outline out of each dot, so the dots
        // stay hollow. restore below removes this clip.
        canvas.clipPath(circle, Region.Op.DIFFERENCE);
        // The translucent fill is drawn before the outline so the outline stays on top; stroke
        // style, width and color are set again because the fill changed them on the shared paint.
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(mStyle.shadowColor);
        canvas.drawPath(path, mLinePaint);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mStyle.lineWidth);
        mLinePaint.setColor(mStyle.lineColor);
        canvas.drawPath(path, mLinePaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Width takes whatever size the parent offers; height is twice the sum of radius, text
        // size and a 25dp margin, leaving room for the polygon and the labels above and below the
        // center.
        int h = (int) ((mStyle.radius + mStyle.textSize + DisplayUtils.dpToPx(getContext(), 25.0F)) * 2);
        setMeasuredDimension(w, h);
    }
}
