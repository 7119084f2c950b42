package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down list under an anchor view for picking one of several names (a subject, a grade,
 * a photo folder). The current one is highlighted; the listener gets the taps on the list (it can
 * tell the list by getListView()). Style 0 is a plain list, style 1 a list of wide rows.
 */
public class SubjectChangePopup {

    private final Context context;
    private final int style;
    private final PopupWindow popup;
    private final ListView listView;

    public SubjectChangePopup(Context context, int style) {
        this.context = context;
        this.style = style;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(0xFFEEEEEE));
        listView.setDividerHeight(1);
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popup.setOutsideTouchable(true);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public ListView getListView() {
        return listView;
    }

    public void show(View anchor, String[] names, final int selected, AdapterView.OnItemClickListener listener) {
        final int padding = (int) (context.getResources().getDisplayMetrics().density * (style == 1 ? 14 : 10));
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setPadding(padding * 2, padding, padding * 2, padding);
                view.setTextColor(position == selected ? 0xFF5ACAB6 : 0xFF333333);
                return view;
            }
        });
        listView.setOnItemClickListener(listener);
        popup.showAsDropDown(anchor);
    }
}
