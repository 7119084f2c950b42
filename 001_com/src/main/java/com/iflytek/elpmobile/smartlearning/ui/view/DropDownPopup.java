package com.iflytek.elpmobile.smartlearning.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A list that drops down below a header view: one row per item (its name), the selected item
 * drawn in the selected look. Tapping a row closes the list and tells the listener the row's
 * index.
 */
public class DropDownPopup<T> {

    private final Context context;
    private final View anchor;
    private final List<T> items = new ArrayList<T>();
    private T selected;
    private DropDownParams normalParams = DropDownParams.createListParams();
    private DropDownParams selectedParams = DropDownParams.createTitleParams();
    private DropDownItemClickListener listener;
    private PopupWindow popup;

    public DropDownPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void setTitleParams(DropDownParams params) {
        setSelectedParams(params);
    }

    public void setSelectedParams(DropDownParams params) {
        if (params != null) {
            selectedParams = params;
        }
    }

    public void setSelectedItemParams(DropDownParams params) {
        setSelectedParams(params);
    }

    public void setListParams(DropDownParams params) {
        setNormalParams(params);
    }

    public void setNormalParams(DropDownParams params) {
        if (params != null) {
            normalParams = params;
        }
    }

    public void setItemParams(DropDownParams params) {
        setNormalParams(params);
    }

    public void setItems(List<? extends T> list, T selectedItem) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selected = selectedItem;
    }

    public void setData(List<? extends T> list, T selectedItem) {
        setItems(list, selectedItem);
    }

    public void setSelectedItem(T item) {
        selected = item;
    }

    public void setOnItemClickListener(DropDownItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDropDownItemClickListener(DropDownItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void show(T selectedItem) {
        selected = selectedItem;
        if (isShowing()) {
            dismiss();
            return;
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            list.addView(createRow(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(44)));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        popup = new PopupWindow(scroll, Math.max(anchor.getWidth(), minWidth()), ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popup.setBackgroundDrawable(new ColorDrawable(normalParams.backgroundColor));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    public void showDropDown(T selectedItem) {
        show(selectedItem);
    }

    private int minWidth() {
        return Math.max(normalParams.minWidth, selectedParams.minWidth);
    }

    private View createRow(final int index) {
        T item = items.get(index);
        boolean isSelected = item != null && item.equals(selected);
        DropDownParams params = isSelected ? selectedParams : normalParams;
        TextView row = new TextView(context);
        row.setText(nameOf(item));
        row.setGravity(params.gravity);
        row.setPadding(params.offset > 0 ? params.offset : dp(16), 0, dp(16), 0);
        row.setTextColor(params.textColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.textSize);
        row.setBackgroundColor(params.backgroundColor);
        row.setSingleLine(true);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = items.get(index);
                dismiss();
                if (listener != null) {
                    listener.onHeadDropDownItemClick(index);
                }
            }
        });
        return row;
    }

    /** The item's name (getName, getExamName or getTitle), else its text. */
    private static String nameOf(Object item) {
        if (item == null) {
            return "";
        }
        for (String getter : new String[]{"getName", "getExamName", "getTitle"}) {
            try {
                Method method = item.getClass().getMethod(getter);
                Object value = method.invoke(item);
                if (value != null) {
                    return value.toString();
                }
            } catch (Exception ignored) {
                // try the next name
            }
        }
        return item.toString();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
