/*
 * Arranges children left to right and wraps to a new row when the next child plus horizontalGap
 * would pass the width given by the parent. onMeasure decides the row breaks, storing the child
 * count of each row in lineCounts, and sets the height as the sum of row heights plus verticalGap
 * between rows. onLayout then walks the children in index order, consuming lineCounts row by row,
 * so it depends on onMeasure having run first. Left mode places children at their measured size,
 * while centered mode spreads a row's spare width as equal left and right padding on its children,
 * which is why natural widths are cached.
 */
package com.iflytek.elpmobile.study.videostudy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行
 */
public class AutoWrapLineLayout extends ViewGroup {

    /**
     * Any fillMode other than this value is laid out left-aligned by onLayout.
     */
    public static final int MODE_CENTERED = 0;
    public static final int MODE_LEFT = 1;

    private int verticalGap = 0;
    private int horizontalGap = 0;
    private int fillMode = MODE_CENTERED;

    /**
     * Children per row from the last onMeasure, in child order; null until the first measure, and
     * each entry is at least 1 after the zero-count cleanup.
     */
    private List<Integer> lineCounts;
    /**
     * Natural child widths, parallel to cachedViews. Centered layout widens children with
     * padding, so later passes measure each child at its first width, not the widened one.
     */
    private List<Integer> cachedWidths = new ArrayList<Integer>();
    private List<View> cachedViews = new ArrayList<View>();


    /**
     * Reads horizontalGap, verticalGap and fillMode from XML; each gap defaults to 0 and the mode
     * to MODE_CENTERED.
     */
    public AutoWrapLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.AutoWrapLineLayout);
        horizontalGap = a.getDimensionPixelSize(AppResources.styleable.AutoWrapLineLayout_horizontalGap, 0);
        verticalGap = a.getDimensionPixelSize(AppResources.styleable.AutoWrapLineLayout_verticalGap, 0);
        fillMode = a.getInteger(AppResources.styleable.AutoWrapLineLayout_fillMode, MODE_CENTERED);
        a.recycle();
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.AutoWrapLineLayout);
        horizontalGap = a.getDimensionPixelSize(AppResources.styleable.AutoWrapLineLayout_horizontalGap, 0);
        verticalGap = a.getDimensionPixelSize(AppResources.styleable.AutoWrapLineLayout_verticalGap, 0);
        fillMode = a.getInteger(AppResources.styleable.AutoWrapLineLayout_fillMode, MODE_CENTERED);
        a.recycle();
    }

    /**
     * Code-only construction keeps zero gaps and centered mode unless the setters are called.
     */
    public AutoWrapLineLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 居中模式或居左模式
        if (fillMode == MODE_CENTERED) {
            layoutCentered();
        } else {
            layoutLeft();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size this sets is replaced below by setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 每行view数
        lineCounts = new ArrayList<Integer>();
        // 总view数
        int count = getChildCount();
        // 父view定义的宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 累计view宽度
        int lineWidth = 0;
        // 累计view的高度
        int lineHeight = 0;
        // 累积高度
        int height = 0;
        // 每行view数目
        int lineCount = 0;

        // Drops cache entries for views no longer attached here, walking backwards so a removal
        // does not shift entries still to be checked; both lists lose the same index so they stay
        // parallel.
        for (int k = cachedViews.size() - 1; k >= 0; k--) {
            if (cachedViews.get(k).getParent() != this) {
                cachedViews.remove(k);
                cachedWidths.remove(k);
            }
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (fillMode == MODE_CENTERED) {
                // The first pass for this child measures normally and records the width. Later
                // passes reuse it with EXACTLY specs, so padding added in layoutCentered does not
                // change line breaks.
                int k = cachedViews.indexOf(child);
                if (k < 0) {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    cachedViews.add(child);
                    cachedWidths.add(child.getMeasuredWidth());
                } else {
                    child.measure(MeasureSpec.makeMeasureSpec(cachedWidths.get(k), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            } else {
                // Left mode measures afresh every pass because it never changes child padding.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }

            int viewWidth = child.getMeasuredWidth();
            int viewHeight = child.getMeasuredHeight();
            // The gap is counted only before the second and later children of a row. Example:
            // width 300, gap 10, three children 100 wide: 100 fits, 100+100+10=210 fits,
            // 100+210+10=320 does not, giving rows [2, 1].
            if (viewWidth + lineWidth + (lineCount > 0 ? horizontalGap : 0) <= width) {
                lineWidth += viewWidth + (lineCount > 0 ? horizontalGap : 0);
                lineHeight = Math.max(lineHeight, viewHeight);
                lineCount++;
            } else {

                // If the very first child is wider than the whole width, this records a row of 0
                // children, which the cleanup loop below removes.
                lineCounts.add(lineCount);

                // The child that did not fit starts the new row, so its width and height seed the
                // new row totals.
                lineCount = 1;
                height += lineHeight;
                lineHeight = viewHeight;
                lineWidth = viewWidth;

            }
        }
        // Records the final row, which has no following child to close it; with no children this
        // adds a single 0.
        lineCounts.add(lineCount);

        // Removes zero-count rows so layoutCentered never divides by a zero count and the gap
        // total below counts only real rows.
        for (int i = 0; i < lineCounts.size(); ) {
            if (lineCounts.get(i) == 0) {
                lineCounts.remove(i);
            } else {
                i++;
            }
        }

        height += lineHeight;
        // One verticalGap between each pair of rows; none for zero or one row.
        height += verticalGap * Math.max(0, lineCounts.size() - 1);

        // Width is the spec size whatever the measure mode, so rows wrap against that value.
        setMeasuredDimension(width, height);

    }

    private void layoutCentered() {
        int width = getMeasuredWidth();

        int x = 0,
                y = 0;
        int lineHeight = 0;

        int index = 0;


        for (int i = 0; i < lineCounts.size(); i++) {
            int count = lineCounts.get(i);

            int viewsWidth = 0;
            for (int j = 0; j < count; j++) {
                View child = getChildAt(j + index);
                viewsWidth += child.getMeasuredWidth();
            }

            // Spare width of the row is split evenly among its children and halved for each side,
            // with integer division. Example: width 300, gap 10, two children of 100:
            // (300-200-10)/2/2 = 22, so each child gets 22 px on both sides, becomes 144 wide, and
            // the row spans 298.
            int margin = (width - viewsWidth - (count - 1) * horizontalGap) / count / 2;

            lineHeight = 0;
            x = 0;
            for (int j = 0; j < count; j++, index++) {
                View child = getChildAt(index);

                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());

                // Replaces whatever left and right padding the child had with the centering
                // margin.
                child.setPadding(margin, child.getPaddingTop(), margin, child.getPaddingBottom());
                // Re-measured at its current width plus both margins with EXACTLY specs so its
                // bounds include the added padding.
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + margin * 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                // Every row starts at x = 0; children keep their measured height and are
                // top-aligned within the row.
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());

                x += child.getMeasuredWidth() + horizontalGap;
            }

            // Row height is the tallest child in the row.
            y += verticalGap + lineHeight;
        }
    }

    /**
     * Same row walk as layoutCentered, but children keep their measured width, so spare width
     * stays at the right end of each row.
     */
    private void layoutLeft() {
        int x = 0,
                y = 0;
        int lineHeight = 0;

        int index = 0;

        for (int i = 0; i < lineCounts.size(); i++) {
            int count = lineCounts.get(i);

            lineHeight = 0;
            x = 0;
            for (int j = 0; j < count; j++, index++) {
                View child = getChildAt(index);

                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());

                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());

                x += child.getMeasuredWidth() + horizontalGap;
            }

            y += verticalGap + lineHeight;
        }
    }

    /**
     * Delegates straight to ViewGroup.addView; a new child is measured and cached on the next
     * onMeasure.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * Stored only; takes effect on the next measure and layout pass.
     */
    public void setVerticalGap(int verticalGap) {
        this.verticalGap = verticalGap;
    }

    public void setHorizontalGap(int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }
}
