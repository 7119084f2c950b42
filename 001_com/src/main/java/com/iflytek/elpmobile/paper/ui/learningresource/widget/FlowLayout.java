/*
 * Arranges child views in rows from left to right and starts a new row when the next child no
 * longer fits in the available width. onMeasure measures every child, works out the row breaks and
 * stores each row's height in lineHeights. onLayout then walks those stored heights and places
 * children row by row using the same fit test. Because lineHeights is only filled by onMeasure, a
 * measure pass must come before each layout pass. Children must carry MarginLayoutParams, which
 * the three generateLayoutParams overrides supply.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels added after every child in a row, including the last one. It comes from
     * item_horizontal_divide and defaults to 0, which is also the value the one-argument
     * constructor keeps.
     */
    private int horizontalDivide=0;
    /**
     * Gap in pixels added below every row except the last, from item_vertical_divide.
     */
    private int verticalDivide=0;

    /**
     * One entry per row, written by onMeasure and read by onLayout. Every entry except the last
     * already includes verticalDivide, so onLayout only has to add each entry to the running top.
     */
    private List<Integer> lineHeights = new ArrayList<Integer>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalDivide = a.getDimensionPixelSize(R.styleable.FlowLayout_item_horizontal_divide, 0);
        verticalDivide = a.getDimensionPixelSize(R.styleable.FlowLayout_item_vertical_divide, 0);
        a.recycle();
    }

    /**
     * Only stores the values, so the new gaps take effect on the next measure and layout pass.
     */
    public void setDividers(int horizonDivide,int verticalDivide){
        this.horizontalDivide = horizonDivide;
        this.verticalDivide = verticalDivide;
    }

    /**
     * Every path returns MarginLayoutParams because onMeasure and onLayout cast each child's
     * params to that type.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 父容器的大小规则
        lineHeights.clear();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured and summed for an AT_MOST or EXACTLY width or an AT_MOST or
        // UNSPECIFIED height. In every other case the spec sizes are used as they are.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST
                || heightMode == MeasureSpec.UNSPECIFIED) {
            // 定义2个变量记录宽高
            int width = 0;
            int height = 0;
            // temp width and height
            int lineWidth = 0;
            int lineHeight = 0;
            // With no children, super.onMeasure decides the size and lineHeights stays empty, so
            // onLayout places nothing.
            int cCount = getChildCount();
            if (cCount == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);
                // measure child
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int childW = child.getMeasuredWidth();
                int childH = child.getMeasuredHeight();
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // A row breaks only when it already holds something (lineWidth > 0). The test
                // leaves out the new child's divider but counts the dividers of children already
                // placed. Example: sizeW=100, 40px children, no margins, divider 10. The first
                // child gives lineWidth=50, the second gives 50+40=90 ≤ 100 so lineWidth=100, and
                // the third gives 140 > 100, so it wraps.
                if (lineWidth > 0 && lineWidth + childW + lp.leftMargin + lp.rightMargin > sizeW) {
                    // 回车
                    width = Math.max(width, lineWidth);
                    // The wrapping child opens the new row, so its width and trailing divider
                    // become the row's starting width.
                    lineWidth = childW + lp.leftMargin + lp.rightMargin+ horizontalDivide;
                    height += lineHeight + verticalDivide;
                    // The finished row's height is recorded with the vertical gap, matching what
                    // was added to height.
                    lineHeights.add(lineHeight + verticalDivide);
                    lineHeight = childH + lp.topMargin + lp.bottomMargin;
                } else { // 未回车
                    lineWidth += childW + lp.leftMargin + lp.rightMargin+ horizontalDivide;
                    lineHeight = Math.max(lineHeight, childH + lp.topMargin + lp.bottomMargin);
                }
                // The final row is closed here without a vertical gap. Otherwise its height and
                // width would never be counted, because breaks only happen when a later child
                // overflows.
                if (i == cCount - 1) { // 最后一个
                    height += lineHeight;
                    width = Math.max(width, lineWidth);
                    lineHeights.add(lineHeight);
                }
            }
            // Under AT_MOST the width is the widest row, which includes its trailing divider. In
            // the 100px example that is 100. Under EXACTLY it is sizeW. Height is the summed rows
            // for AT_MOST or UNSPECIFIED, otherwise sizeH.
            setMeasuredDimension(widthMode == MeasureSpec.AT_MOST ? width : sizeW,
                    (heightMode == MeasureSpec.AT_MOST||heightMode == MeasureSpec.UNSPECIFIED)? height : sizeH);
        } else {
            setMeasuredDimension(sizeW, sizeH);
        }
    }

    /**
     * i is shared across rows, so each row picks up at the first child the previous row could not
     * fit. Fit is tested against the measured width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        int width = getMeasuredWidth();
        List<Integer> lineHeights = this.lineHeights;
        int iChildTop = 0;
        int iChildLeft = 0;
        int i = 0;
        // Each stored row height drives one pass that fills a row and then moves iChildTop down by
        // that height.
        for (Integer iJ : lineHeights) {
            for (; i < cCount; i++) {
                View childView = getChildAt(i);
                int measuredWidth = childView.getMeasuredWidth();
                int measuredHeight = childView.getMeasuredHeight();
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // Unlike onMeasure, the test here also applies when iChildLeft is 0. That case is
                // handled by the inner branch.
                if (iChildLeft + measuredWidth + lp.leftMargin + lp.rightMargin > width) {
                    // a child wider than a whole line is placed alone on its own line
                    if (iChildLeft == 0) {
                        childView.layout(lp.leftMargin, iChildTop + lp.topMargin, width - lp.rightMargin,
                                iChildTop + lp.topMargin + measuredHeight);
                        // Advancing i here consumes the oversized child, so the next row starts
                        // with the child after it.
                        ++i;
                    }
                    // Without the inner branch, i still points at the child that did not fit, so
                    // it becomes the first child of the next row.
                    break;
                } else {
                    childView.layout(iChildLeft + lp.leftMargin, iChildTop + lp.topMargin, iChildLeft + measuredWidth
                            + lp.leftMargin, iChildTop + measuredHeight + lp.topMargin);
                    // The next child starts after this child's right margin plus horizontalDivide,
                    // the same step onMeasure used.
                    iChildLeft += measuredWidth + lp.leftMargin + lp.rightMargin +horizontalDivide;
                }

            }
            iChildLeft = 0;
            iChildTop += iJ;
        }
    }
}
