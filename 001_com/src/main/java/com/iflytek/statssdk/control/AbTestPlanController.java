/*
 * Keeps a periodic AB test plan request going. checkAndRequest waits until the stored next-check
 * time, or, when no request is outstanding and network and callback are available, signs the
 * parameters with buildSignedParams and posts them as UTF-8 JSON through GetAbPlanRequest. Both
 * onResult overloads clear the in-flight flag and choose the next delay. Each path that sends
 * nothing calls scheduleNextCheck, which queues message 30 on the LogHandler and saves the target
 * time under "ab_next". The constructor reads that saved time back, and appKey, appId and
 * requestUrl are static, so the latest constructor call sets them for every instance.
 */
package com.iflytek.statssdk.control;

import android.os.Build;
import android.text.TextUtils;

import com.iflytek.common.util.digest.DigestUtil;
import com.iflytek.statssdk.callback.DataStatsForwarder;
import com.iflytek.statssdk.callback.ResultCallback;
import com.iflytek.statssdk.debug.NetworkStateUtil;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.environment.AppEnvironment;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * AbTest计划
 * AbTest计划管理
 */
public final class AbTestPlanController
        implements ResultCallback
{
    /**
     * Secret that is appended as "key=" at the end of the signing string; being static, a later
     * constructor call replaces it for all instances.
     */
    private static String appKey;

    private LogHandler handler;

    private static String appId;

    /**
     * Set just before a request is sent and cleared by either onResult overload, so
     * checkAndRequest skips sending while a response is outstanding.
     */
    private AtomicBoolean requestInFlight;

    /**
     * Wall-clock millis before which checkAndRequest will not send; mirrored in SettingsPrefs
     * under "ab_next".
     */
    private long nextCheckTime;

    private static String requestUrl = "";

    AbTestPlanController(LogHandler initHandler,String initApiKey,String initAppId){
        long now = System.currentTimeMillis();
        // Throws IllegalArgumentException before touching any state when either the key or the id
        // is empty.
        if (TextUtils.isEmpty(initApiKey) || TextUtils.isEmpty(initAppId)) {
            throw new IllegalArgumentException("AbTest apiKey or appId is null");
        }
        appKey = initApiKey;
        appId = initAppId;
        handler = initHandler;
        requestInFlight = new AtomicBoolean(false);
        // Defaults to now when nothing is stored, so a first run is due at once.
        nextCheckTime = SettingsPrefs.getLong("ab_next", now);

        // 处理异常情况
        if (nextCheckTime - now > 172800000l || nextCheckTime < now) {
            nextCheckTime = now;
        }
        SettingsPrefs.putLong("ab_next", nextCheckTime);
    }

    /**
     * 参数签名
     * 参数签名替换
     *
     * @param params
     */
    private Map<String, String> buildSignedParams(Map<String, String> params)
    {
        // Collects the device and app fields sent with every request; caller params merged after
        // them override a basic field that has the same key.
        String uid = UidManager.getInstance().getUid();
        String osVersion = Build.VERSION.RELEASE;
        String appVersion = AppEnvironment.getInstance().getAppVersion();
        String appChannel = AppEnvironment.getInstance().getAppId();
        String deviceInfo = AppEnvironment.getInstance().getDeviceInfo();
        if (deviceInfo != null)
        {
            // Keeps only the first three '|' fields, e.g. "a|b|c|d" becomes "a|b|c"; fewer than
            // three sets it to null, so the field is dropped below.
            String[] info = deviceInfo.split("\\|");
            if (info.length >= 3)
                deviceInfo = info[0] + "|" + info[1] + "|" + info [2];
            else
                deviceInfo = null;
        }
        int userType = 0;
        if (AppEnvironment.getInstance().isNewUser())
        {
            userType = 1;
        }
        Map<String, String> basicParams = new HashMap();
        basicParams.put("appid", appId);
        basicParams.put("uid", uid);
        basicParams.put("os", "Android");
        basicParams.put("os_version", osVersion);
        basicParams.put("app_version", appVersion);
        basicParams.put("app_channel", appChannel);
        basicParams.put("device_type", deviceInfo);
        basicParams.put("user_type", String.valueOf(userType));

        // The TreeMap keeps entries ordered by StringComparator, so the signing string has a fixed
        // key order whatever the HashMap iteration order.
        Map<String, String> sortedParams = new TreeMap<String, String>(new StringComparator(this));
        for (Map.Entry<String, String> entry : basicParams.entrySet())
        {
            // Keys made only of digits and entries with null or empty values are left out of both
            // the request and the signature.
            if (TextUtils.isDigitsOnly(entry.getKey())) continue;
            if (TextUtils.isEmpty(entry.getValue()))
            {
                continue;
            }
            sortedParams.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            if (TextUtils.isDigitsOnly(entry.getKey()))
            {
                continue;
            }
            if (TextUtils.isEmpty(entry.getValue()))
            {
                continue;
            }
            sortedParams.put(entry.getKey(), entry.getValue());
        }
        // Builds "k1=v1&k2=v2&...&key=<appKey>" in sorted key order; the secret is part of the
        // signed text but never a request parameter.
        StringBuilder signBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet())
        {
            signBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        signBuilder.append("key=").append(appKey);

        if (StatsLog.isEnabled())
            StatsLog.logInfo("ABTestPlanController", "to signed str: " + signBuilder.toString().replace("key=" + appKey, "key=***"));
        // The uppercase digest is added as "sign" only after the string is built, so sign is not
        // part of what it signs.
        String sign = DigestUtil.digest(signBuilder.toString()).toUpperCase();
        sortedParams.put("sign", sign);
        return sortedParams;
    }

    @Override
    public final void onResult(JSONObject jsonObject)
    {
        // Starts at one hour, replaced by priority hours when a forwarder exists, then by
        // sync_interval minutes when that value parses.
        long _nextRequestTime = 3600000L;
        requestInFlight.getAndSet(false);
        AppEnvironment.getInstance().clearNewUserFlag();
        String tag = jsonObject.optString("exp_tag");
        String interval = jsonObject.optString("sync_interval");
        JSONObject abTestPlan = jsonObject.optJSONObject("exp_vars");
        // optString gives the text "null" for a JSON null, so it is turned back into a real null
        // before the forwarder sees it.
        if ("null".equals(tag))
        {
            tag = null;
        }
        DataStatsForwarder binder = AppEnvironment.getInstance().getCallback();
        if (binder != null)
        {
            // Example: priority 3 gives 3 × 3600000 = 10800000 ms, three hours.
            _nextRequestTime = 3600000L * binder.getPriority();
            binder.appendTo(abTestPlan, tag);
        }
        if (!TextUtils.isEmpty(interval))
        {
            try
            {
                // sync_interval is in minutes, so "30" gives 1800000 ms; a value that does not
                // parse keeps the earlier delay.
                _nextRequestTime = Long.parseLong(interval) * 60000L;
            }
            catch (Exception ignore) {}
            if (StatsLog.isEnabled())
            {
                StatsLog.logInfo("ABTestPlanController", "response | success , tag is: " + tag + "\nsync wait time: " + _nextRequestTime + "\nplan: " + abTestPlan);
            }
        }
        else if (StatsLog.isEnabled())
        {
            StatsLog.logInfo("ABTestPlanController", "response | essential param missed");
        }
        scheduleNextCheck(System.currentTimeMillis() + _nextRequestTime);
    }

    @Override
    public final void onResult(int type, JSONObject jsonObject, String info)
    {
        // Failure path: the same delay rules as the success overload, but nothing is forwarded and
        // the new-user flag stays set.
        long _nextRequestTime = 3600000L;
        requestInFlight.getAndSet(false);
        DataStatsForwarder binder = AppEnvironment.getInstance().getCallback();
        if (binder != null)
        {
            _nextRequestTime = 3600000L * binder.getPriority();
        }
        if (jsonObject != null)
        {
            // A missing key yields an empty string, whose parse fails and is ignored, so the
            // hourly or priority delay stands.
            String interval = jsonObject.optString("sync_interval");
            try
            {
                _nextRequestTime = Long.parseLong(interval) * 60000L;
            }
            catch (Exception ignore) {}
        }
        if (StatsLog.isEnabled())
        {
            StatsLog.logInfo("ABTestPlanController", "request faild | errortype: " + type + " data: " + jsonObject + " info: " + info);
        }
        scheduleNextCheck(_nextRequestTime + System.currentTimeMillis());
    }

    /**
     * 发送AB计划请求
     * 发送AB计划请求(周期性)
     *
     */
    public final void checkAndRequest()
    {
        long now = System.currentTimeMillis();

        // Too early: re-queues for the stored time; scheduleNextCheck does nothing if a check is
        // already queued.
        if (now < nextCheckTime)
        {
            if (StatsLog.isEnabled())
            {
                StatsLog.logInfo("ABTestPlanController", "time not ready yet, current: " + now / 1000L + " , next time: " + nextCheckTime / 1000L);
            }
            scheduleNextCheck(nextCheckTime);
        }
        else {
            String tip = "plan request discard";
            boolean flag = true;
            // The blocking reasons are checked in order: an outstanding request, no network, then
            // an inactive callback; any one of them retries after ten minutes (600000 ms).
            if (requestInFlight.get())
            {
                flag = false;
                if (StatsLog.isEnabled())
                {
                    StatsLog.logInfo("ABTestPlanController", tip + " | exist request task");
                }
            }
            else if (!NetworkStateUtil.isNetworkConnected())
            {
                flag = false;
                if (StatsLog.isEnabled())
                {
                    StatsLog.logInfo("ABTestPlanController", tip + " | network not available");
                }
            }
            else if (!AppEnvironment.getInstance().isCallbackActive())
            {
                flag = false;
                if (StatsLog.isEnabled())
                {
                    StatsLog.logInfo("ABTestPlanController", tip + " | blc not enable");
                }
            }

            if (!flag)
            {
                if (StatsLog.isEnabled())
                {
                    StatsLog.logInfo("ABTestPlanController","network not support");
                }
                scheduleNextCheck(now + 600000L);
            }
            else {
                String errorMsg = "URL missed";
                flag = true;
                byte[] requestBytes = null;
                Map<String, String> params = new HashMap();
                params.put("type", "0");
                params = buildSignedParams(params);
                requestUrl = AppEnvironment.getInstance().getCallbackKey();
                if (StatsLog.isEnabled())
                    StatsLog.logInfo("ABTestPlanController", "reques url: " + requestUrl);
                // A missing URL, appid or uid retries after one hour rather than ten minutes.
                if (TextUtils.isEmpty(requestUrl))
                {
                    flag = false;
                    if (StatsLog.isEnabled())
                    {
                        StatsLog.logInfo("ABTestPlanController", errorMsg);
                    }
                }
                else if ((!params.containsKey("appid")) || (TextUtils.isEmpty(params.get("appid"))))
                {
                    flag = false;
                    if (StatsLog.isEnabled())
                    {
                        StatsLog.logInfo("ABTestPlanController", "appid missed");
                    }
                }
                else if ((!params.containsKey("uid")) || (TextUtils.isEmpty(params.get("uid"))))
                {
                    flag = false;
                    if (StatsLog.isEnabled())
                    {
                        StatsLog.logInfo("ABTestPlanController", "uid missed");
                    }
                }

                if (!flag) {
                    scheduleNextCheck(now + 3600000L);
                } else {
                    JSONObject jsonObject = new JSONObject(params);
                    if (StatsLog.isEnabled())
                        StatsLog.logInfo("ABTestPlanController", "request params: " + jsonObject);
                    try {
                        requestBytes = jsonObject.toString().getBytes("UTF-8");
                        // Marked in flight only after the body is encoded; the flag stays set
                        // until one of the onResult overloads runs.
                        requestInFlight.getAndSet(true);
                        new GetAbPlanRequest(this).send(requestUrl, requestBytes);
                        if (StatsLog.isEnabled())
                        {
                            StatsLog.logInfo("ABTestPlanController", "send request: " + requestBytes);
                        }
                    } catch (UnsupportedEncodingException e) {
                        scheduleNextCheck(now + 3600000L);
                    }
                }
            }
        }
    }

    /**
     * Queues message 30 to run after time minus now and stores the target in nextCheckTime and
     * "ab_next". When message 30 is already queued, the call does nothing, so the earlier schedule
     * and stored time stand.
     */
    private void scheduleNextCheck(long time)
    {
        if (!handler.hasMessages(30))
        {
            long current = System.currentTimeMillis();
            long waitTiem = time - current;
            handler.sendEmptyMessageDelayed(30, waitTiem);
            if (StatsLog.isEnabled())
            {
                StatsLog.logInfo("ABTestPlanController", "arrange next check after: " + waitTiem / 1000L + " s");
            }
            nextCheckTime = (current + waitTiem);
            SettingsPrefs.putLong("ab_next", nextCheckTime);
        }
    }
}
