/*
 * Runs the WeChat subscribe-message flow. It decides whether to offer a subscription prompt,
 * fetches the subscribe parameters from the server and asks WeChat for a subscription through the
 * OpenSDK. When the result comes back, it reports it and shows a dialog that can jump into WeChat.
 * showNotifyIfNeeded and sendSubscribeForParent start requests, while handleResponseWithCallback
 * and handleResponse must later be fed the BaseResp that WeChat delivers, and each acts only on a
 * response whose reserved value matches the token it compares. The two handlers share one lazily
 * created result dialog.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.setting.model.WechatParam;
import com.iflytek.elpmobile.smartlearning.utils.Callback;
import com.iflytek.elpmobile.smartlearning.utils.ClickThrottle;
import com.iflytek.elpmobile.weeklyframework.async.DebugLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.List;

public class WechatNotifyHelper {

    /**
     * Result dialog shared by both response handlers; it is created on the first matching response
     * with that call's context and reused afterwards.
     */
    private WechatNotifyDialog dialog;
    /**
     * Reserved token sent with the request started from the popup; handleResponseWithCallback
     * compares responses against it.
     */
    private String popupReserved;
    /**
     * Reserved token sent with the parent request; handleResponse compares responses against it.
     */
    private String notifyReserved;


    /**
     * Both tokens start non-null, so the URL encoding and the text comparisons below always have a
     * value.
     */
    public WechatNotifyHelper() {
        popupReserved = "";
        notifyReserved = "";
    }

    /**
     * 显示微信通知的弹窗
     */
    public void showNotifyIfNeeded(Context context, final Callback callback) {
        // The callback is the caller's continuation and runs on every path here except the confirm
        // button, where it waits for handleResponseWithCallback to run it once WeChat answers and
        // the result dialog closes. With no tag info there is nothing to decide, so it continues
        // at once.
        if (UserManager.getInstance().getTagInfo() == null) {
            callback.call();
            return;
        }
        // The prompt is offered only when the per-user flag (this prefix plus the user id, default
        // true) is still set, WeChat is installed, and the tag info asks for it.
        boolean isNeedShowPop = PrefsStore.getBoolean3("key_first_show_wechat_notify_dialog" +
                UserManager.getInstance().getUserId(), true)
                && isWechatInstalled(context) && UserManager.getInstance()
                .getTagInfo().isNeedWechatPop();
        if (isNeedShowPop) {   // 需要展示
            // The flag is cleared before the network call, so the prompt is attempted at most once
            // per user even if the fetch later fails or returns nothing.
            PrefsStore.putBoolean2("key_first_show_wechat_notify_dialog" +
                    UserManager.getInstance().getUserId(), false);
            fetchWechatParam(context, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object object) {
                    // A null or blank body leaves nothing to subscribe with, so the flow just
                    // continues.
                    if (object == null || StringUtils.isBlank(object.toString())) {
                        callback.call();
                        return;
                    }
                    DebugLog.log("json ------------------------", object.toString());
                    // Parses the JSON body into the app id, scene and template id used for the
                    // subscribe request.
                    final WechatParam param = new Gson().fromJson(object.toString(), WechatParam.class);
                    DebugLog.log("WechatParam ------------------------", param);
                    // The first command cancels by reporting 1001 and continuing; the second
                    // confirms by sending the subscribe request without continuing, because
                    // continuation then waits for WeChat's response.
                    MessageBox.createDialog(context, null, "", "",
                            context.getResources().getString(R.string.wechat_notify_tips), new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    super.commandHandler();
                                    LogInfoClient.getInstance().report(LogModule.Module.WX_NOTIFY.name, "1001", null);
                                    callback.call();
                                }
                            }, new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    super.commandHandler();
                                    // Taps that ClickThrottle reports as repeated are dropped, so
                                    // one confirm sends one subscribe request.
                                    if (ClickThrottle.isRepeated()) {
                                        return;
                                    }
                                    LogInfoClient.getInstance().report(LogModule.Module.WX_NOTIFY.name, "1002", null);
                                    // Sends popupReserved so that handleResponseWithCallback
                                    // recognises the answer.
                                    sendSubscribeRequest(context, param.appId, param.subscribeScene, param.templateId, popupReserved);
                                }
                            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                        // Makes the back-key report and the callback happen once, since onKey
                        // fires for both key down and key up.
                        boolean shouldReport = true;

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (shouldReport) {
                                    shouldReport = false;
                                    LogInfoClient.getInstance().report(LogModule.Module.WX_NOTIFY.name, "1001", null);
                                    callback.call();
                                }
                            }

                            // Returning false leaves the key event unconsumed, so the dialog's own
                            // back handling still applies.
                            return false;
                        }
                    });
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    // A failed fetch still continues the flow so the caller is not left waiting.
                    CustomToast.showToast(context, "", 2000);
                    callback.call();
                }
            });
        } else {
            callback.call();
        }


    }

    /**
     * 家长发送订阅请求
     */
    public void sendSubscribeForParent(final Context context) {
        // 微信未安装
        if (!isWechatInstalled(context)) {
            CustomToast.showToast(context, "", 2000);
            return;
        }

        // Only parent accounts send the request; for anyone else nothing happens after the install
        // check.
        if (UserManager.getInstance().isParent()) {
            fetchWechatParam(context, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object object) {
                    // Unlike the popup flow there is no continuation here, so a blank body simply
                    // ends the attempt.
                    if (object == null || StringUtils.isBlank(object.toString())) {
                        return;
                    }
                    DebugLog.log("json ------------------------", object.toString());
                    WechatParam param = new Gson().fromJson(object.toString(), WechatParam.class);
                    DebugLog.log("WechatParam ------------------------", param.appId + "---");
                    // Sends notifyReserved, which handleResponse matches when WeChat answers.
                    sendSubscribeRequest(context, param.appId, param.subscribeScene, param.templateId, notifyReserved);

                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    CustomToast.showToast(context, "", 2000);
                }
            });
        }

    }


    /**
     * 获取微信订阅消息参数
     */
    private void fetchWechatParam(Context context, NetworkCallbacks.SuccessListener successListener) {
        // Delegates to the app's network manager; the listener gets the body as an Object whose
        // toString() the callers parse as JSON.
        AppEngine.getInstance().getNetworkManager()
                .requestWechatParam(context, successListener);
    }

    /**
     * 请求微信订阅消息
     */
    private void sendSubscribeRequest(Context context, String appId, int senceID, String templateId, String reserved) {
        DebugLog.log("appid ------------------------", appId + "   " + templateId);
        // Registers the app id with WeChat, then builds a subscribe request from the
        // server-supplied scene and template id. Any SDK exception is logged and swallowed, so a
        // failed send produces no response and no continuation.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            api.registerApp(appId);// 将该app注册到微信
            SubscribeMessage.Req req = new SubscribeMessage.Req();
            req.scene = senceID;
            req.templateID = templateId;
            // The one-argument URLEncoder.encode uses the platform default charset.
            req.reserved = URLEncoder.encode(reserved);
            api.sendReq(req);
        } catch (Exception e) {
            DebugLog.log("--------------------wechat", e);
        }
    }


    // 判断微信是否存在
    public static boolean isWechatInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // A null list counts as not installed; otherwise the scan returns at the first exact match
        // of WeChat's package name.
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String pn = packageInfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理结果的另一个版本
     */
    public void handleResponseWithCallback(final Context context, BaseResp baseResp, final Callback callback) {
        // A null response, any response other than a subscribe response, and one without an openId
        // are all ignored.
        if (!(baseResp instanceof SubscribeMessage.Resp)
                || StringUtils.isBlank(baseResp.openId)) {
            return;
        }
        final SubscribeMessage.Resp subscribeResp = (SubscribeMessage.Resp) baseResp;
        // Only a response carrying the popup token is handled here.
        if (StringUtils.equalsText(subscribeResp.reserved, popupReserved)) {
            if (dialog == null) {
                dialog = new WechatNotifyDialog(context);
            }
            // While the dialog is already up, a further response is dropped without reporting, so
            // each shown dialog matches one report.
            if (dialog.isShowing()) {
                return;
            }
            // The result is reported before the dialog shows; the report's outcome does not affect
            // the dialog.
            reportSubscribeResult(context, subscribeResp);
            // Replaces any earlier dismiss listener on the shared dialog; closing it through
            // either button then runs the caller's continuation, which is skipped when callback is
            // null.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (StringUtils.equalsText(subscribeResp.reserved, popupReserved) && callback != null) {
                        callback.call();
                    }
                }
            });
            dialog.show();
        }
    }


    /**
     * 微信消息订阅的结果值
     */
    public void handleResponse(Context context, BaseResp baseResp) {
        if (!(baseResp instanceof SubscribeMessage.Resp)
                || StringUtils.isBlank(baseResp.openId)) {
            return;
        }
        SubscribeMessage.Resp subscribeResp = (SubscribeMessage.Resp) baseResp;
        // Same checks as the popup handler but keyed on the parent token. No dismiss listener is
        // set, so one installed earlier by handleResponseWithCallback stays on the shared dialog.
        if (StringUtils.equalsText(subscribeResp.reserved, notifyReserved)) {
            if (dialog == null) {
                dialog = new WechatNotifyDialog(context);
            }
            if (dialog.isShowing()) {
                return;
            }
            reportSubscribeResult(context, subscribeResp);
            dialog.show();
        }
    }

    /**
     * 上报订阅的结果
     */
    private void reportSubscribeResult(Context context, SubscribeMessage.Resp resp) {
        // Both listener methods ignore the outcome, so a failed report changes nothing in the
        // flow.
        AppEngine.getInstance().getNetworkManager().submitSubscribeResult(context, resp,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null && StringUtils.isBlank(o.toString())) {
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                    }
                });
    }

    /**
     * Inner class, so each instance keeps a reference to its enclosing helper.
     */
    public class WechatNotifyDialog extends Dialog implements
            android.view.View.OnClickListener {
        private LinearLayout showArea;
        private ImageView closeButton;

        public WechatNotifyDialog(Context context) {
            super(context, R.style.MyDialog);
            initViews();
        }

        private void initViews() {
            // Neither outside touches nor the back key close it; only its two views dismiss it.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            setContentView(R.layout.wechat_notify_confirm_pop_up);
            showArea = (LinearLayout) findViewById(R.id.iv_popup_show);
            closeButton = (ImageView) findViewById(R.id.iv_popup_close);
            showArea.setOnClickListener(this);
            closeButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_popup_show:  // 打开微信
                    // The dialog is dismissed after the attempt even when the throttle skipped the
                    // launch.
                    openWechat(getContext());
                    dismiss();
                    break;
                case R.id.iv_popup_close:  // 关闭弹窗
                    LogInfoClient.getInstance().report(LogModule.Module.WX_NOTIFY.name, "1005", null);
                    dismiss();
                    break;
            }
        }

        private void openWechat(Context context) {
            // Throttled by this view id, so rapid taps launch WeChat once per ClickThrottle
            // window.
            if (ClickThrottle.isRepeated(R.id.iv_popup_show)) {
                return;
            }
            LogInfoClient.getInstance().report(LogModule.Module.WX_NOTIFY.name, "1004", null);
            try {
                // Opens WeChat's launcher activity directly; FLAG_ACTIVITY_NEW_TASK is required
                // when the starting context is not an Activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 未安装微信
            }
        }
    }


}
