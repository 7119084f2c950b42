package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocket.R;

/**
 * Draws a round progress bar with two centred text lines: a fixed title, and a "done/total" course
 * count with the done number bold in teal and the total in grey. setCourseInfoCount turns the two
 * counts into a whole-number percentage for the base bar. onDraw places both lines around the
 * view's horizontal centre, which it also uses as the vertical centre.
 */
public class CourseRoundProgressBar extends RoundProgressBar {

    private int mCourse;
    private int mTotalCourse;

    private float mTxtTextSize;

    private float mProgressTextSize;

    // 标题文字颜色
    private static final int sTextTextColor = Color.parseColor("#666666");

    // 总课程数文字颜色
    private static final int sTextNorColor = Color.parseColor("#d8d8d8");


    // 已上课程数文字颜色
    private static final int sProgressTextColor = Color.parseColor("#06c1ae");

    private Paint mCouresPaint;

    public CourseRoundProgressBar(Context context) {
        this(context, null);
    }

    public CourseRoundProgressBar(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.setSartAngle(90);

        mTxtTextSize = this.getResources().getDimension(R.dimen.px20);

        mProgressTextSize = this.getResources().getDimension(R.dimen.px30);

        mCouresPaint = new Paint();

        mCouresPaint.setStyle(Paint.Style.FILL);

        mCouresPaint.setStrokeWidth(0);

        mCouresPaint.setAntiAlias(true);

        mCouresPaint.setTextSize(20);
    }

    public void setCourseInfoCount(int course, int totalCourse) {

        this.mCourse = course;
        this.mTotalCourse = totalCourse;

        // A total of 0 shows 0 rather than dividing by zero. For 3 of 12 the percentage is
        // (int)(300.0/12) = 25.
        if (this.mTotalCourse == 0)
            setProgress(0);
        else
            setProgress((int) (this.mCourse * 1.0 * 100 / this.mTotalCourse));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 中心点
        int centerX = getWidth() / 2;

        mCouresPaint.setFakeBoldText(false);

        mCouresPaint.setColor(sTextTextColor);

        mCouresPaint.setTextSize(mTxtTextSize);

        // 宽度
        String text = "上课进度";
        float textWidth = mCouresPaint.measureText(text);

        // The title baseline sits a third of the font height above the centre, and the count line
        // two thirds below it.
        canvas.drawText(text, centerX - textWidth / 2,
                centerX - getFontHeight(mTxtTextSize) / 3,
                mCouresPaint);

        // -- 第二排

        mCouresPaint.setTextSize(mProgressTextSize);

        // Counts of two or more digits get a space before the slash, for example "12 /20" against
        // "3/20". The same choice is repeated for the total so both strings match.
        int courseCount = String.format("%d", mCourse).length();

        // 宽度
        String writeText = "";
        if (courseCount < 2) {
            writeText = String.format("%d/%d", mCourse, mTotalCourse);
        } else {
            writeText = String.format("%d /%d", mCourse, mTotalCourse);
        }
        float writTextWidth = mCouresPaint.measureText(writeText);

        float yPos = centerX + (getFontHeight(mProgressTextSize) * 2 / 3);

        mCouresPaint.setFakeBoldText(true);

        mCouresPaint.setColor(sProgressTextColor);

        // The done number starts at the left edge of the full "done/total" width, so the two
        // separately coloured parts line up as one centred string.
        canvas.drawText(String.format("%d", mCourse),
                centerX - writTextWidth / 2,
                yPos, mCouresPaint);

        mCouresPaint.setColor(sTextNorColor);

        // 总的课程
        String totalCoursData = "";
        if (courseCount < 2) {
            totalCoursData = String.format("/%d", mTotalCourse);
        } else {
            totalCoursData = String.format(" /%d", mTotalCourse);
        }

        mCouresPaint.setFakeBoldText(false);

        // For "3/12" with "/12", the total ends at centerX + W/2, where W is the width of "3/12".
        canvas.drawText(totalCoursData,
                centerX + writTextWidth / 2 - mCouresPaint.measureText(totalCoursData),
                yPos, mCouresPaint);
    }

    /**
     * Sets textSize on the shared mCouresPaint as a side effect. onDraw calls it only with the
     * size it has just set, so the text being drawn keeps its size. The result is ceil(descent -
     * top) plus 2 px.
     */
    private float getFontHeight(float textSize) {

        Paint paint = mCouresPaint;

        paint.setTextSize(textSize);

        Paint.FontMetrics fm = paint.getFontMetrics();

        return (float) Math.ceil(fm.descent - fm.top) + 2;
    }
}
