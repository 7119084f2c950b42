/*
 * Tracks the phone call state as idle, ringing or off-hook and tells LockScreenController when a
 * call starts or ends. Updates arrive through telephony broadcasts handled in onReceive, and
 * register also attaches a StateListener built with this receiver to the TelephonyManager until
 * unregister is called. A start is reported only when leaving idle, and an end only when returning
 * to idle from ringing or off-hook, so repeated states produce no duplicate notifications.
 */
package com.iflytek.elpmobile.smartlearning.locker.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.iflytek.elpmobile.smartlearning.locker.LockScreenController;

public class LockCallReceiver extends BroadcastReceiver {

	/**
	 * 电话状态
	 */
	public enum CallState {
		idle, offhook, ringing
	}
	
	/**
	 * 电话状态监听
	 */
	private StateListener stateListener;
	
	/**
	 * 电话状态
	 */
	volatile CallState callState = CallState.idle;

	/**
	 * Reports the end of a call only if one was ringing or off-hook, then settles on idle; an
	 * idle-to-idle update does nothing.
	 */
	void onCallIdle(Context context) {
		if (callState == CallState.offhook || callState == CallState.ringing) {
			LockScreenController.onCallEnded(context);
		}
		if (callState != CallState.idle) {
			callState = CallState.idle;
		}
	}

	/**
	 * Going off-hook straight from idle counts as a call start; coming from ringing only changes
	 * the state, because the start was already reported when ringing began.
	 */
	void onCallOffhook(Context context) {
		if (callState == CallState.idle) {
			LockScreenController.onCallStarted(context);
		}
		if (callState != CallState.offhook) {
			callState = CallState.offhook;
		}
	}

	/**
	 * Ringing is recorded only from idle, so a ringing update during an off-hook call leaves the
	 * state off-hook and reports nothing.
	 */
	void onCallRinging(Context context) {
		if (callState == CallState.idle) {
			LockScreenController.onCallStarted(context);
			if (callState != CallState.ringing) {
				callState = CallState.ringing;
			}
		}
	}

	@SuppressWarnings("deprecation")
	public final void register(Context context) {
		stateListener = new StateListener(this, context.getApplicationContext());
		TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	@SuppressWarnings("deprecation")
	public final void unregister(Context context) {
		// Does nothing if register was never called; a later register replaces the kept listener
		// reference.
		if (stateListener != null) {
			TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(stateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		Log.e("LockCallReceiver", "onReceiveHandle state = " + stateStr);
		// Broadcasts without EXTRA_STATE are ignored, and the three branches apply the same
		// transitions as onCallRinging, onCallOffhook and onCallIdle.
		if (stateStr != null) {
			if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {// 来电
				intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);// 获取来电号码
				if (callState == CallState.idle) {
					LockScreenController.onCallStarted(context);
					if (callState != CallState.ringing) {
						callState = CallState.ringing;
					}
				}
			} else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {// 接通
				if (callState == CallState.idle) {
					LockScreenController.onCallStarted(context);
				}
				if (callState != CallState.offhook) {
					callState = CallState.offhook;
				}
			} else if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {// 无电话
				if (callState == CallState.offhook || callState == CallState.ringing) {
					LockScreenController.onCallEnded(context);
				}
				if (callState != CallState.idle) {
					callState = CallState.idle;
				}
			}
		}
	}
	
	/**
	 * The volatile field lets a state written on one thread be seen by callers on another.
	 */
	public final CallState getCallState() {
		return callState;
	}

	/** Starts following the call state (see register). */
	public final void attach(Context context) {
		register(context);
	}

	/** Stops following the call state (see unregister). */
	public final void detach(Context context) {
		unregister(context);
	}

}
