/*
 * Lays out child views left to right and wraps to a new row whenever the next child's width plus
 * its margins would pass the available width. The children are tag views built from a ListAdapter.
 * setAdapter only registers a DataObserver, and each data change then rebuilds every tag through
 * bindTags. The select mode decides what a tap does: MODE_CLICK forwards it to OnTagClickListener,
 * while MODE_SINGLE and MODE_MULTI update checkedStates and report the checked positions to
 * OnTagSelectedListener. Child index i is always adapter position i, because bindTags adds exactly
 * one child per item, in order.
 */
package com.iflytek.elpmobile.framework.ui.study.view.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlowTagLayout extends ViewGroup {
    private final static String TAG = FlowTagLayout.class.getSimpleName();

    ListAdapter adapter;

    OnTagClickListener onTagClickListener;

    OnTagSelectedListener onTagSelectedListener;

    /**
     * The observer registered on the current adapter. It is kept so that setAdapter can unregister
     * it before switching adapters.
     */
    DataObserver dataSetObserver;

    //默认样式点击
    public final static int MODE_CLICK = 0;
    //单选样式
    public final static int MODE_SINGLE = 1;
    //多选样式
    public final static int MODE_MULTI = 2;

    /**
     * Read by bindTags for preselection and again on every tap, so a change takes effect at the
     * next tap.
     */
    private int selectMode = MODE_CLICK;

    // 保存对应的view被选中的状态
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Simulates the wrap to find the size needed. tempWidth and tempHeight track the current row,
     * width keeps the widest row, and height sums the row heights. For example, with widthSize 300
     * and three children of 120×40 and no margins, the third child would make the row 360, so row
     * one closes at width 240 and height 40. The last child then closes row two, giving 240×80.
     * With no children, the dimensions from super.onMeasure stand.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 父view给的建议宽高
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 获取实际上子view占用的真正宽高。
        int width = 0;
        int height = 0;

        int tempWidth = 0;
        int tempHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // Each child must carry MarginLayoutParams. generateLayoutParams supplies them for XML
            // children, and bindTags supplies them for adapter views.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childView
                    .getLayoutParams();

            int childRealWidth = childWidth + layoutParams.leftMargin
                    + layoutParams.rightMargin;
            int childRealHeight = childHeight + layoutParams.topMargin
                    + layoutParams.bottomMargin;
            // GONE children count as zero size and never start a new row.
            if (childView.getVisibility() == View.GONE) {
                childRealWidth = 0;
                childRealHeight = 0;
            }

            if (childView.getVisibility() != View.GONE && tempWidth + childRealWidth > widthSize) {
                width = Math.max(width, tempWidth);
                height += tempHeight;

                tempWidth = childRealWidth;
                tempHeight = childRealHeight;
            } else {
                tempWidth += childRealWidth;
                tempHeight = Math.max(tempHeight, childRealHeight);
            }

            // The last child closes the final row, because no later child will overflow and
            // trigger the close.
            if (i == childCount - 1) {
                width = Math.max(tempWidth, width);
                height += tempHeight;
            }

            // 应该根据子view的宽高来设置自己的宽高。
            width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
            height = heightMode == MeasureSpec.EXACTLY ? heightSize : height;
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Uses the same wrap rule against the actual width. Each new row starts below the tallest
     * child of the row before. GONE children take no space.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();

        int x = 0;
        int y = 0;
        int lineHeight = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            MarginLayoutParams layoutParams = (MarginLayoutParams) childView
                    .getLayoutParams();
            int childRealWidth = childWidth + layoutParams.leftMargin
                    + layoutParams.rightMargin;

            // The wrap test matches onMeasure's rule, but it uses the real width instead of the
            // measure spec.
            if (x + childRealWidth > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            // Row height includes the vertical margins, so the next row starts below the tallest
            // margin box.
            lineHeight = Math.max(lineHeight, childHeight + layoutParams.topMargin + layoutParams.bottomMargin);

            int top = y + layoutParams.topMargin;
            int bottom = top + childHeight;

            int left = x + layoutParams.leftMargin;
            int right = left + childWidth;

            childView.layout(left, top, right, bottom);
            x += childRealWidth;
        }
    }

    /**
     * XML children get MarginLayoutParams, so the margin casts in measure and layout succeed.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rebuilds every tag view from the adapter. It resets each position's checked state to false
     * and asks for each view with no recycled view. It also sets click handling for the current
     * mode.
     */
    private void bindTags() {
        removeAllViews();

        boolean mSinglePreselected = false;

        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;

            checkedStates.put(i, false);

            final View child = adapter.getView(i, null, this);
            addView(child, new MarginLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)));

            // Preselection only works when the adapter implements PreSelectable. MODE_CLICK
            // ignores it.
            if (adapter instanceof PreSelectable) {
                boolean isSelected = ((PreSelectable) adapter).isSelectedAt(i);

                if (selectMode == MODE_SINGLE) {
                    // The flag keeps single mode to one checked tag. For example, if positions 1
                    // and 3 report selected, only position 1 is checked.
                    if (isSelected && !mSinglePreselected) {
                        checkedStates.put(i, true);
                        child.setSelected(true);
                        mSinglePreselected = true;
                    }
                } else if (selectMode == MODE_MULTI) {
                    if (isSelected) {
                        checkedStates.put(i, true);
                        child.setSelected(true);
                    }
                }
            }

            // The listener captures this tag's position and view. It reads selectMode when tapped,
            // not when bound.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode == MODE_CLICK) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(FlowTagLayout.this, child,
                                    position);
                        }
                    } else if (selectMode == MODE_SINGLE) {
                        // Tapping the checked tag unchecks it and reports an empty list. Tapping
                        // another tag first clears every tag, then checks the tapped one and
                        // reports a one-item list.
                        if (checkedStates.get(position)) {
                            checkedStates.put(position, false);
                            child.setSelected(false);

                            if (onTagSelectedListener != null) {
                                onTagSelectedListener.onTagSelected(FlowTagLayout.this, new ArrayList<Integer>());
                            }
                        } else {
                            // This walks adapter positions as child indexes, which holds because
                            // of the order bindTags adds children in.
                            for (int j = 0; j < adapter.getCount(); j++) {
                                checkedStates.put(j, false);
                                FlowTagLayout.this.getChildAt(j).setSelected(false);
                            }

                            checkedStates.put(position, true);
                            child.setSelected(true);

                            if (onTagSelectedListener != null) {
                                onTagSelectedListener.onTagSelected(FlowTagLayout.this, Arrays.asList(position));
                            }
                        }
                    } else if (selectMode == MODE_MULTI) {
                        // Toggles the tapped tag, then reports every checked position in ascending
                        // order. For example, with 0 and 2 checked, tapping 1 reports [0, 1, 2].
                        if (checkedStates.get(position)) {
                            checkedStates.put(position, false);
                            child.setSelected(false);
                        } else {
                            checkedStates.put(position, true);
                            child.setSelected(true);
                        }

                        if (onTagSelectedListener != null) {
                            List<Integer> indexList = new ArrayList<Integer>();

                            for (int j = 0; j < adapter.getCount(); j++) {
                                if (checkedStates.get(j)) {
                                    indexList.add(j);
                                }
                            }

                            onTagSelectedListener.onTagSelected(FlowTagLayout.this, indexList);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the views' selected look and their checked states.
     */
    public void clearSelection() {
        // An adapter must be set, since the loop uses its count. No listener is told about the
        // cleared selection.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (checkedStates.get(i)) {
                checkedStates.put(i, false);
                View child = getChildAt(i);
                child.setSelected(false);
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectedListener(OnTagSelectedListener onTagSelectedListener) {
        this.onTagSelectedListener = onTagSelectedListener;
    }

    /**
     * Unregisters the old observer, clears the views and registers on the new adapter. Tags appear
     * only after the adapter reports a change, because binding happens in DataObserver.onChanged.
     * A null adapter just clears the layout.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && dataSetObserver != null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);

        removeAllViews();

        this.adapter = adapter;

        if (this.adapter != null) {
            dataSetObserver = new DataObserver();
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * Neither rebinds the tags nor resets the checked states. Preselection made under the old mode
     * stays until the next data change.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * onChanged rebuilds every tag, while onInvalidated only calls super.
     */
    class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();

            bindTags();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
