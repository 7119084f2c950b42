// Stand-in for the Alipay SDK's PayTask (not served by any registry). No Alipay client or service is
// reachable here, so every payment ends unpaid: resultStatus 4000 (order payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call; the answer is always "not paid". */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={支付宝支付不可用};result={}";
    }
}
