package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

import android.support.v4.app.FragmentActivity;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeGoods;
import java.util.List;

public class ExchangeGoodsAdapter extends BaseAdapter {
    public ExchangeGoodsAdapter(FragmentActivity arg0, List<ExchangeGoods> arg1) {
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
