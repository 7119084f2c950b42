package com.iflytek.elpmobile.framework.utils.Pay;

import android.content.Context;

/**
 * The Payer under the name the score-improvement payment page uses: same payment flow and
 * results, with handleResult for the result code that the pay-result message (25) carries.
 */
public class PayProcessor extends Payer {

    /**
     * The payment page's listener: Payer's event listener.
     */
    public interface PayListener extends PayEventListener {
    }

    public PayProcessor(Context context, PayListener listener) {
        super(context, listener);
    }

    /**
     * 0 is success, any other code a failure (see Payer.handlePayResult).
     */
    public void handleResult(int result) {
        handlePayResult(result);
    }
}
