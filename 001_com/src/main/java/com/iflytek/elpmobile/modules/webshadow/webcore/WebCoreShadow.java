/*
 * Chrome client for the platform WebView that turns JS prompt calls from the app's own pages into
 * bridge messages. Each prompt is cancelled. When its URL passes WebViewEx.isOwnUrl, a non-empty
 * message is reported as a page event and offered to JsBridge. If JsBridge does not handle it, the
 * message is passed to the DispatchListener set by setDispatchListener.
 */
package com.iflytek.elpmobile.modules.webshadow.webcore;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.utils.stats.StatsEvents;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.modules.bridge.JsBridge;

import java.lang.ref.WeakReference;

public class WebCoreShadow extends WebChromeClient {

	private static final String TAG = "WebCoreShadow";

	private JsDispatcher jsDispatcher;

	private Context appContext;

	private DispatchListener dispatchListener;

	public WebCoreShadow(Context context) {
		jsDispatcher = new JsDispatcher(this);
		// Keeps the application context rather than the passed one, so the client does not hold on
		// to an activity.
		appContext = context.getApplicationContext();
	}

	public void setDispatchListener(DispatchListener listener) {
		synchronized (this) {
			this.dispatchListener = listener;
		}
	}

	public JsDispatcher getJsDispatcher() {
		return jsDispatcher;
	}

	/**
	 * JS警告对话，交由父类处理
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// Cancelling and then returning true means no prompt dialog is shown and the page's prompt
		// call gets no value back.
		result.cancel();
		if (WebViewEx.isOwnUrl(url)) { // 只处理应用自己页面发来的消息
			jsDispatcher.dispatchJs(message, view);
		}
		return true;
	}

	private static class JsDispatcher {

		/**
		 * Weak reference so the dispatcher does not keep its outer client alive.
		 */
		private WeakReference<WebCoreShadow> outerRef;

		private JsDispatcher(WebCoreShadow context) {
			outerRef = new WeakReference<WebCoreShadow>(context);
		}

		private void dispatchJs(String message, WebView webView) {
			if (!TextUtils.isEmpty(message)) {
				StatsEvents.PageEvents.reportPageParamEvent(outerRef.get().appContext, message);
				// JsBridge gets the first chance; the listener only sees messages for which it
				// returns false.
				if(!JsBridge.getInstance().handleUrl(message, webView)) {
					outerRef.get().dispatchListener.dispatch(message);
				}
			}
		}
	}
}
