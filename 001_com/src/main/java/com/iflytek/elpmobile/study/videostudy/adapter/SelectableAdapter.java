package com.iflytek.elpmobile.study.videostudy.adapter;

import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseViewHolder;

import java.util.List;
import java.util.TreeSet;

/**
 * A BaseRecyclerAdapter whose rows can be selected while in select mode (e.g. to delete them).
 * Subclasses tell which rows can be selected at all.
 */
public abstract class SelectableAdapter<T> extends BaseRecyclerAdapter<T, BaseViewHolder> {

    /** Told whenever the number of selected rows changes. */
    public interface SelectionListener {
        void onSelectedCountChanged(int count);
    }

    private final TreeSet<Integer> selected = new TreeSet<Integer>();
    private boolean selectMode;
    private SelectionListener selectionListener;

    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Whether the row at position can be selected. */
    protected abstract boolean isSelectable(int position);

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public boolean isSelected(int position) {
        return selected.contains(position);
    }

    public void setSelected(int position, boolean select) {
        if (!isSelectable(position) || select == selected.contains(position)) {
            return;
        }
        if (select) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        notifyItemChanged(position);
        notifySelectionChanged();
    }

    public void toggleSelected(int position) {
        setSelected(position, !selected.contains(position));
    }

    public void selectAll() {
        for (int i = 0; i < getDataCount(); i++) {
            if (isSelectable(i)) {
                selected.add(i);
            }
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /** Positions of the selected rows, in order. */
    public Integer[] getSelectedIndices() {
        return selected.toArray(new Integer[selected.size()]);
    }

    @Override
    public void setNewData(List<T> newData) {
        selected.clear();
        super.setNewData(newData);
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(selected.size());
        }
    }
}
