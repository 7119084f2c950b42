package com.iflytek.elpmobile.smartlearning.ranking;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.study.entities.TSubjectInfor;

public class RankingListAdapter extends BaseAdapter {
    public RankingListAdapter(MissionRankingActivity arg0, RankingData arg1, TSubjectInfor arg2) {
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
