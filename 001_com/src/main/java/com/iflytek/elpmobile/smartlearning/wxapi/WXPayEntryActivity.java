/*
 * Receives WeChat payment results for the app. On create, and again on each new intent, it hands
 * the intent to the WeChat API, which calls back onReq or onResp. A pay response is sent through
 * the dispatcher manager at id 0 as message 25 with its error code. The activity then closes
 * itself after any response.
 */
package com.iflytek.elpmobile.smartlearning.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("WXPayEntryActivity", "onCreate run");
		// The API must be created before handleIntent, and onNewIntent relies on this field being
		// set.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");	
        wxApi.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
	public void onReq(BaseReq req) {		
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.debug("WXPayEntryActivity", "onResp getType = " + resp.getType());
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			Logger.debug("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode + " errStr = " + resp.errStr);
			Message msg = Message.obtain();
			msg.what = 25;
			// The SDK's error code travels in arg1. Listeners for message 25 read the payment
			// outcome from it.
			msg.arg1 = resp.errCode;
			MessageDispatcher messageDispatcher = (MessageDispatcher) AppEngine.getInstance().getManager(Byte.valueOf((byte) 0));
			messageDispatcher.sendMessage(msg);
		}
		
		// Runs for every response type, not only pay responses.
		finish();
		
	}

}
