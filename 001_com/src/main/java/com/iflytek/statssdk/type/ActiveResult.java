package com.iflytek.statssdk.type;

import com.iflytek.statssdk.entity.pb.nano.AnonLogin;
import com.iflytek.statssdk.entity.pb.nano.StatsProtos;

/**
 * 一次上报请求的结果。
 * payload 随请求不同：匿名登录为用户信息（{@link #loginInfo}），激活日志上传为配置批次（{@link #getConfigs()}）；
 * label 为激活日志上传返回的配置时间。
 */
public class ActiveResult {

    private final boolean success;
    private final String uid;
    private final String phoneNo;
    private Object payload;
    private String label;

    /** 服务端下发的紧急配置 id */
    public String emergencyConfig;
    /** 匿名登录得到的用户信息 */
    public AnonLogin.UserInfo loginInfo;

    public ActiveResult(boolean success, String uid, String phoneNo) {
        this.success = success;
        this.uid = uid;
        this.phoneNo = phoneNo;
    }

    public boolean isSuccess() {
        return success;
    }

    /** 与 {@link #isSuccess()} 相同：日志是否上传成功 */
    public boolean isUploadSuccess() {
        return success;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
        if (payload instanceof AnonLogin.UserInfo) {
            loginInfo = (AnonLogin.UserInfo) payload;
        }
    }

    public Object getData() {
        return payload;
    }

    /** 激活日志上传返回的配置批次，没有时为 null */
    public Object getConfigs() {
        return payload instanceof StatsProtos.Batch[] ? payload : null;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** 激活日志上传返回的配置时间 */
    public String getConfigTime() {
        return label;
    }
}
