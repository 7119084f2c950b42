package com.iflytek.elpmobile.framework.utils.Pay;

import android.content.Context;

/**
 * The payer under the name the book shelf page uses: pays an order with the chosen channel and
 * reports the outcome to its listener (see Payer).
 */
public class PayHelper extends Payer {

    public interface PayHelperListener extends PayEventListener {
    }

    public PayHelper(Context context, PayHelperListener listener) {
        super(context, listener);
    }
}
