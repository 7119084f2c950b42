package com.iflytek.statssdk.callback;

import org.json.JSONObject;

/**
 * 请求结果回调
 */
public interface ResultCallback {

    /** 成功 */
    void onResult(JSONObject jsonObject);

    /** 失败：type 为失败类型，jsonObject 为应答（可为 null），info 为原因 */
    void onResult(int type, JSONObject jsonObject, String info);
}
