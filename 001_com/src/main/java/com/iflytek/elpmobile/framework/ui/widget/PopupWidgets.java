package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of items under an anchor view: the current item is drawn with the right-hand
 * options, the others with the left-hand ones; a tap selects an item, closes the list and tells the
 * listener its index.
 */
public class PopupWidgets<T extends HeadDropDownPopWindow.PopItem> {

    /** An item of the list: the text it shows (the head drop-down's item, whose items show here too). */
    public interface PopupItem extends HeadDropDownPopWindow.PopItem {
        String getPopValue();
    }

    public interface SelectListener {
        void onItemSelected(int index);
    }

    /** How an item's text is laid out. */
    public static class Options {
        public int gravity = Gravity.CENTER;
        public int padding;
        public int textColor;

        public static Options createDefault() {
            Options options = new Options();
            options.textColor = Color.DKGRAY;
            return options;
        }

        public static Options createAlternate() {
            Options options = new Options();
            options.textColor = Color.rgb(0x2d, 0x9c, 0xf0);
            return options;
        }
    }

    private final Context context;
    private final View anchor;
    private final List<T> items = new ArrayList<T>();
    private T current;
    private Options leftOptions = Options.createDefault();
    private Options rightOptions = Options.createAlternate();
    private SelectListener listener;
    private PopupWindow window;

    public PopupWidgets(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void setLeftOptions(Options options) {
        this.leftOptions = options;
    }

    public void setRightOptions(Options options) {
        this.rightOptions = options;
    }

    public void setItems(List<T> items, T current) {
        this.items.clear();
        this.items.addAll(items);
        this.current = current;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public void show(T selected) {
        current = selected;
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                T item = getItem(position);
                Options options = item == current ? rightOptions : leftOptions;
                view.setText(item.getPopValue());
                view.setGravity(options.gravity);
                view.setPadding(options.padding, view.getPaddingTop(), options.padding, view.getPaddingBottom());
                view.setTextColor(options.textColor);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current = items.get(position);
                window.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        window = new PopupWindow(list, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }
}
