/*
 * Upload envelope that pairs a batch of LogEntity records with the app and device details
 * LogInfoClient.getLogInfo fills in.
 */
package com.iflytek.elpmobile.framework.analytics;

import java.io.Serializable;
import java.util.List;

/**
 * LogInfo是上传到后台的数据内容
 */
public class LogInfo implements Serializable {

    private static final long serialVersionUID = -3788222379629744424L;

    public List<LogEntity> logs;
    public String appName;
    public String appVersion;
    public String phoneModel;
    public String osVersion;
    public String channel;
    public String androidId;
    public String mac;
    public String imei;
    public String imsi;
    public String brand;

}
