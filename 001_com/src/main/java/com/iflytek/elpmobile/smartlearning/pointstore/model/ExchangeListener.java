package com.iflytek.elpmobile.smartlearning.pointstore.model;

public interface ExchangeListener {
    void onExchangeSuccess();
}
