/*
 * Shows a full-size drop-down list under an anchor view and reports which row the user taps.
 * Callers first pass rows to setItems or setValues, which store the display strings and the
 * current value and build the ListView adapter. show then opens the popup under the anchor and
 * scrolls to the row whose string equals the current value. The adapter paints that row with
 * selectedStyle and all other rows with normalStyle. Tapping a different row stores and reports
 * its index, while tapping the already selected row or the background only closes the popup.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class HeadDropDownPopWindow<T extends HeadDropDownPopWindow.PopItem> implements AdapterView.OnItemClickListener{

    /**
     * Rows and the current selection are matched by these strings alone, so items with equal
     * strings count as the same row.
     */
    public interface PopItem {
        String getPopValue();
    }

    private Context context;
    private PopupWindow popupWindow = null;
    /**
     * setValues stores the caller's list itself, not a copy.
     */
    private List<String> values = new ArrayList<String>();

    private String currentValue;
    /**
     * Index of the last row tapped or found by show; onItemClick compares against it to detect a
     * repeat tap.
     */
    private int selectedPosition = 0;
    private OnItemSelectListener selectListener;
    private DropDownAdapter adapter;

    private View anchorView;
    private ViewGroup contentView;
    private ListView listView;
    private DropDownStyle normalStyle = DropDownStyle.createNormalStyle();
    private DropDownStyle selectedStyle = DropDownStyle.createSelectedStyle();

    /**
     * textSize goes to TextView.setTextSize, which reads it as sp, and paddingLeft is in pixels.
     * No factory sets paddingLeft, so it stays 0.
     */
    public static class DropDownStyle {
        public int textColor;
        public int textSize;
        public int gravity;
        public int backgroundColor;
        public int paddingLeft;

        public static DropDownStyle createNormalStyle() {
            DropDownStyle style = new DropDownStyle();
            style.textColor = Color.parseColor("#666666");
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#f6f6f6");
            return style;
        }

        public static DropDownStyle createGrayStyle() {
            DropDownStyle style = new DropDownStyle();
            style.textColor = Color.parseColor("#999999");
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#222222");
            return style;
        }

        public static DropDownStyle createSelectedStyle() {
            DropDownStyle style = new DropDownStyle();
            style.textColor = Color.WHITE;
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#06c1ae");
            return style;
        }

        public static DropDownStyle createSelectedHighlightStyle() {
            DropDownStyle style = new DropDownStyle();
            style.textColor = Color.WHITE;
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            // The eight-digit form is #AARRGGBB: this has the same RGB as createSelectedStyle with
            // alpha 0x80 (128 of 255), about half opaque.
            style.backgroundColor = Color.parseColor("#8006c1ae");
            return style;
        }
    }

    /**
     * setValues or setItems must run with a non-empty list before show, because show uses the
     * adapter and list view they create.
     */
    public HeadDropDownPopWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initPopWindow();
    }

    private void initPopWindow(){
        popupWindow = new PopupWindow(context);
        contentView = (ViewGroup) View.inflate(context, R.layout.head_drop_down_pop_window, null);

        popupWindow.setContentView(contentView);
        // A background drawable is needed on older platform versions for outside touches to
        // dismiss a PopupWindow.
        popupWindow.setBackgroundDrawable(contentView.getResources().getDrawable(R.color.video_play_control_and_changegrade_bg));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Clicks that reach the background container, not a list row, close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    /**
     * Maps each item to its display string and uses the selected item's string as the current
     * value; a null currentSelectItem throws.
     */
    public void setItems(List<T> list, PopItem currentSelectItem){
        List<String> items = new ArrayList<>();
        for (T item : list) {
            items.add(item.getPopValue());
        }
        setValues(items, currentSelectItem.getPopValue());
    }

    public void setValues(List<String> values, String currentValue){
        this.currentValue = currentValue;
        this.values = values;

        setupListView();
    }

    /**
     * With an empty list nothing is rebuilt, so adapter and listView keep their earlier values, or
     * stay null on first use.
     */
    private void setupListView(){
        if(values.size() > 0){
            listView = (ListView) contentView.findViewById(R.id.list_view);
            listView.setOnItemClickListener(this);

            adapter = new DropDownAdapter();
            listView.setAdapter(adapter);
            listView.setSelection(adapter.findSelectedPosition());
        }
    }

    public void setSelectedItem(PopItem currentSelectItem) {
        show(currentSelectItem.getPopValue());
    }

    /**
     * currentValue is stored even when the popup is already open, but the scroll and
     * selectedPosition update only when it opens now. The -12 offset moves the popup up 12 pixels
     * over the anchor's bottom edge.
     */
    public void show(String toShowValue) {
        currentValue = toShowValue;
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView, 0, -12);
            // Example: values [A, B, C] with toShowValue B give selectedPosition 1; an unknown
            // value gives 0.
            selectedPosition = adapter.findSelectedPosition();
            listView.setSelection(selectedPosition);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A new index is reported, and the popup closed, only when a listener is set; with no listener
     * the popup stays open. currentValue is not changed here, so the row highlight follows the
     * next show call.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(selectedPosition == position){
            close();
            return ;
        }

        selectedPosition = position;
        if(selectListener != null){
            selectListener.onItemSelected(selectedPosition);
            close();
        }
    }

    private class DropDownAdapter extends BaseAdapter {

        /**
         * Points at the row being bound: getView sets it just before updateItemView reads it, so
         * the two calls must stay in that order.
         */
        private ItemHolder holder;

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public int getCount() {
            return values.size();
        }

        public String getItemText(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row shares id 0, so the adapter has no stable ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ItemHolder stored in their tag instead of searching for the
            // TextView again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.head_drop_down_list_item, parent, false);
                holder = new ItemHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.head_drop_down_list_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            updateItemView(position);
            return convertView;
        }

        private void updateItemView(int position) {
            TextView v = holder.textView;
            String itemText = getItemText(position);
            v.setText(itemText);

            DropDownStyle style;
            // TextUtils.equals treats two nulls as equal, so a null current value highlights no
            // row that has text.
            if (TextUtils.equals(currentValue, itemText)) {
                style = selectedStyle;
            } else {
                style = normalStyle;
            }

            v.setBackgroundColor(style.backgroundColor);
            v.setTextColor(style.textColor);
            v.setTextSize(style.textSize);
            v.setGravity(style.gravity);
            // Only left padding comes from the style; top, right and bottom are forced to 0.
            v.setPadding(style.paddingLeft, 0, 0, 0);
        }

        /**
         * 此方法不准确需要优化
         */
        public int findSelectedPosition() {
            // Scans in order and logs every comparison. Duplicates resolve to the first match, and
            // no match returns 0, the same result as a match at row 0.
            for (int i = 0; i < values.size(); i++) {
                Logger.debug("HeadDropDownPopWindow", "getSelectPostion value = " + values.get(i)
                        + " mCurrentData = " + currentValue);
                if (TextUtils.equals(values.get(i), currentValue)) {
                    return i;
                }
            }
            return 0;
        }
    }

    private class ItemHolder {
        TextView textView;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public void setNormalStyle(DropDownStyle mNormalStyle) {
        this.normalStyle = mNormalStyle;
    }

    public void setSelectedStyle(DropDownStyle selectedStyle) {
        this.selectedStyle = selectedStyle;
    }
}
