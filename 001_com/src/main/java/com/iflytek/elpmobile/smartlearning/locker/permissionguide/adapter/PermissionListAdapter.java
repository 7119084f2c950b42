package com.iflytek.elpmobile.smartlearning.locker.permissionguide.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.PermissionItemListener;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.data.PermissionItem;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.view.PermissionItemView;

import java.util.List;

/** The setup steps as rows; a tapped row goes to the item listener. */
public class PermissionListAdapter extends BaseAdapter {
    private final List<PermissionItem> items;
    private PermissionItemListener listener;

    public PermissionListAdapter(List<PermissionItem> items) {
        this.items = items;
    }

    public void setItemListener(PermissionItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionItemView view = convertView instanceof PermissionItemView
                ? (PermissionItemView) convertView : new PermissionItemView(parent.getContext());
        final PermissionItem item = items.get(position);
        view.bind(item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });
        return view;
    }
}
