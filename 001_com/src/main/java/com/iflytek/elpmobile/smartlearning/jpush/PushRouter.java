/*
 * Decides where a push message takes the user, based on login state and on which screens are
 * running. routePushJson takes serialized messages: logged out, it clears the session, stores the
 * JSON through JPushConnector and shows the splash screen; logged in, it parses the message and
 * either opens a web page or calls routePushMessage. routePushMessage opens web messages in
 * WebDetailActivity and starts a product plugin when MainActivity is running. Otherwise it stores
 * the message and starts the splash screen.
 */
package com.iflytek.elpmobile.smartlearning.jpush;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRouter {

    public static void routePushJson(Context context, final String json) {
        if (!PrefsStore.getBoolean("key_login_status", false)) {
            ManagerRegistry.getInstance().clearSession(true);
            JPushConnector.getInstance().savePushMessage(json);
            SplashActivity.start(context);
        } else {
            PushMessage pushMessage = PushMessage.toPushMessage(json);
            if (pushMessage == null) {
                return;
            }
            if ("openApp".equals(pushMessage.getOpenMode())) {
                openWebPage(context, pushMessage.getExternalLink(), "");
            } else {
                routePushMessage(context, pushMessage);
            }
        }
    }

    public static void routePushMessage(Context context, final PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }
        // Web mode needs openMode "web" in any case and non-empty productParams, which must be a
        // JSON object holding pushAddr, an optional appAddrExtra and pushTitle.
        if (!TextUtils.isEmpty(pushMessage.getOpenMode()) && "web".equalsIgnoreCase(pushMessage.getOpenMode()) &&
                !TextUtils.isEmpty(pushMessage.getProductParams())) {//处理连接地址，并且跳转到webview
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(pushMessage.getProductParams());
                String pushAddrExtra = jsonObject.optString("appAddrExtra");

                StringBuilder builder = new StringBuilder();
                builder.append(jsonObject.optString("pushAddr"));
                if (!TextUtils.isEmpty(pushAddrExtra)) {
                    // Joins the extra onto pushAddr: "/page?a=1" with "b=2" becomes
                    // "/page?a=1&b=2", and "/page" with "b=2" becomes "/page?b=2".
                    if (builder.indexOf("?") >= 0 && pushAddrExtra.contains("=")) {
                        builder.append("&");
                    } else if (!pushAddrExtra.endsWith("?")) {
                        builder.append("?");
                    }
                    builder.append(pushAddrExtra);
                }
                // Only logs when the current context is not an Activity; the page is opened with
                // the caller's context either way.
                if (!(AppEngine.getInstance().getCurrentContext() instanceof Activity)) {
                    Logger.debug("pushtest", "AppEngine.getInstance().getContext() != Activity");
                }
                WebDetailActivity.startWithAuth(context, builder.toString(), jsonObject.optString("pushTitle"));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (AppEngine.getInstance().getCurrentContext() instanceof Activity && ManagerRegistry.getInstance().getDefaultManager().containsActivity(MainActivity.class)) {
            Logger.debug("pushtest", "AppEngine.getInstance().getContext() == Activity");
            PlugManager.getInstance().startProduct(AppEngine.getInstance().getCurrentContext(), pushMessage.getProductTag(), pushMessage.getProductParams());
        } else {
            Logger.debug("pushtest", "AppEngine.getInstance().getContext() != Activity");
            // Otherwise the core is enabled, the message is stored as JSON, and the splash screen
            // is started from the caller's context.
            AppEngine.getInstance().setCoreEnabled(true);
            JPushConnector.getInstance().savePushMessage(new Gson().toJson(pushMessage));
            SplashActivity.start(context);
        }
    }

    public static void openWebPage(Context context, final String url, final String title) {
        WebDetailActivity.startWithAuth(context, url, title);
    }
}
