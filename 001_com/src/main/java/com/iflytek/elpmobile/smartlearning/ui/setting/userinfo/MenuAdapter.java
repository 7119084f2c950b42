package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.List;

/** The rows of the user centre's menu: icon, title, summary and tip (a new entry shows its mark). */
public class MenuAdapter extends BaseAdapter {

    private final UserInfoMainActivity activity;
    private final List<MenuItem> items;

    public MenuAdapter(UserInfoMainActivity activity, List<MenuItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public MenuItem getMenuItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public long getItemId(int position) {
        return getMenuItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.shell_user_info_menu_item, parent, false);
        }
        MenuItem item = getMenuItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.shell_menu_item_icon);
        TextView title = (TextView) convertView.findViewById(R.id.shell_menu_item_title);
        TextView summary = (TextView) convertView.findViewById(R.id.shell_menu_item_summary);
        TextView tip = (TextView) convertView.findViewById(R.id.shell_menu_item_tip);
        View mark = convertView.findViewById(R.id.shell_menu_item_new);
        icon.setImageResource(item.getIconRes());
        title.setText(item.getTitle());
        summary.setText(item.getSummary());
        summary.setVisibility(TextUtils.isEmpty(item.getSummary()) ? View.GONE : View.VISIBLE);
        tip.setText(item.getTip());
        mark.setVisibility(item.isMarkNew() && TextUtils.isEmpty(item.getTip()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
