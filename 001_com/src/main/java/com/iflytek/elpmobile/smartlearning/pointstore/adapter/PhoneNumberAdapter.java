package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.pointstore.ExchangeGoodsActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PhoneNumber;
import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter {
    public PhoneNumberAdapter(ExchangeGoodsActivity arg0, List<PhoneNumber> arg1) {
    }

    public void setSelectedPhone(String arg0) {
    }

    public void setListener(ExchangeGoodsActivity arg0) {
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
