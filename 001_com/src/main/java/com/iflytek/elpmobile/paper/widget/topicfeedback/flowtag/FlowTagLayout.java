/*
 * Lays out child tag views left to right and wraps to a new row when the next child plus its
 * margins would pass the width. Children come from a ListAdapter, but only through the observer
 * registered in setAdapter, so tags are rebuilt on the adapter's change notifications and not by
 * setAdapter itself. In single and multiple mode a click toggles the state held in
 * selectedPositions and in each view's selected flag, then reports the chosen positions to the
 * OnTagSelectedListener; normal mode only forwards clicks.
 */
package com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag;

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

    private static final String TAG = FlowTagLayout.class.getSimpleName();

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SINGLE =  1;
    public static final int MODE_MULTIPLE = 2;

    /**
     * Read at each rebuild and at each click, so a change applies at once to clicks and to the
     * initial choice of the next rebuild.
     */
    private int mode = MODE_NORMAL;
    /**
     * Maps adapter position to selected state; positions equal child indices because each adapter
     * item becomes one child, in order.
     */
    private SparseBooleanArray selectedPositions;
    ListAdapter adapter;
    AdapterObserver observer;

    OnTagClickListener tagClickListener;
    OnTagSelectedListener tagSelectedListener;

    public FlowTagLayout(Context context) {
        super(context);
        selectedPositions = new SparseBooleanArray();
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPositions = new SparseBooleanArray();
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedPositions = new SparseBooleanArray();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int cWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int cHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int cWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int cHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int unitWidth = 0;
        int unitHeight = 0;
        int width = 0;
        int height = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int ccWidth = childWidth + lp.leftMargin + lp.rightMargin;
            int ccHeight = childHeight + lp.topMargin + lp.bottomMargin;
            // GONE children count as zero size and never start a new row.
            if (child.getVisibility() == View.GONE) {
                ccWidth = 0;
                ccHeight = 0;
            }

            if (child.getVisibility() != View.GONE && unitWidth + ccWidth > cWidth) {
                // start a new line
                width = Math.max(width, unitWidth);
                height += unitHeight;
                unitWidth = ccWidth;
                unitHeight = ccHeight;
            } else {
                unitWidth += ccWidth;
                unitHeight = Math.max(unitHeight, ccHeight);
            }
            // The last child closes the final row.
            if (i == count - 1) {
                width = Math.max(unitWidth, width);
                height += unitHeight;
            }

            // Set on every pass of the loop; the value after the last child is the one kept, and
            // with no children super.onMeasure's size stands.
            setMeasuredDimension(cWidthMode == MeasureSpec.EXACTLY ? cWidth : width,
                    cHeightMode == MeasureSpec.EXACTLY ? cHeight : height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int tLeft = 0;
        int tTop = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i ++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (tLeft + lp.leftMargin + cWidth + lp.rightMargin > width) {
                // new line
                tLeft = 0;
                tTop += lineHeight;
                lineHeight = 0;
            }
            lineHeight = Math.max(lineHeight, lp.topMargin + cHeight + lp.bottomMargin);
            child.layout(tLeft + lp.leftMargin, tTop + lp.topMargin, tLeft + lp.leftMargin + cWidth,
                    tTop + lp.topMargin + cHeight);
            tLeft += lp.leftMargin + cWidth + lp.rightMargin;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(
                getContext(), attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Recreates every child from the adapter; each gets MarginLayoutParams, which the casts in
     * onMeasure and onLayout require.
     */
    private void rebuildTags() {
        removeAllViews();
        boolean hasSelected = false;
        // Needs a non-null adapter; it runs only from the observer, which exists only while an
        // adapter is set.
        for (int i = 0; i < adapter.getCount(); i ++) {
            selectedPositions.put(i, false);
            View tagView = adapter.getView(i, null, this);
            addView(tagView, new MarginLayoutParams(new ViewGroup.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)));
            if (adapter instanceof ItemSelectable) {
                boolean selected = ((ItemSelectable) adapter).isItemSelected(i);
                // Single mode keeps only the first position the adapter reports selected.
                if (mode == MODE_SINGLE) {
                    if (selected && !hasSelected) {
                        selectedPositions.put(i, true);
                        tagView.setSelected(true);
                        hasSelected = true;
                    }
                } else if (mode == MODE_MULTIPLE) {
                    if (selected) {
                        selectedPositions.put(i, true);
                        tagView.setSelected(true);
                    }
                }
            }
            // Captured so each click listener knows its own position.
            final int tagPosition = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == MODE_NORMAL) {
                        if (null != tagClickListener)
                            tagClickListener.onTagClick(FlowTagLayout.this, v, tagPosition);
                    } else if (mode == MODE_SINGLE) {
                        // Clicking the already selected tag clears it and reports an empty list.
                        if (selectedPositions.get(tagPosition)) {
                            selectedPositions.put(tagPosition, false);
                            v.setSelected(false);
                            if (null != tagSelectedListener)
                                tagSelectedListener.onTagSelected(FlowTagLayout.this, new ArrayList<Integer>());
                        } else {
                            // Clears every tag before selecting the clicked one; child index
                            // equals adapter position.
                            for (int i = 0; i < adapter.getCount(); i ++) {
                                selectedPositions.put(i, false);
                                getChildAt(i).setSelected(false);
                            }
                            selectedPositions.put(tagPosition, true);
                            v.setSelected(true);
                            if (null != tagSelectedListener) {
                                tagSelectedListener.onTagSelected(FlowTagLayout.this, Arrays.asList(tagPosition));
                            }
                        }
                    } else if (mode == MODE_MULTIPLE) {
                        // Toggles the clicked tag, then reports all selected positions in
                        // ascending order.
                        if (selectedPositions.get(tagPosition)) {
                            selectedPositions.put(tagPosition, false);
                            v.setSelected(false);
                        } else {
                            selectedPositions.put(tagPosition, true);
                            v.setSelected(true);
                        }
                        if (null != tagSelectedListener) {
                            List<Integer> selectedIndices = new ArrayList<>();
                            for (int i = 0; i < adapter.getCount(); i ++) {
                                if (selectedPositions.get(i)) {
                                    selectedIndices.add(i);
                                }
                            }
                            tagSelectedListener.onTagSelected(FlowTagLayout.this, selectedIndices);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets state and views without notifying the selection listener; needs an adapter.
     */
    public void clearSelection() {
        for (int i = 0; i < adapter.getCount(); i ++) {
            if (selectedPositions.get(i)) {
                selectedPositions.put(i, false);
                getChildAt(i).setSelected(false);
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setOnTagSelectedListener(OnTagSelectedListener tagSelectedListener) {
        this.tagSelectedListener = tagSelectedListener;
    }

    /**
     * Detaches the observer from the old adapter so it no longer rebuilds this layout; children
     * are removed now, and new ones appear only after the new adapter calls notifyDataSetChanged.
     */
    public void setAdapter(ListAdapter newAdapter) {
        if (null != adapter && null != observer)
            adapter.unregisterDataSetObserver(observer);
        removeAllViews();
        adapter = newAdapter;
        if (null != adapter) {
            observer = new AdapterObserver();
            adapter.registerDataSetObserver(observer);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * A change rebuilds all tags; invalidation leaves the current tags in place.
     */
    class AdapterObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            rebuildTags();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
