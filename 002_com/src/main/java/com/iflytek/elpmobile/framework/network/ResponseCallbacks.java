package com.iflytek.elpmobile.framework.network;

/**
 * BaseNetworkManager checks for TokenCallback to route expired-token codes to TokenHelper.
 * SuccessCallback also carries onFailed.
 */
public interface ResponseCallbacks {
	/**
	 * 请求失败回调
	 */
	interface FailureCallback {
		/**
		 * 请求失败时调用
		 * @param code 错误码
		 * @param reason 错误描述
		 */
		void onFailed(int code, String reason);
	}

	/**
	 * 请求成功回调
	 *
	 */
	interface SuccessCallback extends FailureCallback {
		/**
		 * 请求成功时调用
		 * @param data 返回的结果
		 */
		void onSuccess(Object data);
	}

	/**
	 * Token刷新结果回调
	 *
	 */
	interface TokenCallback {
		/**
		 * Token刷新完成时调用
		 *
		 * @param success 是否刷新成功
		 * @param token 新的token
		 */
		void onTokenAccess(boolean success, String token);
	}

	/**
	 * 同时处理成功、失败及Token刷新的回调
	 */
	interface FullCallback extends SuccessCallback, TokenCallback{

	}
}
