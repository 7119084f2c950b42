/*
 * Receives push-related broadcasts and dispatches each by action: an app-specific open-app action
 * carrying internal or external links, plus the JPush registration, custom message, notification
 * received, notification opened, rich-push and connection actions. Received notifications trigger
 * side effects chosen by a "key" in the JSON extras. Opened notifications with a productTag, and
 * open-app links, are handed to PushRouter. For links, the "key_login_status" preference decides
 * the route: logged out, the message is serialized and passed to PushRouter.routePushJson; logged
 * in, it is routed directly. Registration ids, rich-push callbacks and connection changes are only
 * logged.
 */
package com.iflytek.elpmobile.smartlearning.jpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ThisApplicationLike;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        ThisApplicationLike.init();
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        Logger.info(LOG_TAG, "[MyReceiver] onReceive - " + action + ", extras: " + dumpExtras(bundle));

        if ("com.iflytek.elpmobile.smartlearning.open.app".equals(action)) {
            handleOpenAppLink(context, bundle);
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger.info(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            Logger.info(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            Logger.info(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
            // The notification id is only logged here; handleNotificationReceived reads it again
            // for the view-report case.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Logger.info(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            handleNotificationReceived(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            Logger.info(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
            handleNotificationOpened(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            Logger.info(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            // Connection state comes from the intent's boolean extra and defaults to false when
            // absent; it is only logged.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.verbose(LOG_TAG, "[MyReceiver]" + action + " connected state change to " + connected);
        } else {
            Logger.info(LOG_TAG, "[MyReceiver] Unhandled intent - " + action);
        }
    }

    /**
     * 处理外链地址和内链地址
     */
    private void handleOpenAppLink(Context context, Bundle bundle) {
        // An internal link is a JSON string with productTag and productParams and takes
        // precedence. The external link is used only when the internal one is null or empty; if
        // both are empty nothing happens.
        String internalLink = bundle.getString("internalLink");
        String externalLink = bundle.getString("externalLink");
        if (!TextUtils.isEmpty(internalLink)) {
            handleProductMessage(context, internalLink);
        } else if (!TextUtils.isEmpty(externalLink)) {
            openExternalLink(context, externalLink);
        }
    }

    /**
     * Turns the internal-link JSON into a PushMessage with no openMode, so PushRouter never takes
     * its web branch for it. Logged out, the message goes to routePushJson even with an empty tag;
     * logged in, it is routed directly, but only when productTag is non-empty. Malformed JSON or
     * any routing exception is printed and the link is dropped.
     */
    private void handleProductMessage(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String productTag = jsonObject.optString("productTag");
            String productParams = jsonObject.optString("productParams");

            PushMessage pushMessage = new PushMessage();
            pushMessage.setProductTag(productTag);
            pushMessage.setProductParams(productParams);
            if (!PrefsStore.getBoolean("key_login_status", false)) {
                PushRouter.routePushJson(context, new Gson().toJson(pushMessage));
            } else {
                if (!TextUtils.isEmpty(jsonObject.optString("productTag"))) {
                    pushMessage.setProductTag(productTag);
                    pushMessage.setProductParams(productParams);
                    PushRouter.routePushMessage(context, pushMessage);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sets openMode to "openApp" so that routePushJson, once logged in, opens externalLink as a
     * web page with an empty title. When already logged in, the page is opened directly with the
     * same empty title.
     */
    private void openExternalLink(Context context, String externalLink) {
        try {
            PushMessage pushMessage = new PushMessage();
            pushMessage.setOpenMode("openApp");
            pushMessage.setExternalLink(externalLink);
            if (!PrefsStore.getBoolean("key_login_status", false)) {
                PushRouter.routePushJson(context, new Gson().toJson(pushMessage));
            } else {
                PushRouter.openWebPage(context, externalLink, "");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void handleNotificationReceived(Context context, Bundle bundle) {
        // Missing or unparsable extras give an empty JSONObject from parseJsonObject, whose
        // optString returns "", so neither key matches and nothing happens.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject jsonObject = parseJsonObject(extras);
        String key = jsonObject.optString("key");
        if (key.equals("friend")) {
            // For a "friend" notification, the service launcher of plug id 3 is stopped if that
            // plugin provides one.
            PluginServiceLauncher plugServiceLauncher = PlugManager.getInstance().getPlug(3, PluginServiceLauncher.class);
            if (plugServiceLauncher != null) {
                plugServiceLauncher.stopService(context);
            }
        } else if (key.equals("T_VIEWREPORT")) {
            NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

            int msgId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            // Reports a "received" action for the current student. With notification id 42 the
            // path is /app/received?msgId=42; an absent id reads as 0.
            networkManager.reportUserAction(UserManager.getInstance().getStudentUserId(),
                    "received",
                    "/app/received?" + "msgId=" + msgId);
        }
    }


    // 打印所有的 intent extra 数据
    private static String dumpExtras(Bundle bundle) {
        // Builds one line per extra for logging. The notification id is read as an int and the
        // connection flag as a boolean; every other key goes through getString, which yields null
        // for values that are not Strings.
        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleCustomMessage(Context context, Bundle bundle) {
    }

    private static void reportPushId(String pushId) {
        // Empty or null push ids are not reported; otherwise the id is sent as the "pushID"
        // parameter of event "1002" under the OTHERS log module.
        if (!TextUtils.isEmpty(pushId)) {
            Map<String, String> params = new HashMap<>();
            params.put("pushID", pushId);
            LogInfoClient.getInstance().report(LogModule.Module.OTHERS.name, "1002", params);
            Logger.debug(LOG_TAG, "pushID::" + pushId);
        }
    }

    private void handleNotificationOpened(Context context, Bundle bundle) {
        // The message id is reported before the extras are examined, so each opened notification
        // carrying an id is counted even when it is not routed.
        String pushId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        reportPushId(pushId);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject jsonObject = parseJsonObject(extras);
        String productTag = jsonObject.optString("productTag");
        // Only extras carrying a productTag are routed. The raw extras string goes to
        // routePushJson, where Gson maps just the PushMessage fields and ignores the rest.
        if (!TextUtils.isEmpty(productTag)) {
            PushRouter.routePushJson(context, extras);
        }
    }

    /**
     * 创建 Intent，非 Activity 上下文时加上新任务标记
     */
    private Intent createLaunchIntent(Context context) {
        Intent intent = new Intent();
        if (context != null && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    /**
     * 启动activity
     */
    private void startTargetActivity(Context context, Class<?> intentClass) {
        if (context != null) {
            Intent intent = new Intent(context, intentClass);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        }
    }

    private static JSONObject parseJsonObject(String json) {
        // Starts from an empty object so callers always get a non-null JSONObject; a null or
        // malformed string is printed and the empty object is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }

    private ComponentName getTopActivity(Context context) {
        ComponentName componentName = null;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = null;

            try {
                runningTaskInfo = am.getRunningTasks(1);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            componentName = null;
            if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
                componentName = runningTaskInfo.get(0).topActivity;
            }
        }
        return componentName;
    }
}
