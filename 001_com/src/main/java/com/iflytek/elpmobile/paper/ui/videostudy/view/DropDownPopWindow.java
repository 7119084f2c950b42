/*
 * Shows a list of strings in a full-screen popup placed under an anchor view, and reports the
 * index of a newly picked row to a listener. setItems (or setItemsFromProviders) stores the list
 * and the current value and builds the adapter. showAt then opens the popup and scrolls to the row
 * whose text equals the current value. That row is drawn with the selected style and every other
 * row with the normal style. Tapping a different row stores its index, calls the listener and
 * closes the popup. Tapping the same row, or the area around the list, only closes it.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * T is bounded by PopValueProvider so that setItemsFromProviders can turn each element into its
 * display string.
 */
public class DropDownPopWindow<T extends DropDownPopWindow.PopValueProvider> implements AdapterView.OnItemClickListener {

    public interface PopValueProvider {
        public String getPopValue();
    }

    private Context context;
    private PopupWindow popupWindow = null;
    private ViewGroup popupContent;
    private ListView listView;
    /**
     * Holds the caller's list itself, since setItems assigns the reference, so later changes the
     * caller makes to that list show up in the adapter.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * Compared with equals against each item, both to pick the highlighted rows and to find the
     * selected position.
     */
    private String currentValue;
    /**
     * Index of the row treated as current. showAt recomputes it and onItemClick compares taps
     * against it.
     */
    private int selectedIndex = 0;
    private DropDownStyle normalStyle = DropDownStyle.normalStyle();
    private DropDownStyle selectedStyle = DropDownStyle.selectedStyle();
    private DropDownAdapter adapter;
    private OnItemSelectListener selectListener;
    private View anchorView;


    public DropDownPopWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initPopup();
    }


    private void initPopup() {

        this.popupWindow = new PopupWindow(context);
        // The inflated root fills the whole window (see the MATCH_PARENT sizes), so any tap
        // outside the list lands on it and closes the popup.
        this.popupContent = (ViewGroup) View.inflate(context, R.layout.drop_down_pop_window, null);
        this.popupWindow.setContentView(this.popupContent);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(null);


        popupContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Keeps the providers' order, so index i of the shown list is provider i. current must be
     * non-null.
     */
    public void setItemsFromProviders(List<T> items, PopValueProvider current) {
        List<String> vi = new ArrayList<String>();
        for (T t : items) {
            vi.add(t.getPopValue());
        }
        setItems(vi, current.getPopValue());
    }

    /**
     * current must be non-null, because bindItem calls currentValue.equals on every row.
     */
    public void setItems(List<String> items, String current) {
        this.currentValue = current;
        this.items = items;
        fillList();
    }

    private void fillList() {
        // An empty list leaves the previous adapter and listView in place. setItems must have run
        // with a non-empty list before showAt, because showAt reads both.
        if (this.items.size() > 0) {
            listView = (ListView) popupContent.findViewById(R.id.list_view);
            listView.setOnItemClickListener(this);
            adapter = new DropDownAdapter();
            listView.setAdapter(adapter);
            listView.setSelection(adapter.getSelectedPosition());
        }
    }

    public void setSelectedProvider(PopValueProvider current) {
        showAt(current.getPopValue());
    }

    /**
     * Does nothing while the popup is already showing. Otherwise it opens the popup and moves
     * selectedIndex and the scroll position to the row matching current.
     */
    public void showAt(String current) {
        this.currentValue = current;

        if (popupWindow != null && !popupWindow.isShowing()) {
            // The -12 y offset moves the popup 12 pixels up from the bottom edge of the anchor.
            this.popupWindow.showAsDropDown(anchorView, 0, -12);
            selectedIndex = adapter.getSelectedPosition();

            listView.setSelection(selectedIndex);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    public void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnItemSelectListener {
        public void onItemSelected(int selectIndex);
    }


    /**
     * With no listener set, the new index is still stored but the popup stays open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.selectedIndex == position) {
            close();
            return;
        }

        this.selectedIndex = position;
        if (selectListener != null) {
            selectListener.onItemSelected(this.selectedIndex);
            close();
        }
    }


    /**
     * Reads the outer items and currentValue at call time, so it always reflects the latest
     * setItems or showAt.
     */
    private class DropDownAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public String getItemText(int position) {
            return items.get(position);
        }

        @Override

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Shared by getView and bindItem. getView always sets it just before calling bindItem,
         * which reads it.
         */
        private ItemHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.drop_down_list_item, parent, false);
                holder = new ItemHolder();
                holder.label = (TextView) convertView.findViewById(R.id.drop_down_list_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            bindItem(position);

            return convertView;
        }

        private void bindItem(int position) {
            TextView textView = holder.label;
            String data = getItemText(position);
            textView.setText(data);

            DropDownStyle style;
            // Matching is by text, so if the list contains the current value more than once, every
            // copy is highlighted.
            if (currentValue.equals(data)){
                style = selectedStyle;

            }else {
                style = normalStyle;

            }

            textView.setBackgroundColor(style.backgroundColor);
            textView.setTextColor(style.textColor);
            textView.setGravity(style.gravity);
            textView.setTypeface(style.typeface);
        }

        /**
         * Returns the first index whose text equals currentValue, or 0 if none does. For example,
         * with items A, B, C: current B gives 1, and current D gives 0.
         */
        int getSelectedPosition() {

            for (int i = 0; i < items.size(); i++) {
                String value = items.get(i);
                Logger.d("HeadDropDownPopWindow", "getSelectPosition value = " + value+" mCurrentData = "+currentValue);
                if (value.equals(currentValue)) {
                    return i;
                }

            }

            return 0;
        }
    }

    private class ItemHolder {
        TextView label;
    }

    /**
     * Applies to rows bound after the call, because existing rows are not rebound.
     */
    public void setNormalStyle(DropDownStyle normalStyle) {
        this.normalStyle = normalStyle;
    }

    public void setSelectedStyle(DropDownStyle selectedStyle) {
        this.selectedStyle = selectedStyle;
    }

    /**
     * backgroundColor and typeface have package access, so only code in this package can change
     * them.
     */
    public static class DropDownStyle {
        int backgroundColor;
        public int textColor;
        public int gravity;
        Typeface typeface;

        static DropDownStyle normalStyle() {
            DropDownStyle style = new DropDownStyle();
            style.textColor = Color.parseColor("#262729");
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.WHITE;
            style.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            return style;
        }

        static DropDownStyle selectedStyle() {
            DropDownStyle style = new DropDownStyle();
            style.textColor = Color.parseColor("#05C1AE");
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#f1f1f1");
            style.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            return style;
        }
    }

}
