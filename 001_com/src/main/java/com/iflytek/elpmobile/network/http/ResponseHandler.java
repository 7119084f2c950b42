package com.iflytek.elpmobile.network.http;

import org.json.JSONObject;

/**
 * 请求结果回调
 */
public interface ResponseHandler {

    /** 普通请求结果 */
    interface CommonHandler {
        /** 成功，data 为应答的 result 部分 */
        void onSuccess(String data);

        /** 失败，errorCode 见 {@link AppErrorConstants} */
        void onFailed(int errorCode, String errorInfo);
    }

    /** token 刷新结果 */
    interface TokenHandler {
        void onTokenAccess(boolean success, String token);
    }

    /** 参数更新后的处理 */
    interface UpdateParamsHandler {
    }

    /** 由应用判断应答是否可用（例如需要先更新参数） */
    interface UpdateParamsListener {
        boolean onUpdateParams(HttpClientCallback clientCallback, int errorCode, JSONObject json,
                               UpdateParamsHandler updateParamsHandler);
    }
}
