/*
 * Adapter base for a list that mixes ordinary rows with group rows and lets the user pick rows in
 * an edit mode. Each data item with hasError set becomes a group row, inflated from layoutResId
 * and bound by the subclass's convert. Every other row is left to BaseRecyclerAdapter. Picks are
 * kept as adapter positions and changed through setItemSelected, toggleItemSelected, selectRange,
 * selectAll and clearSelection. Each of these ends in notifySelectionChanged, so the listener
 * hears the new count, and the pick list can be saved to and restored from a Bundle.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoResult;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectAdapter<T extends VideoResult, K extends BaseViewHolder>
        extends BaseRecyclerAdapter {

    /**
     * View type for group rows. Any other item gets 0 and keeps the base class's default layout.
     */
    protected static final int VIEW_TYPE_SELECTABLE = 1092;

    private OnSelectionChangedListener selectionListener;

    /**
     * Last count sent to the listener. Starting at -1 makes the first notifySelectionChanged
     * report even a count of 0.
     */
    private int cachedSelectedCount = -1;
    /**
     * -1 means no limit. Otherwise adds stop once this many positions are picked.
     */
    private int maxSelectCount = -1;
    private boolean editMode = false;
    /**
     * Picked positions in pick order. There are no duplicates because every add is guarded by
     * contains.
     */
    private ArrayList<Integer> selectedIndices = new ArrayList<>();
    protected int layoutResId;

    @Override
    protected int getDefaultViewType(int position) {
        // The raw base list is cast to T, so every element of data must be a VideoResult.
        return ((T) data.get(position)).hasError ? VIEW_TYPE_SELECTABLE : 0;
    }

    public BaseSelectAdapter(int baseLayoutResId, int layoutResId, List<T> data) {
        super(baseLayoutResId, data);
        this.layoutResId = layoutResId;
    }

    @Override
    protected K createDefaultViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_SELECTABLE
                ? (K) newViewHolder(inflateItemView(layoutResId, parent))
                : (K) super.createDefaultViewHolder(parent, viewType);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int layoutPosition) {
        // Storing the holder as the view's tag lets code that has only the item view get back to
        // its holder.
        holder.itemView.setTag(holder);
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_SELECTABLE:
                configureHeaderHolder(holder);
                // The data index is the layout position minus the header rows. For example,
                // position 3 under one header reads data.get(2).
                convert((K) holder, (T) data.get(holder.getLayoutPosition() - getHeaderCount()));
                break;
            default:
                super.bindHolder(holder, layoutPosition);
                break;
        }
    }

    /**
     * 绑定分组头部项
     *
     * @param holder
     * @param item
     */
    protected abstract void convert(K holder, T item);


    /**
     * Calls the listener only when the size differs from the last one sent. Callers can therefore
     * call this after every step, even no-op ones, without repeated callbacks.
     */
    private void notifySelectionChanged() {
        if (cachedSelectedCount != selectedIndices.size()) {
            cachedSelectedCount = selectedIndices.size();
            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(cachedSelectedCount);
            }
        }
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * 设置择改变监听
     *
     * @param l
     */
    public void setSelectionListener(OnSelectionChangedListener l) {
        selectionListener = l;
    }

    public void saveState(Bundle bundle) {
        saveSelectedIndices("selected_indices", bundle);
    }

    public void saveSelectedIndices(String key, Bundle bundle) {
        // Puts the live list in the bundle under key. restoreSelectedIndices reads it back with
        // the same key.
        bundle.putSerializable(key, selectedIndices);
    }

    public void restoreState(Bundle bundle) {
        restoreSelectedIndices("selected_indices", bundle);
    }

    @SuppressWarnings("unchecked")
    public void restoreSelectedIndices(String key, Bundle bundle) {
        if (bundle != null && bundle.containsKey(key)) {
            // The bundle's list replaces the current one outright. No rows are rebound here.
            selectedIndices = (ArrayList<Integer>) bundle.getSerializable(key);
            // A null value under the key falls back to an empty list and does not tell the
            // listener.
            if (selectedIndices == null) {
                selectedIndices = new ArrayList<Integer>();
            } else {
                notifySelectionChanged();
            }
        }
    }

    /**
     * 设置指定项的选择状态
     *
     * @param position 位置
     * @param selected 是否选中
     */
    public final void setItemSelected(int position, boolean selected) {
        // 未启用编辑模式或取消选中时，移除选中项
        if (!isEditMode() || !selected) {
            // 检查原有状态避免重复修改
            if (selectedIndices.contains(position)) {
                // The cast to Integer makes ArrayList remove the value position, not the element
                // at that index. Outside edit mode this branch runs even when selected is true, so
                // any call then only removes.
                selectedIndices.remove((Integer) position);
                notifyItemChanged(position);
            }
        } else if (!selectedIndices.contains(position)
                && (maxSelectCount == -1 || selectedIndices.size() < maxSelectCount)) {
            // Adding needs edit mode, an unpicked position and room under maxSelectCount. For
            // example, with a limit of 3 and 3 picked, a fourth position is ignored.
            selectedIndices.add(position);
            notifyItemChanged(position);
        }
        notifySelectionChanged();
    }

    /**
     * 切换指定项的选择状态
     *
     * @param position 位置
     */
    public final boolean toggleItemSelected(int position) {
        // Returns true only when the position was added. A removal, an add refused at the limit,
        // or a call outside edit mode all return false.
        boolean isAdd = false;
        // 没有启用编辑模式，则不修改
        if (isEditMode()) {
            if (selectedIndices.contains(position)) {
                selectedIndices.remove((Integer) position);
            } else if (maxSelectCount == -1 || selectedIndices.size() < maxSelectCount) {
                selectedIndices.add(position);
                isAdd = true;
            }
            // The row is rebound even when the limit refused the add.
            notifyItemChanged(position);
        }
        notifySelectionChanged();
        return isAdd;
    }

    /**
     * 设置是否启用编辑模式
     *
     * @param enabled 是否启用
     */
    public void setEditMode(boolean enabled) {
        editMode = enabled;

        // 切换模式后，清空所有选择项
        selectedIndices.clear();
        // Rebinds all rows so check marks follow the new mode, then reports the count, which is
        // now 0.
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Rebinds every row so its check mark follows the current edit mode; false leaves the rows as
     * they are.
     */
    public void refreshEditState(boolean refresh) {
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * 判断是否启用编辑模式
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 框选
     */
    public final void selectRange(int firstIndex, int currentIndex, int minIndex, int maxIndex) {

        // 起始值相同，只有一个
        if (firstIndex == currentIndex) {
            // The drag ended where it began. Every position in minIndex..maxIndex except
            // firstIndex is dropped, and firstIndex keeps its state.
            for (int i = minIndex; i <= maxIndex; i++) {
                if (i != firstIndex) {
                    setItemSelected(i, false);
                }
            }
            notifySelectionChanged();
            return;
        }

        // 向上滑动
        if (currentIndex < firstIndex) {
            // 选中当前
            for (int i = currentIndex; i <= firstIndex; i++) {
                // Upward drag. For example, first 5 and current 2 picks 2 to 5. Outside edit mode,
                // setItemSelected removes instead, so every pick here becomes a drop.
                setItemSelected(i, true);
            }

            // 取消之前选中的
            if (minIndex > -1 && minIndex < currentIndex) {
                // Drops rows earlier than currentIndex that an earlier, longer drag picked. For
                // example, minIndex 1 drops 1. A minIndex of -1 skips this step.
                for (int i = minIndex; i < currentIndex; i++) {
                    if (i != firstIndex) {
                        setItemSelected(i, false);
                    }
                }
            }

            // 取消之后选中的
            if (maxIndex > -1) {
                // Drops rows after firstIndex up to maxIndex, left over from a drag in the other
                // direction. For example, max 7 drops 6 and 7.
                for (int i = firstIndex + 1; i <= maxIndex; i++) {
                    setItemSelected(i, false);
                }
            }
            // 向下滑动
        } else {
            // 选中当前
            for (int i = firstIndex; i <= currentIndex; i++) {
                // Downward drag. For example, first 2 and current 5 picks 2 to 5.
                setItemSelected(i, true);
            }

            // 取消之后选中的
            if (maxIndex > -1 && maxIndex > currentIndex) {
                // Drops rows past currentIndex up to maxIndex that an earlier, longer drag picked.
                for (int i = currentIndex + 1; i <= maxIndex; i++) {
                    if (i != firstIndex) {
                        setItemSelected(i, false);
                    }
                }
            }

            // 取消之前选中的
            if (minIndex > -1) {
                for (int i = minIndex; i < firstIndex; i++) {
                    setItemSelected(i, false);
                }
            }
        }
        notifySelectionChanged();
    }

    /**
     * 选择全部
     */
    public final void selectAll() {
        // Indices run up to getItemCount(), so they are positions as that method counts them, not
        // indices into data.
        int length = getItemCount();
        selectedIndices.clear();
        for (int i = 0; i < length; i++) {
            // Outside edit mode nothing is added, so the call only clears the selection.
            if (isEditMode()) {
                selectedIndices.add(i);
            }
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * 清空选择
     */
    public final void clearSelection() {
        selectedIndices.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * 获取当前选择项的数量
     */
    public final int getSelectedCount() {
        return selectedIndices.size();
    }

    /**
     * 获取当前选择项
     */
    public final Integer[] getSelectedItems() {
        Integer[] items = new Integer[selectedIndices.size()];
        // Fills a new array in pick order. Changing the array does not touch the selection.
        return selectedIndices.toArray(items);
    }

    /**
     * 获取指定项的选择状态
     */
    public final boolean isSelected(int position) {
        return selectedIndices.contains(position);
    }

    /**
     * Receives the number of picked positions whenever it differs from the last number sent.
     */
    public interface OnSelectionChangedListener {
        public void onSelectionCountChanged(int selectedCount);
    }
}
