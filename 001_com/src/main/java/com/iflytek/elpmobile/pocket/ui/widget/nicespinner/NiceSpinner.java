package com.iflytek.elpmobile.pocket.ui.widget.nicespinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text that drops down a list when tapped; picking a row shows it as the text and tells the
 * OnItemSelectedListener.
 */
public class NiceSpinner extends TextView {

    private final ListView listView;
    private final PopupWindow popupWindow;
    private NiceSpinnerBaseAdapter<?> adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private int selectedIndex;
    private boolean showSelectItem;
    private boolean fullScreen;
    private int offsetX;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setClickable(true);
        listView = new ListView(context);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else if (adapter != null && adapter.getCount() > 0) {
                    showDropDown();
                }
            }
        });
    }

    private void showDropDown() {
        if (!fullScreen) {
            popupWindow.setWidth(getWidth());
        }
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(this, offsetX, 0);
    }

    /** Whether the drop-down list marks the selected row. */
    public void setShowSelectItem(boolean showSelectItem) {
        this.showSelectItem = showSelectItem;
    }

    /** The list takes width px and is centred under the screen. */
    public void setFullScreenInCenter(int width) {
        fullScreen = true;
        popupWindow.setWidth(width);
        offsetX = (getResources().getDisplayMetrics().widthPixels - width) / 2;
    }

    /** The list takes width px and starts offsetX px from the spinner's left. */
    public void setFullScreen(int width, int offsetX) {
        fullScreen = true;
        popupWindow.setWidth(width);
        this.offsetX = offsetX;
    }

    public ListView getListView() {
        return listView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Uses the caller's adapter for the drop-down list. */
    public void setAdapterOut(NiceSpinnerBaseAdapter<?> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        setSelectedIndex(0);
    }

    /** Shows each item's text (toString) in the drop-down list. */
    public <T> void attachDataSource(List<T> items) {
        setAdapterOut(new TextAdapter<T>(getContext(), items));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setSelectedIndex(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        selectedIndex = index;
        adapter.notifyItemSelected(showSelectItem ? index : -1);
        Object item = adapter.getItemInDataset(index);
        setText(item == null ? "" : item.toString());
        adapter.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private static class TextAdapter<T> extends NiceSpinnerBaseAdapter<T> {
        private final List<T> items;

        TextAdapter(Context context, List<T> items) {
            super(context);
            this.items = items == null ? new ArrayList<T>() : items;
        }

        @Override
        public Object getItemInDataset(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setText(String.valueOf(items.get(position)));
            text.setSelected(position == mSelectedIndex);
            return text;
        }
    }
}
