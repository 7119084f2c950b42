package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

import android.support.v4.app.FragmentActivity;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.pointstore.DoneOrderActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.ExchangeHistoryFragment;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeOrder;
import java.util.ArrayList;

public class DoneOrderAdapter extends BaseAdapter {
    public DoneOrderAdapter(DoneOrderActivity arg0, ArrayList<ExchangeOrder> arg1) {
    }

    public DoneOrderAdapter(FragmentActivity arg0, ArrayList<ExchangeOrder> arg1) {
    }

    public void setOrderCancelListener(ExchangeHistoryFragment arg0) {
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
