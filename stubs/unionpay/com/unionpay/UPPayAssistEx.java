// Stand-in for the UnionPay payment plug-in entry (not served by any registry). The plug-in is not
// installed here: no payment screen starts, so nothing is ever paid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    /** Returns -1: the payment plug-in is not available. */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        return -1;
    }
}
