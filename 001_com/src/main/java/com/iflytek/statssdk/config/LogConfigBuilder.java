/*
 * Collects logging configuration as a queue of deferred actions instead of setting values
 * directly. Each setter wraps its arguments in a ConfigAction, appends it under the builder's
 * monitor, and returns this for chaining. build returns a BuiltLogConfig that shares this builder;
 * nothing reaches an ILogConfiguration until that object's initConfig replays the queue in
 * insertion order and then empties it. Calling the same setter twice queues two actions, and on
 * replay the later one is applied after the earlier one.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.entity.option.ConfigFlags;
import com.iflytek.statssdk.entity.option.LogType;
import com.iflytek.statssdk.interfaces.ILogConfig;
import com.iflytek.statssdk.interfaces.ILogConfiguration;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LogConfigBuilder {
    /**
     * Each implementation holds the arguments of one setter call and applies them to the
     * configuration passed to it.
     */
    interface ConfigAction {
        void apply(ILogConfiguration configuration);
    }

    /**
     * 待应用到配置上的操作列表
     */
    List<ConfigAction> actions;

    /**
     * The app and channel ids are always the first action queued, ahead of any setter called
     * afterwards.
     */
    public LogConfigBuilder(String appId, String channelId) {
        addAction(new AppIdAction(this, appId, channelId));
    }

    public LogConfigBuilder setRequiredParams(HashMap<String, String> params) {
        addAction(new RequiredParamsAction(this, params));
        return this;
    }

    public LogConfigBuilder setServerUrl(String serverUrl) {
        addAction(new ServerUrlAction(this, serverUrl));
        return this;
    }

    public LogConfigBuilder setTestServerUrl(String testServerUrl) {
        addAction(new TestServerUrlAction(this, testServerUrl));
        return this;
    }

    public LogConfigBuilder addLogOptions(String logType, ConfigFlags logOption) {
        addAction(new LogOptionAction(this, logType, logOption));

        return this;
    }

    public LogConfigBuilder addLogType(String logCode, LogType logType) {
        addAction(new LogTypeAction(this, logCode, logType));
        return this;
    }

    public LogConfigBuilder setMaxDataTraffic(int maxDataTraffic) {
        addAction(new MaxDataTrafficAction(this, maxDataTraffic));
        return this;
    }

    public LogConfigBuilder setProxyServer(String proxyAddr, int proxyPort, String proxyCredentials) {
        addAction(new ProxyServerAction(this, proxyAddr, proxyPort, proxyCredentials));
        return this;
    }

    /**
     * The varargs array is stored as given and handed to the configuration's setRushHours on
     * replay.
     */
    public LogConfigBuilder setRushHours(String errCode, Integer... startHour) {
        addAction(new RushHoursAction(this, errCode, startHour));
        return this;
    }

    public LogConfigBuilder setLogValidityDays(int validityDays) {
        addAction(new ValidityDaysAction(this, validityDays));
        return this;
    }

    public LogConfigBuilder setVersionName(String version) {
        addAction(new VersionNameAction(this, version));
        return this;
    }

    public LogConfigBuilder setLogConfigurationValue(String key, String value) {
        addAction(new ConfigValueAction(this, key, value));
        return this;
    }

    public LogConfigBuilder setAccurateId(String accurateId) {
        addAction(new AccurateIdAction(this, accurateId));
        return this;
    }

    /**
     * The retry count and time are stored in the order received and passed on in that order.
     */
    public LogConfigBuilder setRetryPolicy(int retryCount, int retryTime) {
        addAction(new RetryPolicyAction(this, retryCount, retryTime));
        return this;
    }

    public LogConfigBuilder setDebugMode(boolean debugMode) {
        addAction(new DebugModeAction(this, debugMode));
        return this;
    }

    public LogConfigBuilder setShowDebugLog(boolean showDebugLog) {
        addAction(new ShowDebugLogAction(this, showDebugLog));
        return this;
    }

    /**
     * Each call returns a new view over the same builder and its queue, not a copy of the queue.
     */
    public ILogConfig build() {
        return new BuiltLogConfig(this);
    }

    /**
     * Synchronizes on this builder, matching initConfig, so an append cannot interleave with a
     * replay. The null check restarts the queue after a replay has discarded it.
     */
    private void addAction(ConfigAction action) {
        synchronized (this) {
            if (actions == null) {
                actions = new LinkedList<>();
            }
            actions.add(action);
        }
    }
}
