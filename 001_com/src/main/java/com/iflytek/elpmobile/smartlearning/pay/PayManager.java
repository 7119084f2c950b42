package com.iflytek.elpmobile.smartlearning.pay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.elpmobile.smartlearning.utils.pay.OrderInfo;

/** The order the payment help screen is about, and the call to the customer service. */
public final class PayManager {

    private static OrderInfo currentOrder;

    private PayManager() {
    }

    public static void setCurrentOrder(OrderInfo order) {
        currentOrder = order;
    }

    public static OrderInfo getCurrentOrder() {
        return currentOrder;
    }

    /** Opens the dialer with the customer service number (the user places the call). */
    public static void callService(Context context, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no dialer on this device
        }
    }
}
