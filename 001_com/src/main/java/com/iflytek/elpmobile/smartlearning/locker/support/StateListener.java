package com.iflytek.elpmobile.smartlearning.locker.support;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Passes the phone's call state changes on to the call receiver. */
public class StateListener extends PhoneStateListener {
    private final LockCallReceiver receiver;
    private final Context context;

    public StateListener(LockCallReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                receiver.onCallRinging(context);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                receiver.onCallOffhook(context);
                break;
            default:
                receiver.onCallIdle(context);
                break;
        }
    }
}
