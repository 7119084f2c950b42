/*
 * Sends an action log through the app's shared network API under a fixed first argument; both
 * callbacks are empty, so the caller never sees the outcome.
 */
package com.iflytek.elpmobile.framework.utils.actionlog;

import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkApi;

public class EventLogUtil {

	/**
	 * Maps each action constant to the string returned by getValue.
	 */
	public enum ActionType{
		BTN_CLICK("onBtnClick"),PAGE_LOAD("onPageLoad");
		private String value;
		private ActionType(String val){
			this.value = val;
		}
		public String getValue(){
			return value;
		}
	}
	
	public static void sendEventLog(String cmd,String params){
		AppCore.getInstance().getNetworkApi().sendActionLog("zhixue", cmd, params, new NetworkApi.RequestCallback() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onFailed(int reason, String description) {
			}
		});
	}
}
