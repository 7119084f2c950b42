/*
 * Draws a seven-column bar chart of one week's values whose bars rise in an animation. setWeekData
 * rebuilds labels and values, fixes the scale from the largest value and restarts the animation.
 * On each draw, drawTracks draws each column's label at the bottom, its value at the top and a
 * grey rounded track, and works out the bar target heights the first time. drawAnimatedBars then
 * draws the bars over the tracks, scaled by animationFrame / ANIMATION_FRAMES. It schedules
 * another draw every 20 ms until the frame reaches 50.
 */
package com.iflytek.newclass.app_student.widget;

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

/**
 * 最近一周学习新课堂时长柱状图
 *
 */

public class NewClassStudentHistogram extends View {
    /** 尺子颜色 */
    private int trackColor = 0xFFF2F2F2;
    /** 柱状颜色 */
    private int barColor = 0xFF00B4FF;
    /** 文字颜色 - 时长 */
    private int valueTextColor = 0xFF999999;
    /** 文字颜色 - 星期 */
    private int labelTextColor = 0xFFD5D5D5;

    /** 文字大小 - 时长 */
    private int valueTextSize = getResources().getDimensionPixelSize(R.dimen.dimen_20);
    /** 文字大小 - 星期 */
    private int labelTextSize = getResources().getDimensionPixelSize(R.dimen.dimen_18);

    /** 两侧空余 */
    private int sidePadding = getResources().getDimensionPixelSize(R.dimen.dimen_40);
    /** 垂直空余 */
    private int verticalPadding = getResources().getDimensionPixelSize(R.dimen.dimen_20);
    /** 柱状图宽度 */
    private int barWidth = getResources().getDimensionPixelSize(R.dimen.dimen_14);

    /** 画笔 - 控制颜色 */
    private Paint barPaint;
    /** 画笔 - 控制文字 */
    private Paint textPaint;
    /** 星期标签 */
    private List<String> labels;
    /** 每天的数值 */
    private List<Integer> values;
    /** 最大数值 */
    private int maxValue;
    /** 控件宽度 */
    protected float viewWidth;
    /** 控件高度 */
    protected float viewHeight;

    /** 柱状高度 */
    private List<Integer> barHeights;
    private static final int MAX_SCALE = 1000;
    /** 动画帧数 */
    private static final int ANIMATION_FRAMES = 50;
    /** 动画帧 */
    private int animationFrame = 0;

    public NewClassStudentHistogram(Context context) {
        super(context);
        init();
    }

    public NewClassStudentHistogram(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewClassStudentHistogram(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Makes sure onDraw is called for this view, which draws all of its content itself.
        setWillNotDraw(false);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 重新设定一周的数值
     */
    public void setWeekData(StudentUserModel.LearnedLastWeekBean learnedLastWeek) {
        // New lists each time, so barHeights starts empty and the next draw works out heights from
        // the new values.
        labels = new ArrayList<>();
        values = new ArrayList<>();
        barHeights = new ArrayList<>();
        labels.add("Mon");
        values.add(learnedLastWeek.getMON());
        labels.add("Tue");
        values.add(learnedLastWeek.getTUE());
        labels.add("Wen");
        values.add(learnedLastWeek.getWEN());
        labels.add("Thr");
        values.add(learnedLastWeek.getTHR());
        labels.add("Fri");
        values.add(learnedLastWeek.getFRI());
        labels.add("Sat");
        values.add(learnedLastWeek.getSAT());
        labels.add("Sun");
        values.add(learnedLastWeek.getSUN());
        // A largest value of 0 is replaced by 1 so the height division has a nonzero divisor; an
        // all-zero week then draws every bar at the barWidth minimum.
        maxValue = Collections.max(values);
        if (maxValue == 0) {
            maxValue = 1;
        }
        animationFrame = 0;
        // postInvalidate asks for a redraw and may be called from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setWeekData has been called.
        if (labels == null) {
            return;
        }

        // 画尺和数值
        drawTracks(canvas);
        // 画动画柱状
        drawAnimatedBars(canvas);
    }

    /**
     * 画尺和数值
     */
    private void drawTracks(Canvas canvas) {
        barPaint.setStrokeWidth(1);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setColor(trackColor);

        // 7天均分
        int columnDiv = (int) ((viewWidth - sidePadding * 2) / labels.size());
        // value区域高度
        int valueHeight = (int) ((viewHeight) - labelTextSize - verticalPadding + 6);
        // 柱状和顶部空余
        int trackTop = 0 ;
        // The bar range runs from the bar base (viewHeight - labelTextSize - verticalPadding + 6)
        // up to just below the value text (trackTop + valueTextSize + verticalPadding). Example:
        // height 300, label 18, value 20 and padding 20 give 268 - 40 = 228.
        valueHeight = valueHeight - trackTop - valueTextSize - verticalPadding;
        // 数值文字基线
        int valueLineY = 0;
        int labelLineY ;

        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueTextColor);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // A baseline of -top puts the top of the value text at y = 0.
        valueLineY -= fontMetrics.top;

        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(labelTextColor);
        fontMetrics = textPaint.getFontMetricsInt();
        // Places the label text at the bottom edge, moved up by 6 px.
        labelLineY = (int) (viewHeight - labelTextSize - fontMetrics.top - 6);

        int left;
        for (int i = 0; i < labels.size(); i++) {
            left = sidePadding + i * columnDiv;

            textPaint.setTextSize(labelTextSize);
            textPaint.setColor(labelTextColor);
            String label = String.valueOf(labels.get(i));
            // 绘制星期
            canvas.drawText(label, left + (columnDiv - textPaint.measureText(label)) / 2f, labelLineY, textPaint);

            textPaint.setTextSize(valueTextSize);
            textPaint.setColor(valueTextColor);
            String value = String.valueOf(values.get(i));
            // 绘制数值
            canvas.drawText(value, left + (columnDiv - textPaint.measureText(value)) / 2f, valueLineY, textPaint);

            // The track is barWidth wide, centered in its column, and runs from below the value
            // text down to the bar base; a corner radius of half the width rounds its ends.
            canvas.drawRoundRect(
                    new RectF(left + (columnDiv - barWidth) / 2, trackTop + valueTextSize + verticalPadding, left + columnDiv - (columnDiv - barWidth) / 2, viewHeight - labelTextSize - verticalPadding + 6),
                    barWidth / 2, barWidth / 2, barPaint);
            // 计算柱状目标高度
            if (barHeights.size() < i + 1) {
                // Heights are computed on the first draw after setWeekData or a size change.
                // They are clamped to barWidth..valueHeight. For
                // example, value 30, max 60 and valueHeight 200 give 100.
                int barHeight = values.get(i) * valueHeight / maxValue;
                if (barHeight < barWidth) {
                    barHeight = barWidth;
                } else if (barHeight > valueHeight) {
                    barHeight = valueHeight;
                }
                barHeights.add(barHeight);
            }
        }
    }

    /**
     * Uses the barHeights that drawTracks fills, so it must run after drawTracks in the same draw.
     */
    private void drawAnimatedBars(Canvas canvas) {
        barPaint.setColor(barColor);

        int columnDiv = (int) ((viewWidth - sidePadding * 2 ) / labels.size());
        int left;
        for (int i = 0; i < barHeights.size(); i++) {
            left = i * columnDiv + sidePadding;
            // Example: a target of 100 at frame 25 gives 100 * 25 / 50 = 50; the result is never
            // drawn below barWidth.
            int animatedHeight = barHeights.get(i) * animationFrame / ANIMATION_FRAMES;
            if (animatedHeight < barWidth) {
                animatedHeight = barWidth;
            }
            // 绘制柱状
            canvas.drawRoundRect(
                    new RectF(left + (columnDiv - barWidth) / 2, (viewHeight) - labelTextSize - verticalPadding + 6 - animatedHeight, left + columnDiv - (columnDiv - barWidth) / 2, viewHeight - labelTextSize - verticalPadding + 6),
                    barWidth / 2, barWidth / 2, barPaint);
        }

        // Frames run from 0 to 50. After frame 50 no more redraws are scheduled and the frame
        // stays at 50, so later draws show full bars until setWeekData resets it.
        if (animationFrame < ANIMATION_FRAMES) {
            animationFrame++;
            postInvalidateDelayed(20);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is stored and the bar heights are cleared so the next draw recomputes them.
        // Drawing depends on this having run, or every width would be 0.
        viewHeight = h;
        viewWidth = w;
        if (barHeights != null) {
            barHeights.clear();
        }
    }

}
