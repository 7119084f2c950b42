/*
 * Shows items under optional group headers in one flat list. Each group is kept in a SparseArray
 * keyed by the flat position of its header, and item positions are turned back into list indexes
 * by counting the header keys before them. Headers use the last view type and bindGroupView; items
 * go through the base adapter's row handling and bindItemView.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class GroupBaseAdapter<E, G> extends ListBaseAdapter<E> {

    /**
     * Example: setListWithGroup(3 items, A) then addListWithGroup(2 items, B) gives keys 0 and 4,
     * items at 1–3 and 5–6, and getCount 7.
     */
    protected SparseArray<G> groups = new SparseArray<G>();
    private int groupLayoutId = 0;

    public GroupBaseAdapter(Context context) {
        mContext = context;
    }

    public void setLayoutIds(int itemLayoutId, int groupLayoutId) {
        super.setContext(mContext, itemLayoutId);
        this.groupLayoutId = groupLayoutId;
    }

    public void setListWithGroup(List<E> list, G group) {
        // Clearing first makes the new header key 0.
        clear();
        addGroup(group);
        super.setList(list);
    }

    public void addListWithGroup(List<E> list, G group) {
        addGroup(group);
        addList(list);
    }

    private void addGroup(G group) {
        if (group != null) {
            // Taken before the list is appended, so the header lands just after everything already
            // present.
            int groupPosition = groups.size() + mList.size();
            groups.put(groupPosition, group);
        }
    }

    @Override
    public void clear() {
        groups.clear();
        super.clear();
    }

    @Override
    public int getCount() {
        return super.getCount() + groups.size();
    }

    @Override
    public E getItem(int position) {
        position = toItemPosition(position);
        return super.getItem(position);
    }

    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupViewType(int position) {
        return 0;
    }

    public abstract int getGroupViewTypeCount();

    @Override
    public int getViewTypeCount() {
        // 组项的ViewType为getGroupViewTypeCount()
        // 所以ViewTypeCount为getGroupViewTypeCount() + 1
        return getGroupViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Header positions get type getViewTypeCount() − 1, one past the item types from
        // getGroupViewType.
        if (groups.indexOfKey(position) >= 0) {
            return getViewTypeCount() - 1;
        }
        position = toItemPosition(position);
        return getGroupViewType(position);
    }

    private int toItemPosition(int position) {
        int pos = 0;
        // Keys are ascending in a SparseArray. For example, position 5 with keys 0 and 4 passes
        // two headers and maps to list index 3.
        while (pos < groups.size() && groups.keyAt(pos) < position) {
            pos++;
        }
        return position - pos;
    }

    /**
     * Gives an item's offset inside its group from the last header key below position. For
     * example, position 6 with keys 0 and 4 gives 6 − 4 − 1 = 1.
     */
    public int getGroupIndex(int position) {
        if (groups.size() == 0) {
            return position;
        }
        int groupPosition = 0;
        int offset = 0;
        while (groupPosition < groups.size()) {
            // 下一组的起始位置
            int nextGroupPostion = groups.keyAt(groupPosition);
            // 如果下一组的位置在要求的位置后，则当前组包含position位置
            if (nextGroupPostion >= position) {
                break;
            } else {
                // 取下一组的位置继续比对
                offset = nextGroupPostion;
                groupPosition++;
            }
        }
        // 得到在组内的偏移量
        offset = position - offset - 1;
        // 如果小于0说明此item为组项目
        if (offset < 0) {
            offset = 0;
        }
        return offset;
    }

    @Override
    public void setView(int position, View view, E item) {
        int groupPosition = getGroupIndex(position);
        bindItemView(groupPosition, position, view, item);
    }

    public abstract void bindItemView(int groupPosition, int position, View view, E item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == getViewTypeCount() - 1) {
            // Header views are inflated anew on each call rather than reused. bindGroupView gets
            // the group's ordinal, e.g. 1 for the header at 4, not its flat position.
            view = View.inflate(mContext, groupLayoutId, null);
            G group = groups.get(position);
            if (group != null) {
                int groupPosition = groups.indexOfKey(position);
                bindGroupView(groupPosition, view, group);
            }
        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    public abstract void bindGroupView(int groupPosition, View view, G group);
}
