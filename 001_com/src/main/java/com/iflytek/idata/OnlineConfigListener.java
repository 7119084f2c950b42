package com.iflytek.idata;

import org.json.JSONObject;

/**
 * 在线配置参数监听
 */
public interface OnlineConfigListener {

    /** 收到在线配置参数（主线程回调） */
    void onDataReceived(JSONObject params);
}
