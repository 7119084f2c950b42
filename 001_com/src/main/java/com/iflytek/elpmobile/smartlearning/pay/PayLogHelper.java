package com.iflytek.elpmobile.smartlearning.pay;

public class PayLogHelper {
    public PayLogHelper(PaymentActivity arg0, String arg1) {
    }

    public void logPayClick(String arg0) {
    }

    public void logTrialClick() {
    }

    public void logPaySuccess(String arg0) {
    }

    public void logVoucherConfirmed() {
    }

    public void logVoucherCanceled() {
    }
}
