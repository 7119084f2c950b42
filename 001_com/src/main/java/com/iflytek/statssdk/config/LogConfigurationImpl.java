/*
 * Passed to ILogConfig.initConfig during LogConfigurationController.init. Each call is forwarded
 * to ServerUrls, AppEnvironment, HttpNetwork or the controller's static state; the class holds no
 * state of its own. Server URLs, appId, channel and proxy host throw RuntimeException when empty.
 * An empty field name, version name or accurate id is quietly ignored.
 */
package com.iflytek.statssdk.config;

import android.text.TextUtils;

import com.iflytek.common.util.text.StringUtils;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.option.ConfigFlags;
import com.iflytek.statssdk.entity.option.LogType;
import com.iflytek.statssdk.environment.AppEnvironment;
import com.iflytek.statssdk.environment.ServerUrls;
import com.iflytek.statssdk.net.proxy.HttpNetwork;
import com.iflytek.statssdk.net.proxy.ProxyConfig;
import com.iflytek.statssdk.interfaces.ILogConfiguration;

import java.util.HashMap;

public final class LogConfigurationImpl implements ILogConfiguration {
    @Override
    public final void setRequiredParams(HashMap<String, String> params) {
        ServerUrls.addExtraParams(params);
    }

    @Override
    public final void setServerUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            throw new RuntimeException("server url cannot be empty");
        }
        ServerUrls.setBaseUrl(url);
    }

    /**
     * Sets the log base URL through ServerUrls.setLogBaseUrl, separate from the base URL set by
     * setServerUrl.
     */
    @Override

    public final void setTestServerUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            throw new RuntimeException("test server url cannot be empty");
        }
        ServerUrls.setLogBaseUrl(url);
    }

    @Override
    public final void setAppId(String appId) {
        if (StringUtils.isEmpty(appId)) {
            throw new RuntimeException("appId cannot be empty");
        }

        AppEnvironment.getInstance().setAppId(appId);
    }

    @Override
    public final void setChannelId(String channel) {
        if (StringUtils.isEmpty(channel)) {
            throw new RuntimeException("channelId cannot be empty");
        }
        AppEnvironment.getInstance().setChannel(channel);
    }


    @Override
    public final void addLogOptions(String flag, ConfigFlags options) {
        LogConfigurationController.setLogOptions(flag, options);
    }

    @Override
    public final void addLogType(String flag, LogType type) {
        LogConfigurationController.putLogType(flag, type);
    }

    /**
     * The value is stored as given; the controller converts it through getMaxDataTrafficBytes when
     * read.
     */
    @Override
    public final void setMaxDataTraffic(int bytes) {
        LogConfigurationController.setMaxDataTraffic(bytes);
    }


    @Override
    public final void setProxyServer(String host, int port, String auth) {
        if (StringUtils.isEmpty(host)) {
            throw new RuntimeException("proxy host cannot be empty");
        }
        // Only the host is checked; port and auth are passed through as given.
        ProxyConfig config = new ProxyConfig(host, port, auth);
        HttpNetwork.setProxy(config);
    }


    @Override
    public final void setRushHours(String flag, Integer... rushArr) {
        LogConfigurationController.setRushHours(flag, rushArr);
    }


    @Override
    public final void setLogValidityDays(int days) {
        // Zero is accepted and makes getValidityStart return today's UTC midnight.
        if (days < 0) {
            throw new RuntimeException("validity days cannot be negative");
        }
        LogConfigurationController.setLogValidityDays(days);
    }


    @Override
    public final void setConfigurationValue(String field, String value) {
        if (!TextUtils.isEmpty(field)) {
            LogConfigurationController.setConfigurationValue(field, value);
        }
    }

    @Override
    public final void setVersionName(String val) {
        if (!TextUtils.isEmpty(val)) {
            AppEnvironment.getInstance().setAppVersion(val);
        }
    }

    /**
     * The value is stored through AppEnvironment.setAndroidId.
     */
    @Override

    public final void setAccurateId(String val) {
        if (!TextUtils.isEmpty(val)) {
            AppEnvironment.getInstance().setAndroidId(val);
        }
    }

    @Override
    public final void setRetryPolicy(int retryCount, int retryTime) {
        LogConfigurationController.setRetryPolicy(retryCount, retryTime);
    }


    /**
     * Switches to the test server and turns on debug logging together; setShowDebugLog alone
     * changes only logging.
     */
    @Override
    public final void setDebugMode(boolean enable) {
        ServerUrls.useTestServer = enable;
        setShowDebugLog(enable);
    }

    @Override
    public final void setShowDebugLog(boolean enable) {
        StatsLog.setEnabled(enable);
    }

}
