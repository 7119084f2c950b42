/*
 * A TextView that shows a lost-score category and its total score inside a ring. The ring is a
 * full grey circle with a colored arc on top, and the arc sweeps the category's lost-score ratio
 * out of 360 degrees. setData sets the two-line styled text, picks the arc color from the type
 * name, computes the angle and requests a redraw. onDraw paints the ring from those fields, and
 * onMeasure keeps the view square.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.LostScoreInfo;

import java.text.DecimalFormat;

public class LoseScoreDifficultyChart extends TextView {
    // 背景环的颜色
    private int mRingBgColor = Color.parseColor("#ebebeb");
    // 进度环的颜色
    private int mRingColor;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF rectF = new RectF();

    // 环形的角度
    private float mAngle;

    public LoseScoreDifficultyChart(Context context) {
        this(context, null);
    }

    public LoseScoreDifficultyChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * 格式化数字，舍去小数后的0
     */
    private String formatNumber(double num) {
        // Whole values lose the decimal point: 12.0 gives "12" and 12.5 gives "12.5".
        DecimalFormat format = new DecimalFormat("####.#");
        return format.format(num);
    }

    /**
     * 设置数据
     */
    public void setData(LostScoreInfo info) {
        String typeName = info.getLostScoreTypeName();
        String score = "共" + formatNumber(info.getTotalScoreValue()) + "分";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss = new SpannableString(typeName);
        ss.setSpan(new TextAppearanceSpan(getContext(), AppResources.Style.gray_66_9), 0, ss.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        ssb.append("\n");
        ss = new SpannableString(score);
        ss.setSpan(new TextAppearanceSpan(getContext(), AppResources.Style.gray_66_7), 0, ss.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        this.setText(ssb);

        // Any type name other than the first two, including null, falls through to the third
        // color.
        if ("简单题".equals(typeName)) {
            mRingColor = Color.parseColor("#689DFF");
        } else if ("中等题".equals(typeName)) {
            mRingColor = Color.parseColor("#FCA205");
        } else {
            mRingColor = Color.parseColor("#F87878");
        }

        // The ratio is a percentage, so 25 gives a 90-degree arc.
        mAngle = (float) (info.getLostScoreTypeRatio() / 100.0 * 360.0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 环的宽度、半径和圆心
        float strokeWidth = getWidth() / 17.7f;
        float radius = getWidth() / 2.0f - strokeWidth / 2.0f;
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;

        // The save and restore keep the rotation below from affecting later drawing.
        canvas.save();
        // 画背景圆环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(mRingBgColor);
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        // 画前景圆环
        canvas.rotate(-90.0f - mAngle, centerX, centerY);
        mPaint.setColor(mRingColor);
        // The arc's bounds use the height while the circle uses the width; onMeasure keeps the two
        // equal.
        rectF.set(strokeWidth / 2.0f, strokeWidth / 2.0f, getWidth() - strokeWidth / 2.0f, getHeight()
                - strokeWidth / 2.0f);
        canvas.drawArc(rectF, 0.0f, mAngle, false, mPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is used as the height as well, which forces a square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
