/*
 * Lists subject names and highlights the one at selectedIndex with a colored background and white
 * text.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.List;

/**
 * 学科列表适配器
 */
public class LessonAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts at 0, so the first subject is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    private List<String> items;

    public LessonAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<String> items) {
        // Neither setter refreshes the list, so callers call notifyDataSetChanged afterwards.
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        RelativeLayout rLayout = (RelativeLayout) inflater.inflate(R.layout.study_lib_video_lessons_listview_item, null);
        TextView textView = (TextView) rLayout.findViewById(R.id.video_lessons_listview_item_text);
        textView.setText(items.get(position));
        if (position == selectedIndex) {
            // Both branches set background and text color, so a row never keeps colors from an
            // earlier selection.
            textView.setBackgroundResource(R.color.video_green);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.mypage_btns_bg_selector);
            textView.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        return rLayout;
    }

}
