package com.iflytek.elpmobile.smartlearning.pointstore.model;

public interface ExchangeFailListener {
    void onExchangeFailed(int errorCode);
    void onExchangeWithPhoneFailed(int errorCode);
}
