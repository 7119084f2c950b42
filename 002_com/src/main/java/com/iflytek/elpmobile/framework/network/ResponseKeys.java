package com.iflytek.elpmobile.framework.network;

public interface ResponseKeys {
	/**
	 * 返回数据中的字段名
	 */
	interface Keys {
		/**
		 * 错误码
		 */
		public static final String ERROR_CODE = "errorCode";

		/**
		 * 错误信息
		 */
		public static final String ERROR_INFO = "errorInfo";

		/**
		 * 返回结果
		 */
		public static final String RESULT = "result";

		/**
		 * This is the same name as the token request parameter used by NetworkClient and
		 * RetryResponseHandler.
		 */
		public static final String TOKEN = "token";
	}

	/**
	 * Response listener names the student app's report pages use: each is a
	 * NetworkCallbacks.SuccessListener; TokenResponseHandler also hears when the token was renewed.
	 */
	interface ResponseHandler extends NetworkCallbacks.SuccessListener<Object> {
	}

	interface TokenResponseHandler extends NetworkCallbacks.SuccessListener<Object>, NetworkCallbacks.TokenListener {
	}
}
