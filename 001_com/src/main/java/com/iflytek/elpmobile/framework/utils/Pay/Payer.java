/*
 * Launches a payment through Alipay, WeChat or UnionPay from a JSON payload and reports the
 * outcome to a PayEventListener. pay parses the payload, stores its orderId and hands off to the
 * chosen SDK. Alipay's result comes back on a worker thread, while WeChat and UnionPay results
 * must be fed in through handlePayResult or handleResultStatus. Every outcome is posted to one
 * Handler, which acts only while paying is true and clears it when it delivers a result, so
 * setPaying(true) must be called before a result can reach the listener.
 */
package com.iflytek.elpmobile.framework.utils.Pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Payer {

    /**
     * Codes handed to listeners. Failures reported by an SDK carry CODE_CONFIRMING as arg1, and a
     * payload that fails to parse carries CODE_CANCEL.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 1;
    public static final int CODE_WAITING = 2;
    public static final int CODE_CANCEL = 3;
    public static final int CODE_CONFIRMING = 4;
    public static final int CODE_CANCELLED_BY_USER = -2;
    public static final int CODE_MAX_LIMIT = 10;

    private static final String TAG = "Payer";

    private static final int MSG_PAY_SUCCESS = 0;
    private static final int MSG_PAY_FAILED = 1;
    private static final String UNIONPAY_MODE = "00";
    private final static int MAX_QUERY_COUNT = 5;


    private IWXAPI wxApi;
    private Context context;
    private String orderId = null;

    private PayPrepareListener prepareListener;

    private PayEventListener payListener;

    private boolean paying = false;

    private int queryCount = 0;

    private LoadingDialog loadingDialog;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the Payer. Listener callbacks arrive there, even for results posted from the Alipay worker
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while paying is false are dropped, so once a delivered result
            // has cleared the flag, later results for the same payment are ignored.
            if (paying) {
                switch (msg.what) {
                    case MSG_PAY_SUCCESS:
                        paying = false;
                        if (payListener != null)
                            payListener.paySuccess();
                        break;

                    case MSG_PAY_FAILED:
                        // PayResultListener is checked first, so a listener implementing both
                        // sub-interfaces gets only payResult. That call needs msg.obj; messages
                        // without it (parse errors, handleResultStatus failures) just clear
                        // paying.
                        if (payListener != null && payListener instanceof PayResultListener) {
                            paying = false;
                            if (msg.obj != null)
                                ((PayResultListener) payListener).payResult((Integer) msg.obj, orderId);

                        } else if (payListener != null && payListener instanceof PayDataResultListener) {
                            // Receives arg1 and the raw obj, which may be null.
                            paying = false;
                            ((PayDataResultListener) payListener).onPayDataResult(msg.arg1, msg.obj, orderId);

                        } else {
                            // For a plain PayEventListener, the order is cancelled first if an
                            // orderId is known, and then payFailed receives arg1.
                            if (orderId != null && payListener != null) {
                                payListener.cancelOrder(orderId);
                            }
                            paying = false;
                            if (payListener != null) {
                                payListener.payFailed(msg.arg1);
                            }
                        }

                        break;
                }
            }
        }
    };

    public Payer(Context context, PayEventListener payListener) {
        super();
        this.context = context;
        this.payListener = payListener;
        this.loadingDialog = new LoadingDialog(this.context);
    }

    /**
     * 检查微信版本是否支持
     */
    public boolean isWechatSupported() {
        registerWxApi();
        int wxVersion = wxApi.getWXAppSupportAPI();
        Logger.e("OrderInfo", "checkWXSupport wxVersion = " + wxVersion);
        // A reported level of 0 is treated as WeChat not installed, and any other level below the
        // threshold as too old. Either case shows a toast and returns false.
        if (wxVersion < 570425345) {
            if (wxVersion == 0) {
                CustomToast.showToast(context, "您还没有安装微信，请安装微信后重试", 3000);
            } else {
                CustomToast.showToast(context, "您的微信版本太低，请升级微信后重试", 3000);
            }
            return false;
        }
        return true;
    }


    private void registerWxApi() {
        // Created once per Payer and reused; the app id passed to createWXAPI depends on
        // AppConstants.appType.
        if (wxApi == null) {
            if (AppType.POCKET == AppConstants.appType) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_POCKET_WECHAT_APP_ID");
            } else {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            }
            boolean registerResult = wxApi.registerApp("YOUR_WECHAT_APP_ID");
            Logger.e("OrderInfo", "mWXApi registerApp result = " + registerResult);
        }
    }

    /**
     * 支付
     * payJson ：支付相关数据
     * type：支付方式（"alipay"、"wechat"，其他按微信处理）
     */
    /** pay with the channel given by its name (as payWithType). */
    public void pay(String payJson, String type) {
        payWithType(payJson, type);
    }

    /**
     * Any type other than "alipay" falls back to WeChat, including null.
     */
    public void payWithType(String payJson, String type) {
        Log.d(TAG, "payForXZX: pay payType = " + type);
        Log.d(TAG, "payForXZX: pay=" + payJson);
        PayContainer.PayType payType = PayContainer.PayType.wechat;
        if ("alipay".equals(type)) {
            payType = PayContainer.PayType.alipay;
        } else if ("wechat".equals(type)) {
            payType = PayContainer.PayType.wechat;
        }
        pay(payJson, payType);
    }

    /**
     * 支付
     * paymentData ：支付相关数据
     * payType：支付方式
     */
    public void pay(String paymentData, PayContainer.PayType payType) {
        Logger.e("payer", " pay payType = " + payType);
        Logger.e("payer", "pay: " + paymentData);

        // startPay fires before the payload is parsed, so the listener hears it even when the JSON
        // is rejected.
        if (payListener != null) {
            payListener.startPay();
        }

        try {
            JSONObject payObj = new JSONObject(paymentData);
            // orderId is assigned only after getString succeeds; if the key is missing, the
            // exception leaves the previous value in place.
            orderId = payObj.getString("orderId");

            // Only alipay, wechat and upacp have branches; for any other PayType the call ends
            // after setting orderId.
            if (payType == PayContainer.PayType.alipay) {

                final String alipaySign = payObj.getString("alipaySign");

                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // The cast requires the context to be an Activity, and here it happens on
                        // the worker thread.
                        PayTask alipay = new PayTask((Activity) context);
                        String result = alipay.pay(alipaySign, true);
                        PayResult payResult = new PayResult(result);
                        String resultInfo = payResult.getResultStatus();
                        String resultStatus = resultInfo;
                        // Only status "9000" counts as success. "6001" puts CODE_CANCELLED_BY_USER
                        // in obj and any other status puts CODE_CANCEL there, both with
                        // CODE_CONFIRMING as arg1.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            handler.sendEmptyMessage(MSG_PAY_SUCCESS);
                        } else {
                            Message msg = Message.obtain(handler, MSG_PAY_FAILED, CODE_CONFIRMING,
                                    0);
                            if (TextUtils.equals(resultStatus, "6001")) {
                                msg.obj = new Integer(PayerEx.CODE_CANCELLED_BY_USER);
                            } else {
                                msg.obj = new Integer(CODE_CANCEL);
                            }
                            msg.sendToTarget();
                        }
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            } else if (payType == PayContainer.PayType.wechat) {
                // No message is posted on this path; the result must later be passed to
                // handlePayResult or handleResultStatus.
                PayReq request = buildPayReq(payObj);
                // 0 创建微信API
                registerWxApi();
                // 1 调起微信支付
                wxApi.sendReq(request);

            } else if (payType == PayContainer.PayType.upacp) {
                // tn must be present; if it is missing, getString throws and the call is reported
                // as a parse failure.
                String tn = payObj.getString("tn");
                launchUnionPay((Activity) context, tn, UNIONPAY_MODE);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // A malformed payload is reported as a failure with CODE_CANCEL as arg1 and no obj.
            Message.obtain(handler, MSG_PAY_FAILED, CODE_CANCEL, 0).sendToTarget();
        }
    }

    /**
     * 调起银联支付
     *
     * @param tn        交易号
     * @param upacpMode 银联支付模式
     */
    private void launchUnionPay(Activity activity, String tn,
                                String upacpMode) {
        // Starts the UnionPay activity with the transaction number. Its result must be passed back
        // by the caller through one of the handle methods.
        com.unionpay.UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn,
                upacpMode);
    }

    /**
     * 生成微信支付请求
     */
    private PayReq buildPayReq(JSONObject jobj) {
        PayReq request = new PayReq();
        // optString returns an empty string for a missing key, so an incomplete payload yields a
        // request with blank fields instead of an exception.
        request.appId = jobj.optString("appid");
        request.partnerId = jobj.optString("partnerid");
        request.prepayId = jobj.optString("prepayid");
        request.packageValue = jobj.optString("package");
        request.nonceStr = jobj.optString("noncestr");
        request.timeStamp = jobj.optString("timestamp");
        request.sign = jobj.optString("sign");

        return request;
    }

    /**
     * 返回支付结果：0：成功；其他：失败
     *
     * @param result 结果值
     */
    public void handlePayResult(int result) {
        // Zero posts success. Any other value posts a failure with CODE_CONFIRMING as arg1 and the
        // value in obj; for example, -2 reaches a PayResultListener as payResult(-2, orderId).
        if (result == 0) {
            handler.sendEmptyMessage(MSG_PAY_SUCCESS);
        } else {
            Message msg = Message.obtain(handler, MSG_PAY_FAILED, CODE_CONFIRMING, 0);
            msg.obj = new Integer(result);
            msg.sendToTarget();
        }
    }

    /**
     * 处理返回的支付结果
     *
     * @param resultStatus "success"、"fail" 或 "cancel"
     */
    public void handleResultStatus(String resultStatus) {
        // resultStatus must not be null. "fail" and "cancel" post the same failure with no obj,
        // and any other string posts nothing, leaving paying set.
        if (resultStatus.equalsIgnoreCase("success")) {
            handler.sendEmptyMessage(MSG_PAY_SUCCESS);
        } else if (resultStatus.equalsIgnoreCase("fail")) {
            Message.obtain(handler, MSG_PAY_FAILED, CODE_CONFIRMING, 0).sendToTarget();
        } else if (resultStatus.equalsIgnoreCase("cancel")) {
            Message.obtain(handler, MSG_PAY_FAILED, CODE_CONFIRMING, 0).sendToTarget();
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Handler getHandler() {
        return handler;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Must be true before a result is posted, since the handler ignores every message while it is
     * false.
     */
    public void setPaying(boolean value) {
        this.paying = value;
    }

    public interface PayEventListener {
        public void startPay();

        public void payFailed(int code);

        public void paySuccess();

        public void cancelOrder(String orderId);
    }

    /**
     * Gets failures as payResult instead of cancelOrder and payFailed; success still goes to
     * paySuccess.
     */
    public interface PayResultListener extends PayEventListener {
        public void payResult(int result, String orderId);
    }

    public interface PayDataResultListener extends PayEventListener {
        public void onPayDataResult(int code, Object result, String orderId);
    }

    public interface PayPrepareListener {

        public void onPrepare();

        public void onError(int errorCode, String error);
    }

}
