/*
 * Receives messages that the app's own H5 pages send through JavaScript prompt() and runs them
 * through XZXBJSBridge against a target fragment. setTargetHandler supplies that target, and the
 * dispatcher casts it to Fragment, so it must be one. Every prompt is cancelled and reported as
 * handled, so no dialog appears. Messages from URLs that WebViewEx.isOwnUrl rejects are dropped.
 */
package com.iflytek.elpmobile.zhijiaofu.modules.webshadow.webcore;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.zhijiaofu.modules.bridge.XZXBJSBridge;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * XZXWebCoreShadow 影子对象：接收应用自己的H5页面通过prompt发来的消息，交给JS桥在目标Fragment上执行
 */
public class XZXWebCoreShadow extends WebChromeClient {
	private static final String TAG = "WebCoreShadow";
	/**
	 * WebMessageDispatcher: handle message
	 */
	private WebMessageDispatcher mDispatcher = new WebMessageDispatcher(this);

	private WebShadowHandleInterface mTargetHandleInstance;

	private Context mAppContext;

	public XZXWebCoreShadow(Context context) {
		// Only the application context is kept, so this client does not hold a reference to the
		// activity it was built with.
		mAppContext = context.getApplicationContext();
	}

	public void setTargetHandler(WebShadowHandleInterface handle) {
		synchronized (this) {
			this.mTargetHandleInstance = handle;
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	/**
	 * 
	 * WebView send javascript message to here
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		// Cancelling first answers the prompt for every page, so the script's prompt() returns
		// null even when the message is ignored.
		result.cancel();
		if (WebViewEx.isOwnUrl(url)) { // 只处理应用自己页面发来的消息
			mDispatcher.dispatch(message, view);
		}
	
		// Returning true stops the WebView from showing its own prompt dialog.
		return true;
	}

	/**
	 * 
	 * WebMessageDispatcher: passes messages to the JS bridge
	 * 
	 */
	private static class WebMessageDispatcher {

		/**
		 * WeakReference: get target reference
		 */
		private WeakReference<XZXWebCoreShadow> mShadowCore;

		private WebMessageDispatcher(XZXWebCoreShadow core) {
			// The weak reference means the dispatcher alone does not keep the shadow object
			// reachable.
			this.mShadowCore = new WeakReference<XZXWebCoreShadow>(core);
		}

		private void dispatch(String message, WebView webView) {
			synchronized (this) {
			
				// Empty or null messages are skipped.
				if (!TextUtils.isEmpty(message)) {

					XZXWebCoreShadow shadow = mShadowCore.get();
					XZXBJSBridge.getInstance().execNativeMethod(message,
							(Fragment) shadow.mTargetHandleInstance);
				}
			}
		}
	}

}
