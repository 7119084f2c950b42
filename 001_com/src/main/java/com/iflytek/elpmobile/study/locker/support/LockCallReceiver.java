/*
 * Tracks phone call state and tells LockerHelper when a call starts and when it ends. Events
 * arrive two ways: as broadcasts handled in onReceive, and through a PhoneStateListener registered
 * by startListening. Both feed the same onRinging, onOffhook and onIdle steps. Through the shared
 * callState, a start is reported only when leaving idle and an end only when returning to idle
 * from ringing or offhook, so a change seen by both sources is reported once.
 */
package com.iflytek.elpmobile.study.locker.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.iflytek.elpmobile.study.locker.LockerHelper;

public class LockCallReceiver extends BroadcastReceiver{
    private static final String TAG = "LockCallReceiver";
    /**
     * Shared by the broadcast path and the listener path; volatile makes each write visible to the
     * next read on any thread.
     */
    private volatile CallState callState = CallState.idle;
    private CallStateListener stateListener;

    public void startListening(Context context) {
        // The listener keeps the application context, not the caller's context.
        stateListener = new CallStateListener(context.getApplicationContext());
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    
    public void stopListening(Context context) {
        // Removes only the listener from the latest startListening. Without an earlier start this
        // does nothing.
        if(stateListener != null){
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(stateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
    
    @Override
    public void onReceive(Context context, Intent attIntent) {
        String state = attIntent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Log.e(TAG, "onReceiveHandle state = " + state);
        // A broadcast with no state extra, or with any other value, is ignored.
        if (state != null) {
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                String incomingNumber = attIntent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                onRinging(context, incomingNumber);
            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                onOffhook(context);
            } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                onIdle(context);
            }
        }
    }
    
    private void onRinging(Context context, String incomingNumber) {
        // A ring that arrives while already ringing or in a call changes nothing.
        if (getCallState() == CallState.idle) {
            LockerHelper.onCallStarted(context);
            setCallState(CallState.ringing);
        }
    }
    
    private void onOffhook(Context context) {
        // From idle this is an outgoing call and counts as a start. From ringing, the start was
        // already reported when the ring began.
        if (getCallState() == CallState.idle) {
            LockerHelper.onCallStarted(context);
        }
        setCallState(CallState.offhook);
    }
    
    private void onIdle(Context context) {
        // Example: idle, then ringing (start reported), offhook (nothing reported), idle (end
        // reported). A second idle event after that reports nothing.
        if (getCallState() == CallState.offhook || getCallState() == CallState.ringing) {
            LockerHelper.onCallEnded(context);
        }
        setCallState(CallState.idle);
    }
    
    public CallState getCallState() {
        return callState;
    }
    
    private void setCallState(CallState state) {
        if (callState != state) {
            callState = state;
        }
    }
    
    class CallStateListener extends PhoneStateListener{
        private Context context;
        public CallStateListener(Context context) {
            this.context = context;
        }
        
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Log.e(TAG, "onCallStateChanged state : " + state + " incomingNumber = " + incomingNumber);
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: 
                onIdle(context);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                onOffhook(context);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                onRinging(context, incomingNumber);
                break;
            }
        }
    }
    
    public static enum CallState{
        idle, offhook, ringing;
    }
}
