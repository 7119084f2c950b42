/*
 * Same prompt-to-bridge routing as WebCoreShadow, but built on the SDK WebView types used by
 * WebBaseFragment. Each prompt is cancelled; a non-empty message from a URL that passes
 * WebViewEx.isOwnUrl is logged and reported through EventReporter, then offered to JsBridge.
 * Unhandled messages are forwarded to the DispatchListener that WebBaseFragment registers.
 */
package com.iflytek.elpmobile.modules.webshadow.webcore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.modules.bridge.JsBridge;
import com.iflytek.elpmobile.utils.stats.EventReporter;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

public class X5WebCoreShadow extends WebChromeClient {

	private static final String TAG = "WebCoreShadow";

	private X5JsDispatcher jsDispatcher;

	private Context appContext;

	private DispatchListener dispatchListener;

	public X5WebCoreShadow(Context context) {
		jsDispatcher = new X5JsDispatcher(this);
		// The application context is kept so this client holds no activity reference.
		appContext = context.getApplicationContext();
	}

	public void setDispatchListener(DispatchListener listener) {
		synchronized (this) {
			this.dispatchListener = listener;
		}
	}

	public X5JsDispatcher getJsDispatcher() {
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
		// Cancel plus return true suppresses the prompt dialog; the page receives no value.
		result.cancel();
		if (WebViewEx.isOwnUrl(url)) { // 只处理应用自己页面发来的消息
			jsDispatcher.dispatchJs(message, view);
		}
		return true;
	}

	private static class X5JsDispatcher {

		/**
		 * Weak reference so the dispatcher does not keep its outer client alive.
		 */
		private WeakReference<X5WebCoreShadow> outerRef;

		private X5JsDispatcher(X5WebCoreShadow context) {
			outerRef = new WeakReference<X5WebCoreShadow>(context);
		}

		private void dispatchJs(String message, WebView webView) {
			if (!TextUtils.isEmpty(message)) {
				// Logs every non-empty prompt message before reporting and routing it.
				Log.d(TAG, "dispatch: ==========" + message);

				try {
					// Reporting failures of any kind are swallowed, so the message is still
					// offered to JsBridge and the listener.
					EventReporter.reportFromLogStamp(outerRef.get().appContext, message);
				} catch (Exception e) {
					// nothing to do;
				}

				// The listener only receives messages JsBridge reports as unhandled.
				if (!JsBridge.getInstance().handleUrl(message, webView)) {
					outerRef.get().dispatchListener.dispatch(message);
				}
			}
		}
	}
}
