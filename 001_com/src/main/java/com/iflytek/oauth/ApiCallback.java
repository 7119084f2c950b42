package com.iflytek.oauth;

/**
 * 接口调用结果回调
 */
public interface ApiCallback {

    /** 成功，result 为服务端应答（JSON 文本） */
    void onSuccess(String result);

    /** 失败，error 为错误信息（JSON 文本或说明） */
    void onFailure(String error);
}
