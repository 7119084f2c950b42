package com.iflytek.elpmobile.smartlearning.pay;

import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of the payment page: each event carries where the page was opened from (and the pay
 * type where there is one).
 */
public class PayLogHelper {

    private final Context context;
    private final String jumpFrom;

    public PayLogHelper(PaymentActivity activity, String jumpFrom) {
        this.context = activity;
        this.jumpFrom = jumpFrom;
    }

    private void report(String eventId, String payType) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("from", jumpFrom == null ? "" : jumpFrom);
        if (payType != null) {
            data.put("payType", payType);
        }
        LogInfoClient.getInstance().report(LogModule.Module.MINE.name, eventId, data);
    }

    public void logPayClick(String payType) {
        report("1001", payType);
    }

    public void logTrialClick() {
        report("1002", null);
    }

    public void logPaySuccess(String payType) {
        report("1003", payType);
    }

    public void logVoucherConfirmed() {
        report("1004", null);
    }

    public void logVoucherCanceled() {
        report("1005", null);
    }
}
