package com.iflytek.statssdk.callback;

import com.iflytek.statssdk.entity.InterfaceMonitorLog;
import com.iflytek.statssdk.entity.pb.nano.AnonLogin;
import com.iflytek.statssdk.type.ActiveResult;

/**
 * 上报过程的监控回调
 */
public interface MonitorCallback {

    /** 是否可以上传 */
    boolean isActive();

    /** 日志上传结束，isSuccess 为是否成功 */
    void onStateChanged(boolean isSuccess);

    /** 匿名登录得到用户信息 */
    void onUserLogin(AnonLogin.UserInfo info);

    /** 激活/登录请求的结果 */
    void onSessionLog(ActiveResult result);

    /** 上传结果说明 */
    void onMessage(String callbackData);

    /** 接口监控日志 */
    void onLog(InterfaceMonitorLog log);

    /** 计划一次上传：delay 毫秒后，trigger 为触发原因 */
    void onMonitorRecord(long duration, int cmd, String monitorName);
}
