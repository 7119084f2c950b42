package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图Adapter基类
 */
public abstract class ViewBaseExpandableAdapterEx<G, C> extends BaseExpandableListAdapter {


    protected Context context = null;

    private List<G> groupList = new ArrayList<G>();

    private List<List<C>> childList = new ArrayList<List<C>>();

    public ViewBaseExpandableAdapterEx(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param groupData 一级类别数据
     * @param childData 二级类别为数据
     */
    public void setData(List<G> groupData, List<List<C>> childData) {
        // Replaces the contents instead of the list objects. The adapter therefore keeps its own
        // outer lists. Callers still have to call notifyDataSetChanged.
        this.groupList.clear();
        this.childList.clear();
        this.groupList.addAll(groupData);
        this.childList.addAll(childData);
    }

    /**
     * 添加数据到当前列表
     *
     * @param groupData 一级类别数据
     * @param childData 二级类别为数据
     */
    public void addData(List<G> groupData, List<List<C>> childData) {
        // Appends to both lists. Passing unequal sizes breaks the pairing of each group with its
        // children.
        this.groupList.addAll(groupData);
        this.childList.addAll(childData);
    }

    /**
     * 获得分组元素集合
     *
     * @return groupList 分组元素集合
     */
    public List<G> getGroups() {
        // Returns the live list, so changes made by the caller change what the adapter shows.
        return groupList;
    }

    /**
     * 获得子元素集合
     *
     * @return childList 子元素集合
     */
    public List<List<C>> getChildLists() {
        return childList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range group position gives 0 children instead of throwing.
        return groupPosition >= 0 && groupPosition < childList.size() ? childList
                .get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition >= 0 && groupPosition < groupList.size() ? groupList
                .get(groupPosition) : null;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // Returns null if either the group index or the child index is out of range.
        return groupPosition >= 0 && groupPosition < childList.size() ? childPosition >= 0
                && childPosition < childList.get(groupPosition).size() ? childList
                .get(groupPosition).get(childPosition)
                : null
                : null;

    }

    /**
     * 获得子元素集合
     *
     * @param groupPosition 列表索引
     * @return childList 子元素集合
     */
    public List<C> getChildList(int groupPosition) {
        return groupPosition >= 0 && groupPosition < childList.size() ? childList
                .get(groupPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. This is consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view = null;
        Object val = getGroup(groupPosition);
        // A recycled view is bound again. When the value is null, the view is returned without
        // binding.
        if (convertView != null) {
            view = convertView;
            if (val != null) {
                // Unchecked cast. getGroup returns Object, but the value comes from groupList,
                // which holds G.
                bindGroupView(groupPosition, isExpanded, view, (G) val);
            }
        } else {
            view = createGroupView(groupPosition);
            if (val != null) {
                bindGroupView(groupPosition, isExpanded, view, (G) val);
            }
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        C val = getChild(groupPosition, childPosition);
        if (convertView != null) {
            view = convertView;
            if (val != null) {
                bindChildView(groupPosition, childPosition, view, val);
            }
        } else {
            view = createChildView(groupPosition, childPosition);
            if (val != null) {
                bindChildView(groupPosition, childPosition, view, val);
            }
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Creates each child view at position groupPosition, childPosition
     *
     * @param groupPosition The group position of the list item within the rootView.
     * @param childPosition The child position of the list item within its list of children
     * @return A view instance representing a child at childPosition of group groupPosition
     */
    protected abstract View createChildView(int groupPosition, int childPosition);

    /**
     * Bind the view of child view at position groupPosition, childPosition
     *
     * @param groupPosition The group position of the list item within the rootView.
     * @param childPosition The child position of the list item within its list of children
     * @param view          A view instance representing a child at childPosition of group groupPosition
     * @param childValue    The child data source for childPosition.
     */
    protected abstract void bindChildView(int groupPosition, int childPosition,
                                          View view, C childValue);

    /**
     * Creates each group view at position groupPosition
     *
     * @param groupPosition The group position of the list item within the rootView.
     * @return A view instance representing a group at groupPosition.
     */
    protected abstract View createGroupView(int groupPosition);

    /**
     * Bind the view of group view at position groupPosition
     *
     * @param groupPosition The group position of the list item within the rootView.
     * @param isExpanded    Whether the group is expanded or collapsed.
     * @param view          A view instance representing a group at groupPosition.
     * @param groupValue    The group data source for groupPosition
     */
    protected abstract void bindGroupView(int groupPosition,
                                          boolean isExpanded, View view, G groupValue);
}
