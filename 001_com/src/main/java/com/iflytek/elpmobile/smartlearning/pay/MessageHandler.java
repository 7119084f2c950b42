package com.iflytek.elpmobile.smartlearning.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.elpmobile.smartlearning.utils.pay.OrderInfo;

import java.lang.ref.WeakReference;

/** Results of paying an order again from the history: only the success code "9000" counts as paid. */
public class MessageHandler extends Handler {

    private final WeakReference<PayHistoryActivity> activityRef;

    public MessageHandler(PayHistoryActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<PayHistoryActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PayHistoryActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || msg.what != OrderInfo.MSG_PAY_RESULT) {
            return;
        }
        if ("9000".equals(msg.obj)) {
            activity.finishWithSuccess();
        } else {
            activity.openPayHelp();
        }
    }
}
