/*
 * Draws seven rounded bars for a week of values, with day labels underneath and numbers on top,
 * and grows the bars in an animation. setWeekData builds the label and value lists, finds the
 * maximum and restarts the animation. Each onDraw paints the grey tracks and text, fills in any
 * missing full bar heights, then paints coloured bars scaled by animationStep/50. It posts another
 * draw after 20 ms until the bars reach full height. onSizeChanged stores the size used by the
 * layout maths and clears the cached heights so the next draw recomputes them.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewClassStudentHistogram extends View
{
    /**
     * 50 steps with at least 20 ms between draws gives an animation of about a second or more.
     */
    private static final int ANIMATION_STEPS = 50;

    /**
     * 高度
     */
    protected float height;

    /**
     * 宽度
     */
    protected float width;

    /**
     * This paint is shared: drawBackground sets the track colour and drawAnimatedBars switches it
     * to the bar colour.
     */
    private Paint barPaint;

    private Paint textPaint;

    /**
     * 最大数值
     */
    private int maxValue;

    private static final int MAX_SCALE_VALUE = 1000;

    /**
     * Runs from 0 to ANIMATION_STEPS; bar height is scaled by this over ANIMATION_STEPS.
     */
    private int animationStep = 0;

    /**
     * x轴数据列表
     */
    private List<String> labels;

    /**
     * x轴对应的y值列表
     */
    private List<Integer> values;

    /**
     * 直方图背景颜色
     */
    private int barBackgroundColor = 0xFFF2F2F2;

    /**
     * 直方图进度颜色
     */
    private int barColor = 0xFF00B4FF;

    /**
     * 数值字体颜色
     */
    private int valueTextColor = 0xFF999999;
    /**
     * x轴字体颜色
     */
    private int labelTextColor = 0xFFD5D5D5;
    /**
     * 数值字体大小 {@link #valueTextColor}
     */
    private int valueTextSize = getResources().getDimensionPixelSize(R.dimen.dimen_20);

    /**
     * x轴字体大小 {@link #labelTextColor}
     */
    private int labelTextSize = getResources().getDimensionPixelSize(R.dimen.dimen_18);

    /**
     * Full-height pixel values per bar, appended lazily by drawBackground and read by
     * drawAnimatedBars.
     */
    private List<Integer> barHeights;

    private int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.dimen_40);

    /**
     * The gap sits below the value text and again above the labels.
     */
    private int gap = getResources().getDimensionPixelSize(R.dimen.dimen_20);

    /**
     * This is also the shortest bar drawn and twice the corner radius, so even a zero value shows
     * a round dot.
     */
    private int barWidth = getResources().getDimensionPixelSize(R.dimen.dimen_14);

    public NewClassStudentHistogram(Context context)
    {
        super(context);
        initPaints();
    }

    public NewClassStudentHistogram(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public NewClassStudentHistogram(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints()
    {
        setWillNotDraw(false);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The labels and values are in fixed Monday-to-Sunday order. New lists are created here, which
     * also drops any cached heights.
     */
    public void setWeekData(StudentUserModel.LearnedLastWeekBean weekData)
    {
        labels = new ArrayList<>();
        values = new ArrayList<>();
        barHeights = new ArrayList<>();
        labels.add("Mon");
        values.add(weekData.getMON());
        labels.add("Tue");
        values.add(weekData.getTUE());
        labels.add("Wen");
        values.add(weekData.getWEN());
        labels.add("Thr");
        values.add(weekData.getTHR());
        labels.add("Fri");
        values.add(weekData.getFRI());
        labels.add("Sat");
        values.add(weekData.getSAT());
        labels.add("Sun");
        values.add(weekData.getSUN());
        // When every value is 0, maxValue becomes 1 so the height calculation in drawBackground
        // never divides by zero.
        maxValue = Collections.max(values);
        if (maxValue == 0)
        {
            maxValue = 1;
        }

        // Restarting from step 0 makes new data grow from the bottom again.
        animationStep = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // labels stays null until setWeekData has been called.
        if (labels == null)
        {
            // 数据无效
            return;
        }

        // 绘制背景
        drawBackground(canvas);
        // 绘制动画进度
        drawAnimatedBars(canvas);
    }

    /**
     * 绘制直方图背景
     *
     * @param canvas 画布
     */
    private void drawBackground(Canvas canvas)
    {
        // 绘制直方图
        barPaint.setStrokeWidth(1);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setColor(barBackgroundColor);

        // 每根直方图的宽度
        int barStep = (int) ((width - horizontalPadding * 2) / labels.size());

        // For example, width 720 with padding 40 gives barStep (720 - 80) / 7 = 91. Height 300
        // with label 18, value 20, gap 20 and padding 6 gives maxBarHeight 300 - 18 - 20 + 6 - 20
        // - 20 = 228.
        int importHeight = (int) height;
        int padding = 6;

        // 直方图可用的最大高度
        int maxBarHeight = importHeight - labelTextSize - gap + padding - valueTextSize - gap;

        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueTextColor);

        // FontMetricsInt.top is negative, so this baseline puts the top of the value text at y =
        // 0.
        int valueBaseY = -textPaint.getFontMetricsInt().top;

        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(labelTextColor);
        Paint.FontMetricsInt labelFontMetricsInt = textPaint.getFontMetricsInt();
        // This baseline puts the label's top at labelTextSize + padding above the bottom edge.
        int labelBaseY = importHeight - labelTextSize - labelFontMetricsInt.top - padding;

        for (int idx = 0; idx < labels.size(); ++idx)
        {

            int left = horizontalPadding + idx * barStep;
            // 绘制各项标签文字
            textPaint.setTextSize(labelTextSize);
            textPaint.setColor(labelTextColor);
            String xAxis = String.valueOf(labels.get(idx));
            // Half of the unused slot width centres the text in the bar's slot.
            float left1 = (barStep - textPaint.measureText(xAxis)) / 2;
            canvas.drawText(xAxis, left + left1, labelBaseY, textPaint);

            // 绘制数值
            textPaint.setTextSize(valueTextSize);
            textPaint.setColor(valueTextColor);
            String yAxis = String.valueOf(values.get(idx));
            float left2 = (barStep - textPaint.measureText(yAxis)) / 2;
            canvas.drawText(yAxis, left + left2, valueBaseY, textPaint);

            // The track fills the full bar area: from just below the value text down to the bottom
            // line that drawAnimatedBars also uses, barWidth wide and centred in its slot.
            RectF oval = new RectF(left + (barStep - barWidth) / 2, valueTextSize + gap, left + barStep - (barStep - barWidth) / 2, importHeight - labelTextSize - gap + padding);
            canvas.drawRoundRect(oval, barWidth / 2, barWidth / 2, barPaint);

            // barHeights is reset in setWeekData and onSizeChanged, so heights are computed once
            // per data set and size.
            if (barHeights.size() < idx + 1)
            {
                // Multiplying before dividing keeps integer precision; for example, value 3 with
                // maxValue 6 and maxBarHeight 228 gives 114, clamped to no less than barWidth and
                // no more than maxBarHeight.
                int value = values.get(idx) * maxBarHeight / maxValue;
                if (value < barWidth)
                {
                    value = barWidth;
                }
                else if (value > maxBarHeight)
                {
                    value = maxBarHeight;
                }
                barHeights.add(value);
            }
        }
    }

    /**
     * 绘制柱状图
     *
     * @param canvas 画布
     */
    private void drawAnimatedBars(Canvas canvas)
    {
        barPaint.setColor(barColor);

        // 每根直方图的宽度
        int barStep = (int) ((width - horizontalPadding * 2) / labels.size());

        // The loop below runs over barHeights, so only bars whose height has already been cached
        // are drawn.
        int importHeight = (int) height;

        for (int idx = 0; idx < barHeights.size(); ++idx)
        {
            int left = barStep * idx + horizontalPadding;

            // For example, 114 at step 25 gives 114 × 25 / 50 = 57, and early steps are raised to
            // barWidth.
            int barHeight = barHeights.get(idx) * animationStep / ANIMATION_STEPS;
            if (barHeight < barWidth)
            {
                barHeight = barWidth;
            }
            // The bar's bottom is fixed at the track's bottom and its top moves up as barHeight
            // grows.
            int valueHeight = importHeight - labelTextSize - gap + 6 - barHeight;
            int padding = 6;
            RectF oval = new RectF(left + (barStep - barWidth) / 2, valueHeight, left + barStep - (barStep - barWidth) / 2, importHeight - labelTextSize - gap + padding);
            canvas.drawRoundRect(oval, barWidth / 2, barWidth / 2, barPaint);
        }

        // Each draw advances the animation one step until it reaches full height.
        if (animationStep < ANIMATION_STEPS)
        {
            // Each step schedules another draw 20 ms later; after step 50, drawing stops
            // requesting redraws.
            animationStep++;
            postInvalidateDelayed(20);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Cached for the layout math in the draw methods; the bar heights are cleared so the
        // next draw recomputes them.
        height = h;
        // barHeights is null until setWeekData has run, so the check stops a size change before
        // data arrives from throwing.
        width = w;
        if (barHeights != null)
        {
            barHeights.clear();
        }
    }
}
