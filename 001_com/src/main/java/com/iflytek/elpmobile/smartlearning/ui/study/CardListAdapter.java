package com.iflytek.elpmobile.smartlearning.ui.study;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.ui.study.model.CardDetails;

public class CardListAdapter extends BaseAdapter {
    public CardListAdapter(CardListActivity arg0, byte arg1) {
    }


    public CardDetails getCardDetails(int arg0) {
        return null;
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
