/*
 * Turns navigation URLs from pages in the platform WebView or the X5 WebView into native HTTP
 * requests, then returns each result to the page by script. A handleUrl overload parses a callback
 * id, a method type and a request string from the URL. sendRequest passes the request to the app's
 * NetworkManager, and the listener calls sendResponse, which wraps the result as JSON for
 * JSBridge.handleMessageFromNative in the same view. The one shared instance keeps no per-request
 * state; each request's id and view live only in its listener.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.NetworkListener;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.utils.JsUtils;

import org.json.JSONObject;

public class JsBridge {
	
	public static final String SCHEME = "iflytek_jsbridge_scheme";
	/**
	 * When false, both handleUrl overloads return false at once, so callers fall back to dispatch.
	 */
	private static final boolean ENABLED = true;
	
	private static final String NAMESPACE = "namespace_bridge";
	
	private static JsBridge instance;
	private static final String EMPTY = "";
	
	public static synchronized JsBridge getInstance() {
		if (instance == null) {
			instance = new JsBridge();
		}
		return instance;
	}
	
	private JsBridge(){
	}
	

	/*返回true, 说明已由native处理*/
	public boolean handleUrl(String url, final WebView view) {
		
		boolean result = false;
		if (!ENABLED || TextUtils.isEmpty(url)) {
			return result;
		}
		int schemeIndex = url.indexOf(SCHEME);
		int namespaceIndex = url.indexOf(NAMESPACE);
		
		if (schemeIndex != -1 && namespaceIndex != -1) {
			// The +1 skips one separator after the namespace. If nothing follows it, the URL still
			// counts as handled.
			if (url.length() <= namespaceIndex + NAMESPACE.length() + 1) {
				return true;
			}
			
			
			String realInfos = url.substring(namespaceIndex + NAMESPACE.length() + 1);
			Log.i(EMPTY, "realInfos :" + realInfos);
			int callbackIdEnd = realInfos.indexOf("/");
			int methonTypeEnd = realInfos.indexOf("?");
			
			// Without a "/" or a "?", the URL is swallowed with no request and no response to the
			// page.
			if (callbackIdEnd == -1 || methonTypeEnd == -1 ) {
				return true;
			}
			
			//get callbackID
			final String callbackID = realInfos.substring(0, callbackIdEnd);
			//get method type
			final String methonType = realInfos.substring(callbackIdEnd + 1, methonTypeEnd);
			
			Log.i(EMPTY, "callbackID : " + callbackID + "; methodType : " + methonType);
			// A "?" as the last character leaves an empty request, which is also swallowed.
			if (realInfos.length() <= methonTypeEnd + 1) {//no request info
				return true;
			}
			
			final String realRequest = realInfos.substring(methonTypeEnd + 1);
			sendRequest(JsUtils.buildRequestUrl(realRequest) , callbackID, methonType, new NetworkListener(){

				@Override
				public void onSuccess(Object result) {
					sendResponse(callbackID, 0, result, view);
				}

				@Override
				public void onFailed(int errorCode, String des) {
					sendResponse(callbackID, errorCode, des, view);
				}

				// Rebuilds the URL from the same request string and resends it with this same
				// listener, so the final result still reaches the original callbackID. The success
				// flag and the new token are not read.
				@Override
				public void onTokenAccess(boolean success, String newToken) {
					//token 过期之后, 重新尝试
					String finalRequestUrl = JsUtils.buildRequestUrl(realRequest);
					sendRequest(finalRequestUrl , callbackID, methonType, this);
				}
				
			});
			result = true;
		}
		
		
		
		return result;
	}
	
	/*返回true, 说明已由native处理*/
	public boolean handleUrl(String url, final com.tencent.smtt.sdk.WebView view) {
		
		boolean result = false;
		if (!ENABLED || TextUtils.isEmpty(url)) {
			return result;
		}
		int schemeIndex = url.indexOf(SCHEME);
		int namespaceIndex = url.indexOf(NAMESPACE);
		
		if (schemeIndex != -1 && namespaceIndex != -1) {
			if (url.length() <= namespaceIndex + NAMESPACE.length() + 1) {
				return true;
			}
			
			
			String realInfos = url.substring(namespaceIndex + NAMESPACE.length() + 1);
			Log.i(EMPTY, "realInfos :" + realInfos);
			int callbackIdEnd = realInfos.indexOf("/");
			int methonTypeEnd = realInfos.indexOf("?");
			
			if (callbackIdEnd == -1 || methonTypeEnd == -1 ) {
				return true;
			}
			
			//get callbackID
			final String callbackID = realInfos.substring(0, callbackIdEnd);
			//get method type
			final String methonType = realInfos.substring(callbackIdEnd + 1, methonTypeEnd);
			
			Log.i(EMPTY, "callbackID : " + callbackID + "; methodType : " + methonType);
			if (realInfos.length() <= methonTypeEnd + 1) {//no request info
				return true;
			}
			
			final String realRequest = realInfos.substring(methonTypeEnd + 1);
			sendRequest(JsUtils.buildRequestUrl(realRequest) , callbackID, methonType, new NetworkListener(){

				@Override
				public void onSuccess(Object result) {
					sendResponse(callbackID, 0, result, view);
				}

				@Override
				public void onFailed(int errorCode, String des) {
					sendResponse(callbackID, errorCode, des, view);
				}

				@Override
				public void onTokenAccess(boolean success, String newToken) {
					//token 过期之后, 重新尝试
					String finalRequestUrl = JsUtils.buildRequestUrl(realRequest);
					sendRequest(finalRequestUrl , callbackID, methonType, this);
				}
				
			});
			result = true;
		}
		
		return result;
	}
	
	
	
	
	/**
	 * 发送网络请求，如果监听为空，抛异常
	 * 
	 * @param finalRequestUrl
	 * @param callbackID
	 * @param methodType
	 * @param listener
	 */
	private void sendRequest(String finalRequestUrl , String callbackID, String methodType, NetworkListener listener) {
		if (TextUtils.isEmpty(callbackID) || TextUtils.isEmpty(methodType)) {
			return;
		}
		
		if (listener == null) {
			throw new RuntimeException("You need to set one handler to receive results");
		}
		
		// Only "httpGet", in any letter case, maps to 0. Every other method type maps to 1.
		int method = methodType.equalsIgnoreCase("httpGet")? 0 : 1;
		
		NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
		
		networkManager.sendRequest(method, finalRequestUrl, null, listener);
		
	}


	/**
	 * 发送网络请求返回的结果
	 * 
	 * @param callbackID
	 * @param ErrorCode
	 * @param responseData
	 * @param webView
	 */
	private void sendResponse(String callbackID, int ErrorCode, Object responseData, com.tencent.smtt.sdk.WebView webView) {
		
		String result = EMPTY;
		boolean isEmptyContent = responseData == null || ((String)responseData).trim().equalsIgnoreCase(EMPTY);
		if (isEmptyContent || ErrorCode != 0) {
			//一些必要的关键字段为空
			result = "{}";
		} else {
			result = (String)responseData;
		}
		
		String format = "{\"responseId\" : %s, \"responseData\" : %s}";
		String format2 = "{\"errorCode\" : %d, \"result\" : %s}";
		
		// The inner object is built first and then nested. Id "7", code 0 and data {"a":1} give
		// {"responseId" : "7", "responseData" : {"errorCode" : 0, "result" : {"a":1}}}.
		result = String.format(format2, ErrorCode, result);
		result = String.format(format, JSONObject.quote(callbackID), result);
		Log.i(EMPTY, "responseString :" + result);
		// The message sits inside single quotes, so it must pass through escapeJs first.
		JsUtils.loadJavaScript(webView, String.format("JSBridge.handleMessageFromNative('%s')", escapeJs(result)));
		
	}
	
	
	private void sendResponse(String callbackID, int ErrorCode, Object responseData, WebView webView) {
		
		String result = EMPTY;
		boolean isEmptyContent = responseData == null || ((String)responseData).trim().equalsIgnoreCase(EMPTY);
		if (isEmptyContent || ErrorCode != 0) {//一些必要的关键字段为空
			result = "{}";
		} else {
			result = (String)responseData;
		}
		
		String format = "{\"responseId\" : %s, \"responseData\" : %s}";
		String format2 = "{\"errorCode\" : %d, \"result\" : %s}";
		
		result = String.format(format2, ErrorCode, result);
		result = String.format(format, JSONObject.quote(callbackID), result);
		Log.i(EMPTY, "responseString :" + result);
		JsUtils.loadJavaScript(webView, String.format("JSBridge.handleMessageFromNative('%s')", escapeJs(result)));
		
	}
	
	/** The message as a single-quoted script string: the page gets the same text back. */
	private static String escapeJs(String value) {
		// Backslashes are doubled first, so the backslashes added by later replacements are not
		// doubled again. U+2028 and U+2029 are escaped because older script engines treat them as
		// line breaks inside string literals.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
	
}
