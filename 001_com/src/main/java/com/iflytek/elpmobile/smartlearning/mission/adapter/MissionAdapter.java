package com.iflytek.elpmobile.smartlearning.mission.adapter;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import java.util.List;

public class MissionAdapter extends BaseAdapter {
    public MissionAdapter(MissionPassActivity arg0, List<KnowledgeSummary> arg1) {
    }

    public void setData(List<KnowledgeSummary> arg0) {
    }

    public void clear() {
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
