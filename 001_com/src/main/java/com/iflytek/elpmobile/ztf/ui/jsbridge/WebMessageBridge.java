/*
 * Exposes two no-argument methods to page JavaScript; each turns a call into a Handler message
 * whose what field tells the two events apart, so the code that acts on it runs on the handler's
 * thread.
 */
package com.iflytek.elpmobile.ztf.ui.jsbridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * Android与JavaScript交互接口
 *
 */
public class WebMessageBridge {

    public  static final int JS_EVENT_ZERO = 0;
    public static final int JS_EVENT_ONE = 1;

    private Handler handler;

    /**
     * A null handler is accepted; both methods then do nothing.
     */
    public WebMessageBridge(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void sendZeroEvent() {
        if (handler != null) {
            Message mes = Message.obtain();
            mes.setData(new Bundle());
            mes.what = JS_EVENT_ZERO;
            handler.sendMessage(mes);
        }
    }

    @JavascriptInterface
    public void sendOneEvent() {
        if (handler != null) {
            Message mes = Message.obtain();
            mes.setData(new Bundle());
            mes.what = JS_EVENT_ONE;
            handler.sendMessage(mes);
        }
    }
}
