package com.iflytek.elpmobile.smartlearning.pointstore.model;

import java.util.ArrayList;

public interface ExchangeOrderQueryCallback {
    void onQueryExchangeOrdersSuc(ArrayList<ExchangeOrder> orders);
    void onQueryExchangeOrdersFailed(int errCode, String content);
}
