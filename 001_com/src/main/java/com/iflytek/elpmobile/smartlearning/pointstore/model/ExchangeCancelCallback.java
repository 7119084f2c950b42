package com.iflytek.elpmobile.smartlearning.pointstore.model;

public interface ExchangeCancelCallback {
    void onCancelExchangeSuc();
    void onCancelExchangeFailed(int errCode, String content);
}
