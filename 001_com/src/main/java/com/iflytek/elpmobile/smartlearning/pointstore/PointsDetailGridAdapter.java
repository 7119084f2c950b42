package com.iflytek.elpmobile.smartlearning.pointstore;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.KnowledgePointAsymmetricItem;
import java.util.List;

public class PointsDetailGridAdapter extends BaseAdapter {
    public PointsDetailGridAdapter(PointsDetailActivity arg0, List<KnowledgePointAsymmetricItem> arg1, int arg2, int arg3) {
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
