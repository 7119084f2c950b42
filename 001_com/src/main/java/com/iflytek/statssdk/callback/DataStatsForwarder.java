package com.iflytek.statssdk.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.AnonUserInfo;
import com.iflytek.statssdk.interfaces.IExtendedAnonUserManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 把 SDK 对匿名用户的查询、通知转交给应用提供的 {@link IExtendedAnonUserManager}。
 * AB 测试的地址、密钥和同步间隔也从应用的用户属性中读取：
 * "abtest_url"、"abtest_api_key"、"abtest_app_id"、"abtest_sync_priority"。
 */
public class DataStatsForwarder {

    private final IExtendedAnonUserManager delegate;
    private volatile JSONObject abTestPlan;
    private volatile String abTestTag;

    public DataStatsForwarder(IExtendedAnonUserManager delegate) {
        this.delegate = delegate;
    }

    public void setUid(String uid) {
        if (delegate != null) {
            delegate.setUid(uid);
        }
    }

    public boolean isInitialized() {
        return delegate == null || delegate.isInitialized();
    }

    public boolean isReady() {
        return delegate == null || delegate.isReady();
    }

    public void setUserInfo(AnonUserInfo userInfo) {
        if (delegate != null) {
            delegate.setUserInfo(userInfo);
        }
    }

    public Map<String, String> queryExtras(Context context, String uid) {
        return delegate == null ? null : delegate.queryExtras(context, uid);
    }

    public String getUserProperty(String property) {
        return delegate == null ? null : delegate.getUserProperty(property);
    }

    /** AB 测试请求地址 */
    public String getTag() {
        return getUserProperty("abtest_url");
    }

    /** AB 测试的 apiKey 与 appId，任一缺失时返回 null（不做 AB 测试） */
    public Pair<String, String> getKeyValue() {
        String apiKey = getUserProperty("abtest_api_key");
        String appId = getUserProperty("abtest_app_id");
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(appId)) {
            return null;
        }
        return Pair.create(apiKey, appId);
    }

    /** AB 测试同步间隔（小时），默认 1 */
    public int getPriority() {
        String value = getUserProperty("abtest_sync_priority");
        if (!TextUtils.isEmpty(value)) {
            try {
                int priority = Integer.parseInt(value.trim());
                if (priority > 0) {
                    return priority;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return 1;
    }

    /** 保存服务端下发的 AB 测试方案 */
    public void appendTo(JSONObject plan, String tag) {
        abTestPlan = plan;
        abTestTag = tag;
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("DataStatsForwarder", "ab test plan " + abTestTag + ": " + abTestPlan);
        }
    }
}
