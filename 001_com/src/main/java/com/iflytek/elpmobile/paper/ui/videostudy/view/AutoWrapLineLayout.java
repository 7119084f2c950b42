/*
 * A ViewGroup that flows its children left to right and starts a new row when the next child would
 * not fit the width offered by the parent. onMeasure splits the children into rows, storing how
 * many children each row holds in lineCounts, and sums the row heights plus verticalGap. onLayout
 * then walks those counts in child order, so it depends on a measure pass having run first. In
 * centered mode each row is stretched to the full width by giving every child equal extra left and
 * right padding; in start mode rows are packed to the left. Gaps and mode come from XML attributes
 * or the setters.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行流布局
 */
public class AutoWrapLineLayout extends ViewGroup {

    private int verticalGap = 0; // 上下间隙
    private int horizontalGap = 0; // 左右间隙
    private int fillMode = 0; // 填充模式

    public static final int ALIGN_CENTER = 0; // 居中对齐
    public static final int ALIGN_START = 1; // 起始对齐

    /**
     * Number of children per row, in child order; rebuilt on every measure pass and read by both
     * layout methods.
     */
    private List<Integer> lineCounts;

    public AutoWrapLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoWrapLineLayout);
        horizontalGap = array.getDimensionPixelSize(R.styleable.AutoWrapLineLayout_horizontalGap, 0);
        verticalGap = array.getDimensionPixelSize(R.styleable.AutoWrapLineLayout_verticalGap, 0);
        fillMode = array.getInteger(R.styleable.AutoWrapLineLayout_fillMode, 0);
        array.recycle();
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoWrapLineLayout);
        horizontalGap = array.getDimensionPixelSize(R.styleable.AutoWrapLineLayout_horizontalGap, 0);
        verticalGap = array.getDimensionPixelSize(R.styleable.AutoWrapLineLayout_verticalGap, 0);
        fillMode = array.getInteger(R.styleable.AutoWrapLineLayout_fillMode, 0);
        array.recycle();
    }

    /**
     * No attributes are read here, so both gaps stay 0 and fillMode stays ALIGN_CENTER.
     */
    public AutoWrapLineLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any mode value other than ALIGN_CENTER, not only ALIGN_START, lays out from the start.
        if (fillMode == ALIGN_CENTER) {
            layoutCentered();
        } else {
            layoutStart();
        }
    }

    /**
     * In centered mode, the width of each child index from its first measure. layoutCentered
     * widens children with padding, so later passes reuse this width instead of the padded one,
     * which keeps the row split stable.
     */
    private List<Integer> cachedWidths = new ArrayList<>();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        lineCounts = new ArrayList<>();

        int combineWidth = 0;
        int combineHeight = 0;
        int maxHeight = 0;
        int lineCount = 0;

        int childCount = getChildCount();

        // The layout always takes the full size from the width spec, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            if (fillMode == ALIGN_CENTER) {
                if (cachedWidths.size() <= i) {
                    measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                    cachedWidths.add(childView.getMeasuredWidth());
                } else {
                    // Re-measures exactly at the cached width and the last measured height, so
                    // padding added by an earlier layout does not change whether the child fits.
                    childView.measure(
                            MeasureSpec.makeMeasureSpec(cachedWidths.get(i), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(childView.getMeasuredHeight(), MeasureSpec.EXACTLY)
                    );
                }
            } else {
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            }

            int childSingleHeight = childView.getMeasuredHeight();
            int childSingleWidth = childView.getMeasuredWidth();
            // combineWidth holds each child of the row with the horizontalGap after it, so the fit
            // check counts the gaps between children. If the first child alone is wider than the
            // layout, a row of 0 is recorded.
            if (combineWidth + childSingleWidth > width) { // 如果当前行，无法容纳该子View
                lineCounts.add(lineCount); // 记录当前行的布局数量
                combineHeight += maxHeight; // 当前高度
                lineCount = 1;
                combineWidth = childSingleWidth + horizontalGap; // 准备布局下行
                maxHeight = childSingleHeight; // 记录下行最新的height
            } else { // 否则加入当前行，再继续判断是否满行
                ++lineCount;
                combineWidth += childSingleWidth + horizontalGap; // 同列叠加宽度
                maxHeight = Math.max(maxHeight, childSingleHeight); // 获取同一行中最高
            }
        }
        // Closes the last open row. E.g. with width 300, gap 10 and three children 100 wide, the
        // running sums 110 and 220 fit, then 220 + 100 = 320 overflows, so lineCounts becomes [2,
        // 1].
        lineCounts.add(lineCount);

        // Drops zero-count rows, which layoutCentered would otherwise divide by. With no children,
        // the list ends up empty and the height is 0.
        for (int i = 0; i < lineCounts.size(); ++i) {
            if (lineCounts.get(i) == 0) {
                lineCounts.remove(i);
            }
        }

        // Height is the finished rows plus the open row's tallest child, with one verticalGap
        // between each pair of rows.
        int heightTotal = combineHeight + maxHeight;
        int widthTotal = width;
        if (lineCounts.size() > 1) {
            heightTotal += (lineCounts.size() - 1) * verticalGap; // 最后补上间隔高度
        }

        setMeasuredDimension(widthTotal, heightTotal);
    }

    /**
     * 居中填充布局
     */
    private void layoutCentered() {
        int measuredWidth = getMeasuredWidth();
        int lineCount;
        int startWidth = 0;
        int maxHeight;
        int startHeight = 0;
        int childSpace;

        int index = 0;
        for (int i = 0; i < lineCounts.size(); ++i) {
            lineCount = lineCounts.get(i);

            int totalWidth = 0;
            for (int j = 0; j < lineCount; ++j) {
                View child = getChildAt(j + index);
                totalWidth += child.getMeasuredWidth();
            }
            // Spreads the row's free width evenly as padding on both sides of every child. E.g.
            // width 300, two children 100 wide, gap 10: (300 - 200 - 10) / 2 / 2 = 22 with integer
            // division, so each child becomes 144 wide at x 0 and x 154, leaving 2 px unused at
            // the end.
            childSpace = (measuredWidth - totalWidth - ((lineCount - 1) * horizontalGap)) / lineCount / 2;

            maxHeight = 0;
            startWidth = 0;
            for (int j = index; j < index + lineCount; ++j) {
                View child = getChildAt(j);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight()); // 获取该行中最高者

                // 填充空布局
                child.setPadding(childSpace, child.getPaddingTop(), childSpace, child.getPaddingBottom());
                // The child is re-measured here so that its measured width includes the new
                // padding before the layout call uses it.
                child.measure(
                        MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + childSpace * 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY)
                );

                child.layout(
                        startWidth,
                        startHeight,
                        startWidth + child.getMeasuredWidth(),
                        startHeight + child.getMeasuredHeight());

                startWidth += child.getMeasuredWidth() + horizontalGap;
            }
            startHeight += maxHeight + verticalGap; // 填高度换行
            index += lineCount;
        }
    }

    /**
     * 起始填充布局
     */
    private void layoutStart() {
        int startWidth = 0;
        int startHeight = 0;
        int maxHeight;

        int index = 0;
        for (int i = 0; i < lineCounts.size(); ++i) {
            int lineCount = lineCounts.get(i);

            maxHeight = 0;
            startWidth = 0;
            for (int j = index; j < index + lineCount; ++j) {
                View child = getChildAt(j);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight()); // 获取该行中最高者
                child.layout(
                        startWidth,
                        startHeight,
                        startWidth + child.getMeasuredWidth(),
                        startHeight + child.getMeasuredHeight());

                startWidth += child.getMeasuredWidth() + horizontalGap;
            }
            startHeight += maxHeight + verticalGap; // 填高度换行
            index += lineCount;
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * Takes effect on the next measure and layout pass; the same holds for both gap setters below.
     */
    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public void setHorizontalGap(int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }

    public void setVerticalGap(int verticalGap) {
        this.verticalGap = verticalGap;
    }

}
