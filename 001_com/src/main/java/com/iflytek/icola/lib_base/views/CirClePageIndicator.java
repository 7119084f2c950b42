/*
 * Draws a row of page markers in which the current page is a filled rounded bar and every other
 * page is a filled circle. XML attributes supply the count, radius, bar width, spacing and both
 * colors; with no attributes these all stay zero. setPageCount stores the count and requests
 * layout, because the measured width depends on it. setCurrentPage stores the index and only
 * redraws. onMeasure fits the row plus padding, and onDraw clamps the index again before drawing,
 * since the count may have changed after the index was set.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.app_student.R;

/**
 * 颜色，数量可设置的指示器，选中项绘制为圆角矩形
 */
public class CirClePageIndicator extends View {
    /** 当前选中的页面*/
    private int mCurrentPageIndex;
    /** 页面总数*/
    private int mPageCount;
    /** 未选中的指示器的半径*/
    private float mCircleRadius;
    /** 选中时指示器的长度*/
    private float mRectWidth;
    /** 指示器的间隔*/
    private float mCircleInterval;
    /** 未选中颜色*/
    private int mCircleColor;
    /** 选中颜色*/
    private int mSelectedCircleColor;

    /** 画笔*/
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirClePageIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CirClePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CirClePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The radius is read before the interval because the interval's default is twice the radius: a
     * radius of 4px with no interval attribute gives a gap of 8px. When attrs is null, every size
     * and color stays zero and nothing visible is drawn.
     */
    private void init(Context context, AttributeSet attrs) {
        mPaint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, 0, 0);
            mPageCount = a.getInt(R.styleable.CirclePageIndicator_page_count, 0);
            mCircleRadius = a.getDimension(R.styleable.CirclePageIndicator_circle_radius, 0);
            mRectWidth = a.getDimension(R.styleable.CirclePageIndicator_rect_width, 0);
            mCircleInterval = a.getDimension(R.styleable.CirclePageIndicator_circle_interval, mCircleRadius * 2);
            mCircleColor = a.getColor(R.styleable.CirclePageIndicator_circle_color, 0);
            mSelectedCircleColor = a.getColor(R.styleable.CirclePageIndicator_circle_selected_color, 0);
            a.recycle();
        }
    }

    public void setPageCount(int count) {
        setPageCount(count, true);
    }

    /**
     * INVISIBLE rather than GONE keeps the view's measured space, so the layout does not shift
     * when the count drops to 0 or 1. Passing false leaves visibility to the caller.
     */
    public void setPageCount(int count, boolean isAutoGoneLayoutWhenCountIsOne) {
        mPageCount = count;
        requestLayout();
        if (isAutoGoneLayoutWhenCountIsOne) {
            setVisibility(mPageCount <= 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageCount > 0) {
            // Clamping writes back into the field, so a stale index is corrected for later draws
            // too; a count of 0 skips drawing entirely.
            if (mCurrentPageIndex >= mPageCount) {
                mCurrentPageIndex = mPageCount - 1;
            }
            if (mCurrentPageIndex < 0) {
                mCurrentPageIndex = 0;
            }
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            float cx = paddingLeft + mCircleRadius;
            float cl = mCircleRadius;
            float cy = paddingTop + mCircleRadius;
            for (int i = 0; i < mPageCount; i++) {
                mPaint.setColor(i == mCurrentPageIndex ? mSelectedCircleColor : mCircleColor);
                if (i == mCurrentPageIndex) {
                    // The bar starts one radius left of cx, so its width is radius plus mRectWidth
                    // and its height is twice the radius; a corner radius equal to the radius
                    // makes both ends round. With radius 5, width 20, interval 10 and no padding,
                    // the bar spans 0..25 and the next center is 5+20+10+5=40, whose circle's left
                    // edge at 35 leaves a 10px gap.
                    RectF rectF = new RectF(cx - mCircleRadius, paddingTop, cx + mRectWidth, paddingTop + mCircleRadius * 2);
                    canvas.drawRoundRect(rectF, mCircleRadius, mCircleRadius, mPaint);
                    cx += mRectWidth + mCircleInterval + mCircleRadius;
                } else {
                    canvas.drawCircle(cx, cy, cl, mPaint);
                    // Moving by a diameter plus the interval keeps the gap between neighbouring
                    // circles equal to mRectWidth-independent spacing, the interval itself.
                    cx += mCircleRadius * 2 + mCircleInterval;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureSize = measureLong(widthMeasureSpec);
        int heightMeasureSize = measureShort(heightMeasureSpec);
        setMeasuredDimension(widthMeasureSize, heightMeasureSize);
    }

    /**
     * Unless the size is EXACTLY, the width is padding + count*2*radius + bar width +
     * (count-1)*interval + 1; for count 3, radius 5, bar 20, interval 10 and no padding this is
     * 30+20+20+1=71. The +1 offsets the truncating int cast, and AT_MOST caps the result at the
     * parent's limit.
     */
    private int measureLong(int measureSpec) {
        int size;
        int mode = MeasureSpec.getMode(measureSpec);
        measureSpec = MeasureSpec.getSize(measureSpec);

        if(mode != MeasureSpec.EXACTLY){
            float size1 = getPaddingLeft() + getPaddingRight() + mPageCount * 2 * mCircleRadius + mRectWidth;
            float size3 = 0;
            if (mPageCount > 1) {
                size3 = (mPageCount - 1) * mCircleInterval;
            }
            size = (int) (size3 + size1 + 1);

            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(size, measureSpec);
            }
        }else{
            size = measureSpec;
        }

        return size;
    }

    /**
     * Height is one diameter plus vertical padding plus 1 for the cast, capped under AT_MOST and
     * taken as given under EXACTLY.
     */
    private int measureShort(int measureSpec) {
        int size;
        int mode = MeasureSpec.getMode(measureSpec);
        measureSpec = MeasureSpec.getSize(measureSpec);

        if(mode != MeasureSpec.EXACTLY){
            size = (int) (mCircleRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);

            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(size, measureSpec);
            }
        }else{
            size = measureSpec;
        }

        return size;
    }

    /**
     * A negative page becomes 0 and a page past the end becomes the last page; with a count of 0
     * the index ends at -1, which onDraw never reaches because it draws nothing then.
     */
    public void setCurrentPage(int page) {
        /** 避免currentPage标记与当前情况不符合*/
        if (page < 0) {
            page = 0;
        }
        mCurrentPageIndex = page;
        /** 如果计数与当前不符*/
        if (mCurrentPageIndex >= mPageCount) {
            mCurrentPageIndex = mPageCount - 1;
        }
        invalidate();
    }
}
