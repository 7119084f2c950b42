/*
 * Runs the payment web page. Once the page loads it calls the page's setup function, then decodes
 * the page's Base64, "&&"-separated commands. A commit command fetches an order through
 * NetworkManager and hands the result to PayProcessor with the chosen pay type. The pay result
 * arrives as event-bus message 25 and goes to mPayer.handleResult, which reports back through
 * paySuccess or payFailed.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.message.FragmentCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CallUtils;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayProcessor;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.TimeUtils;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.utils.UrlUtils;

import java.util.List;

public class TFBPaymentActivity extends WebBaseActivity implements FragmentCallbacks, PayProcessor.PayListener {

    /**
     * Makes the setup call happen once per activity, even if the page reports another finished
     * load.
     */
    private boolean mIsLoaded = false;
    protected static final String sLocalHtmlPath = "zxb/H5Project/project/TFB/Payment/html/improve_mark.html";
    private PayProcessor mPayer;

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);
        if (!mIsLoaded && mWebView != null){
            // Passes 'true' or 'false' from TimeUtils.isEnabled() to the page's setup function.
            mWebView.loadUrl("javascript:" + String.format("setup('%s')", TimeUtils.isEnabled() ? "true" : "false"));
            mIsLoaded = !mIsLoaded;
        }
    }

    @Override
    protected String getHtmlPath() {
        return "file:///android_asset/" + sLocalHtmlPath;
    }

    @Override
    protected void initUpperContainer() {
        // mPayer is only assigned here, and both onMessage and the order callback dereference it.
        mPayer = new PayProcessor(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onMessage receive pay-result messages from the event bus.
        AppCore.getInstance().getEventBus().register(this);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Other message codes return false and are left unhandled.
        boolean handle = false;
        switch (msg.what) {
            // pay result
            case 25:
                int errorCode = msg.arg1;
                mPayer.handleResult(errorCode);
                handle = true;
                break;
        }
        return handle;
    }

    @Override
    public void dispatch(String msg) {
        super.dispatch(msg);
        if (!TextUtils.isEmpty(msg)) {
            // The decoded string is built with the platform default charset. For example,
            // "score_improve_payment_commit&&wechat&&x&&<encoded url>" puts the pay way in part 1
            // and the order URL in part 3, while part 2 is not read.
            byte[] base64Msg = Base64.decode(msg.getBytes(), Base64.DEFAULT);
            String decodeMsg = new String(base64Msg);
            String[] datas = decodeMsg.split("&&");
            if (datas.length > 0){
                if (datas[0].equalsIgnoreCase("score_improve_payment_commit")){
                    // A commit with fewer than four parts is ignored.
                    if (datas.length > 3){
                        queryOrder(datas[3], datas[1]);
                    }
                }
            }
            // These commands are compared against the whole decoded string: the help command
            // ignores case, the call and protocol commands do not.
            if (decodeMsg.equalsIgnoreCase("score_improve_payment_help")){
                PayHelpActivity.launchForPayHelp(this);
            } else if ("score_improve_payment_call".equals(decodeMsg)) {
                CallUtils.dial(this, "400-000-0000");
            } else if ("score_improve_payment_protocol".equals(decodeMsg)) {
                Intent protocolIntent = new Intent(this, VipAgreementActivity.class);
                startActivity(protocolIntent);
            }
        }
    }

    /**
     * Scans every installed package for an exact name match. It returns true on the first match,
     * and false when nothing matches or the list is null.
     */
    public static boolean isWeixinAvilible(Context context) {
        boolean result = false;
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return result;
    }

    @Override
    public void startPay() {

    }

    @Override
    public void paySuccess() {
        // Opens the success page on top of this one without closing it.
        Intent intent = new Intent(this, TFBPaySuccessActivity.class);
        startActivity(intent);
    }

    @Override
    public void payFailed(int error) {
        // Shows the same toast whatever the error code.
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancelOrder(String orderNumber) {

    }

    /**
     * For "wechat" without the required app installed, it shows a toast and sends no request.
     * Otherwise it shows the loading dialog, and the dialog is dismissed on success or failure.
     */
    private void queryOrder(String url, final String payWay) {
        String reqUrl = UrlUtils.decode(url);
        if ("wechat".equals(payWay) && !isWeixinAvilible(this)) {
            Toast.makeText(this, "您没有安装微信，请先安装微信", Toast.LENGTH_SHORT).show();
        } else {
            mLoadingDialog.show("正在支付...");
            ((NetworkManager) PaperEngine.getInstance().getManager((byte) 1)).
                    request(0, reqUrl, null,
                            new NetworkCallbacks.RequestCallback2() {
                                @Override
                                public void onSuccess(Object result) {
                                    mLoadingDialog.dismiss();
                                    // An unknown pay way falls back to alipay.
                                    PayContainer.PayType payType = PayContainer.PayType.alipay;
                                    if ("alipay".equals(payWay)) {
                                        payType = PayContainer.PayType.alipay;
                                    } else if ("wechat".equals(payWay)) {
                                        payType = PayContainer.PayType.wechat;
                                    } else if ("upacp".equals(payWay)) {
                                        payType = PayContainer.PayType.upacp;
                                    } else if ("bank_transfer".equals(payWay)) {
                                        payType = PayContainer.PayType.bank_transfer;
                                    }
                                    // Marked as paying before pay is called with the order text
                                    // returned by the server.
                                    mPayer.setPaying(true);
                                    mPayer.pay((String) result, payType);
                                }

                                @Override
                                public void onFailed(int errorCode, String errMsg) {
                                    // Failure is only logged and the dialog closed; the user sees
                                    // no message.
                                    Logger.error("Payment", "query order failed");
                                    mLoadingDialog.dismiss();
                                }

                                @Override
                                public void onTokenAccess(boolean gotAccess, String errMsg) {
                                    // Sends the same request again whatever gotAccess is.
                                    queryOrder(url, payWay);
                                }
                            });
        }
    }
}
