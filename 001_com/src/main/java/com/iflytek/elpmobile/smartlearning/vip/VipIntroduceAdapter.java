package com.iflytek.elpmobile.smartlearning.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The membership page's grid of features: one cell per feature icon of the page (featureIcons). */
public class VipIntroduceAdapter extends BaseAdapter {
    private final VIPIntroduceActivity activity;

    public VipIntroduceAdapter(VIPIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return VIPIntroduceActivity.featureIcons[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon = (ImageView) convertView;
        if (icon == null) {
            icon = new ImageView(activity);
            icon.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            icon.setAdjustViewBounds(true);
        }
        icon.setImageResource(VIPIntroduceActivity.featureIcons[position]);
        return icon;
    }

    @Override
    public int getCount() {
        return VIPIntroduceActivity.featureIcons.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
