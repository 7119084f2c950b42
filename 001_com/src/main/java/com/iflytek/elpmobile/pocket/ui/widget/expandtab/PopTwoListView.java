package com.iflytek.elpmobile.pocket.ui.widget.expandtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列选择视图（左列学段，右列该学段的年级），放在 ExpandPopTabView 的标签下弹出
 */
public class PopTwoListView<T> extends LinearLayout {

    public interface OnSelectListener {
        /**
         * @param index     左列（组）的行
         * @param sub_index 右列（组内）的行
         * @param item      右列的行（同 sub_index）
         * @param showText  右列选中项的名称
         * @param code      左列选中项的编码
         * @param subCode   右列选中项的编码
         */
        void getValue(int index, int sub_index, int item, String showText, String code, String subCode);
    }

    private final ListView groupList;
    private final ListView childList;
    private final ArrayAdapter<String> groupAdapter;
    private final ArrayAdapter<String> childAdapter;
    private final List<Object> groups = new ArrayList<>();
    private final List<List<?>> children = new ArrayList<>();
    private ExpandPopTabView tabView;
    private OnSelectListener listener;
    private int groupIndex = 0;
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public PopTwoListView(Context context) {
        this(context, null);
    }

    public PopTwoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        groupList = new ListView(context);
        childList = new ListView(context);
        groupAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        childAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        groupList.setAdapter(groupAdapter);
        childList.setAdapter(childAdapter);
        groupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        childList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addView(groupList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(childList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showChildren(position);
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(groupIndex, position, true);
            }
        });
    }

    public void setCallBackAndData(ExpandPopTabView tabView, List<?> groupData, List<? extends List<?>> childData,
                                   OnSelectListener listener) {
        this.tabView = tabView;
        this.listener = listener;
        groups.clear();
        children.clear();
        if (groupData != null) {
            groups.addAll(groupData);
        }
        if (childData != null) {
            children.addAll(childData);
        }
        groupAdapter.clear();
        for (Object group : groups) {
            groupAdapter.add(PopOneListView.nameOf(group));
        }
        groupAdapter.notifyDataSetChanged();
        showChildren(selectedGroup >= 0 ? selectedGroup : 0);
        if (selectedGroup >= 0 && selectedChild >= 0) {
            select(selectedGroup, selectedChild, false);
        }
    }

    /**
     * 默认选中的组和组内项（不回调）
     */
    public void setDefaultSelectKeyValue(Object group, Object child) {
        int g = indexOfCode(groups, group);
        if (g < 0) {
            selectedGroup = -1;
            selectedChild = -1;
            if (groups.isEmpty()) {
                pendingGroup = group;
                pendingChild = child;
            }
            return;
        }
        int c = indexOfCode(childrenOf(g), child);
        select(g, c, false);
    }

    private Object pendingGroup;
    private Object pendingChild;

    private void showChildren(int index) {
        if (pendingGroup != null && !groups.isEmpty()) {
            Object g = pendingGroup;
            Object c = pendingChild;
            pendingGroup = null;
            pendingChild = null;
            setDefaultSelectKeyValue(g, c);
            if (selectedGroup >= 0) {
                return;
            }
        }
        groupIndex = index;
        if (index >= 0 && index < groups.size()) {
            groupList.setItemChecked(index, true);
        }
        childAdapter.clear();
        for (Object child : childrenOf(index)) {
            childAdapter.add(PopOneListView.nameOf(child));
        }
        childAdapter.notifyDataSetChanged();
        if (index == selectedGroup && selectedChild >= 0) {
            childList.setItemChecked(selectedChild, true);
        } else {
            childList.clearChoices();
        }
    }

    private void select(int group, int child, boolean notify) {
        selectedGroup = group;
        selectedChild = child;
        showChildren(group);
        List<?> list = childrenOf(group);
        if (group < 0 || child < 0 || child >= list.size()) {
            return;
        }
        Object childItem = list.get(child);
        String showText = PopOneListView.nameOf(childItem);
        if (tabView != null) {
            tabView.setToggleButtonText(this, showText);
            if (notify) {
                tabView.onExpandPopView();
            }
        }
        if (notify && listener != null) {
            listener.getValue(group, child, child, showText, PopOneListView.codeOf(groups.get(group)),
                    PopOneListView.codeOf(childItem));
        }
    }

    private List<?> childrenOf(int group) {
        if (group >= 0 && group < children.size() && children.get(group) != null) {
            return children.get(group);
        }
        return new ArrayList<>();
    }

    private static int indexOfCode(List<?> list, Object item) {
        if (item == null) {
            return -1;
        }
        String code = PopOneListView.codeOf(item);
        for (int i = 0; i < list.size(); i++) {
            if (code != null && code.equals(PopOneListView.codeOf(list.get(i)))) {
                return i;
            }
        }
        return -1;
    }
}
