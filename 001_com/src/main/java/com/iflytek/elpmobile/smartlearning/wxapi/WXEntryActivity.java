/*
 * Handles WeChat responses. A subscribe-message response is forwarded through the dispatcher
 * manager at id 0 as message 30001, with the response carried in obj. Every response, including
 * that one, is then passed to the base class.
 */
package com.iflytek.elpmobile.smartlearning.wxapi;

import android.os.Message;

import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SubscribeMessage.Resp) {
            Message msg = Message.obtain();
            msg.obj = baseResp;
            msg.what = 30001;
            ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(msg);
        }
        // Called for every response type, so the base class handling still runs after forwarding.
        super.onResp(baseResp);
    }
}
