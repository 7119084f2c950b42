package com.iflytek.elpmobile.study.locker.permissionguide.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.elpmobile.study.locker.permissionguide.PermissionGuideListener;
import com.iflytek.elpmobile.study.locker.permissionguide.data.GuideItem;
import com.iflytek.elpmobile.study.locker.permissionguide.init.PermissionInitContentItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of the permission guide, one row each (order number, main and sub text); a tap on a
 * row hands its GuideItem to the guide listener.
 */
public class ContentAdapter extends BaseAdapter {

    private final List<GuideItem> items;
    private PermissionGuideListener guideListener;

    public ContentAdapter(List<GuideItem> items) {
        this.items = items == null ? new ArrayList<GuideItem>() : items;
    }

    public void setGuideListener(PermissionGuideListener listener) {
        this.guideListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GuideItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionInitContentItemView row = convertView instanceof PermissionInitContentItemView
                ? (PermissionInitContentItemView) convertView
                : new PermissionInitContentItemView(parent.getContext());
        final GuideItem item = getItem(position);
        row.setOrderNumber(item.getOrder() > 0 ? item.getOrder() : position + 1);
        row.setMainDesc(item.getMainDes());
        row.setSubDesc(item.getSubDes());
        if (item.isSetted()) {
            row.markSettled(true);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideListener != null) {
                    guideListener.onItemClick(item);
                }
            }
        });
        return row;
    }
}
