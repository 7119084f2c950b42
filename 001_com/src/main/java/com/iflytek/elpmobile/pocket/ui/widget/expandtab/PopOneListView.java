package com.iflytek.elpmobile.pocket.ui.widget.expandtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.pocket.ui.model.BaseBeanStudyInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列选择视图（如学科），放在 ExpandPopTabView 的标签下弹出
 */
public class PopOneListView<T> extends LinearLayout implements AdapterView.OnItemClickListener {

    public interface OnSelectListener {
        /**
         * @param index     选中的行
         * @param sub_index 单列视图里总是 -1
         * @param code      选中项的编码
         * @param showText  选中项的名称
         */
        void getValue(int index, int sub_index, String code, String showText);
    }

    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private final List<T> items = new ArrayList<>();
    private ExpandPopTabView tabView;
    private OnSelectListener listener;
    private T selected;

    public PopOneListView(Context context) {
        this(context, null);
    }

    public PopOneListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallBackAndData(List<T> data, ExpandPopTabView tabView, OnSelectListener listener) {
        this.tabView = tabView;
        this.listener = listener;
        setAdapterData(data);
    }

    public void setAdapterData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        adapter.clear();
        for (T item : items) {
            adapter.add(nameOf(item));
        }
        adapter.notifyDataSetChanged();
        checkSelected();
    }

    /**
     * 选中一项；notify 为 true 时同时回调 OnSelectListener
     */
    public void setSelectKeyValue(T item, boolean notify) {
        selected = item;
        checkSelected();
        if (tabView != null && item != null) {
            tabView.setToggleButtonText(this, nameOf(item));
        }
        if (notify && listener != null && item != null) {
            listener.getValue(items.indexOf(item), -1, codeOf(item), nameOf(item));
        }
    }

    public void setDefaultSelectKeyValue(T item) {
        setSelectKeyValue(item, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        T item = items.get(position);
        if (tabView != null) {
            tabView.onExpandPopView();
        }
        setSelectKeyValue(item, true);
    }

    private void checkSelected() {
        int index = -1;
        if (selected != null) {
            String code = codeOf(selected);
            for (int i = 0; i < items.size(); i++) {
                if (code != null && code.equals(codeOf(items.get(i)))) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            listView.setItemChecked(index, true);
        } else {
            listView.clearChoices();
        }
    }

    static String nameOf(Object item) {
        if (item instanceof SubjectInfo) {
            return ((SubjectInfo) item).getName();
        } else if (item instanceof BaseBeanStudyInfo) {
            return ((BaseBeanStudyInfo) item).getName();
        }
        return String.valueOf(item);
    }

    static String codeOf(Object item) {
        if (item instanceof SubjectInfo) {
            return ((SubjectInfo) item).getCode();
        } else if (item instanceof BaseBeanStudyInfo) {
            return ((BaseBeanStudyInfo) item).getCode();
        }
        return String.valueOf(item);
    }
}
