package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

import com.iflytek.elpmobile.smartlearning.pointstore.DoneOrderActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.ExchangeHistoryFragment;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeOrder;
import java.util.ArrayList;

public class DoneOrderAdapter {
    public DoneOrderAdapter(DoneOrderActivity arg0, ArrayList<ExchangeOrder> arg1) {
    }

    public DoneOrderAdapter(FragmentActivity arg0, ArrayList<ExchangeOrder> arg1) {
    }

    public void setOrderCancelListener(ExchangeHistoryFragment arg0) {
    }
}
