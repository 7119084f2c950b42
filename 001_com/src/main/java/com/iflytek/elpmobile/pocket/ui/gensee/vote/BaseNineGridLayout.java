/*
 * Lays out one view per item of a ListAdapter inside this vertical LinearLayout, either as a
 * single column or as a grid of horizontal rows. setAdapter registers an observer. A data change
 * rebuilds the whole tree through relayoutChildren, while invalidation only rebinds the views
 * already placed. obtainView keeps a cache of weakly held views keyed by position, so a rebuild
 * reuses views that are still alive. viewPositions maps each placed view back to its position for
 * getPosition. The spacing setters take effect only at the next rebuild.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BaseNineGridLayout extends LinearLayout {

    /**
     * Defaults to three columns; a value of 1 sends relayoutChildren down the single-column
     * branch.
     */
    private int columnCount = 3;
    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;
    /**
     * Views are held weakly, so a view referenced nowhere else can be collected; the adapter then
     * creates it again.
     */
    private final SparseArray<WeakReference<View>> viewCache = new SparseArray<>();
    /**
     * Only relayoutChildren fills this map, so it is non-empty only once children have been
     * placed; View keys compare by identity.
     */
    private final Map<View, Integer> viewPositions = new HashMap<>();

    private ListAdapter adapter;
    private AdapterDataObserver dataObserver = null;

    public BaseNineGridLayout(Context context) {
        this(context, null);
    }

    public BaseNineGridLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setColumnCount(int columnCount) {
        if (columnCount <= 0) {
            throw new IllegalArgumentException("BaseNineGridLayout column must > 0");
        }
        if (this.columnCount != columnCount) {
            this.columnCount = columnCount;
            // An empty map means nothing has been laid out yet, possibly with no adapter set, so
            // the new count is only stored for the next rebuild.
            if (!viewPositions.isEmpty()) {
                relayoutChildren();
            }
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // A null adapter is ignored and the current one stays. Both caches are cleared so views
        // built by the previous adapter are not reused.
        if (adapter != null) {
            // 先从旧的adapter上注销观察者
            if (dataObserver != null) {
                this.adapter.unregisterDataSetObserver(dataObserver);
            }
            this.adapter = adapter;
            viewCache.clear();
            viewPositions.clear();

            // The new adapter gets a fresh observer, and the rebuild runs at once so the children
            // match it immediately.
            dataObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(dataObserver);
            relayoutChildren();
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getPosition(View view) {
        Integer position = viewPositions.get(view);
        // A view not placed by the last rebuild returns -1.
        return position == null ? -1 : position +0;
    }

    /**
     * Removes every child and rebuilds from adapter.getCount(), so an adapter must be set. Example
     * with columnCount 3 and 7 items: the rows hold positions 0-2, 3-5 and 6. Each row is added
     * when its last column (i % 3 == 2) or the last item is reached, and every row after the first
     * gets verticalSpacing as its top margin.
     */
    private void relayoutChildren() {
        removeAllViews();
        viewPositions.clear();

        int count = adapter.getCount();
        // 单行方式，
        if (columnCount == 1) {
            for (int i = 0; i < count; ++i) {
                View view = obtainView(i);
                viewPositions.put(view, i);
                LayoutParams linearLayoutParams = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Every item after the first gets the vertical spacing above it, so no gap appears
                // before the first one.
                if (i > 0 && i < count) {
                    linearLayoutParams.topMargin = verticalSpacing;
                }
                addView(view, linearLayoutParams);
            }

        } else {
            LinearLayout curLayout = null;

            // 九宫格方式
            for (int i = 0; i < count; ++i) {
                if (i % columnCount == 0) {
                    // A new row starts at each multiple of columnCount. A weightSum equal to
                    // columnCount keeps cells the same width in a short last row, so a lone item
                    // in a 3-column row takes one third.
                    curLayout = new LinearLayout(getContext());
                    curLayout.setOrientation(LinearLayout.HORIZONTAL);
                    curLayout.setWeightSum(columnCount);
                }

                View view = obtainView(i);
                viewPositions.put(view, i);

                // Zero width with weight 1 gives each cell an equal share of the row.
                LinearLayout.LayoutParams linearLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.weight = 1;

                // Every cell except the first in its row gets the horizontal spacing on its left.
                if (i % columnCount != 0) {
                    linearLayoutParams.leftMargin = horizontalSpacing;
                }

                // Only the final item of all also gets the spacing on its right.
                if (i == count - 1) {
                    linearLayoutParams.rightMargin = horizontalSpacing;
                }

                // A view that already carries LinearLayout params keeps its own positive weight and
                // its height instead of the defaults.
                ViewGroup.LayoutParams layoutParam = view.getLayoutParams();
                if (layoutParam != null && layoutParam instanceof LinearLayout.LayoutParams) {
                    if (((LinearLayout.LayoutParams) layoutParam).weight > 0) {
                        linearLayoutParams.weight = ((LinearLayout.LayoutParams) layoutParam).weight;
                    }
                    linearLayoutParams.height = layoutParam.height;
                }

                curLayout.addView(view, linearLayoutParams);

                // A row is added to this layout once it is full or the items have run out.
                if ((i % columnCount == columnCount - 1) || (i == count - 1)) {
                    LayoutParams layoutParams = new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    if (i / columnCount > 0) {
                        layoutParams.topMargin = verticalSpacing;
                    }
                    addView(curLayout, layoutParams);
                }
            }
        }
    }

    /**
     * 优先复用缓存中的视图
     *
     * @param position 显示的位置
     * @return View 对应的视图
     */
    private View obtainView(int position) {
        // Lookup is by position only. A cached view is rebound through adapter.getView with that
        // view as convertView, and the call's return value is ignored, so the adapter must update
        // the given view in place.
        WeakReference<View> reference = viewCache.get(position);

        View view = null;
        if (reference != null) {
            view = reference.get();
            if (view != null) {
                adapter.getView(position, view, null);
                // 从旧的父布局中移除，以便重新添加
                ViewGroup parent = (ViewGroup) view.getParent();
                // removeAllViews empties that whole parent, detaching the old row's other views
                // too. In single-column mode the parent was this layout, which relayoutChildren
                // already emptied, so getParent is null there.
                if (parent != null) {
                    parent.removeAllViews();
                }
                return view;
            }
        }

        // On a cache miss, or when the view has been collected, the adapter creates a new view,
        // which is cached weakly under this position.
        view = adapter.getView(position, null, null);
        viewCache.put(position, new WeakReference<>(view));
        return view;
    }

    private void refreshViews() {
        // Rebinds each placed view in place without changing the structure; does nothing before
        // the first layout.
        if (adapter != null && !viewPositions.isEmpty()) {
            for (Map.Entry<View, Integer> elemEntry : viewPositions.entrySet()) {
                adapter.getView(elemEntry.getValue(), elemEntry.getKey(), null);
            }
        }
    }

    /**
     * onChanged rebuilds the whole tree, while onInvalidated only rebinds the existing views.
     */
    private class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            relayoutChildren();
        }

        @Override
        public void onInvalidated() {
            refreshViews();
        }
    }
}
