/*
 * Decides whether a reply's errorCode means the token expired. If so, it hands the waiting
 * TokenCallback to a refresher set by setListener, which later reports through onTokenAccess.
 * Without a refresher, the callback is told at once that the refresh failed.
 */
package com.iflytek.elpmobile.framework.network;

import org.json.JSONObject;

/**
 * Token过期处理的辅助类
 *
 */
public class TokenHelper {
	private static final String TAG = "TokenHelper";

	/**
	 * Token过期的错误码
	 */
	private static final int TOKEN_EXPIRED_CODE = 1000;

	private static final int SPECIAL_CODE = 9801;

	private static volatile TokenHelper instance;

	/**
	 * 刷新Token的监听器
	 */
	private TokenListener listener;

	public static TokenHelper getInstance() {
		if (instance == null) {
			synchronized (TokenHelper.class) {
				if (instance == null) {
					instance = new TokenHelper();
				}
			}
		}
		return instance;
	}

	public void setListener(TokenListener listener) {
		this.listener = listener;
	}

	/**
	 * Token过期时请求刷新Token，并返回false表示不再继续分发结果
	 *
	 * @param retryListener
	 */
	public boolean handleError(final int errorCode, final ResponseCallbacks.TokenCallback retryListener, final JSONObject jsonObj) {
		boolean didDispatch = true;
		// Only 1000 holds back dispatch; 9801 and every other code return true.
		if (TOKEN_EXPIRED_CODE == errorCode) {
			requestToken(retryListener);
			didDispatch = false;
		}
		return didDispatch;
	}

	/**
	 * 请求刷新Token
	 */
	public void requestToken(ResponseCallbacks.TokenCallback listener) {
		dispatchToken(listener);
	}

	/**
	 * 交给监听器刷新Token，未设置监听器时直接回调失败
	 *
	 */
	private void dispatchToken(ResponseCallbacks.TokenCallback listener) {
		if (this.listener != null) {
			this.listener.refresh(listener);
		} else {
			// With no refresher set, this fails synchronously, before handleError has even
			// returned.
			listener.onTokenAccess(false, null);
		}
	}

	// 刷新Token的接口
	public interface TokenListener {
		void refresh(ResponseCallbacks.TokenCallback listener);
	}
}
