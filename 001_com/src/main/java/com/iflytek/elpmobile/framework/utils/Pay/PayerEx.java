/*
 * Runs an order-based payment. pay asks the network manager for signed parameters for an order id,
 * launches Alipay or WeChat from the response, and then polls the server for the order's status.
 * Polling runs up to MAX_QUERY_COUNT times at one-second intervals and ends in an OrderStatus.
 * notifyStatus posts that status to the Handler, and PayStatusListener.payStatus is then called on
 * the handler's thread with the status value and description. The handler acts only while paying
 * is true, which only setPaying changes, and only MSG_QUERY_SUCCESS and MSG_STATUS_CHANGED have
 * cases in it.
 */
package com.iflytek.elpmobile.framework.utils.Pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayerEx {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 1;
    public static final int CODE_WAITING = 2;
    public static final int CODE_CANCEL = 3;
    public static final int CODE_CONFIRMING = 4;
    public static final int CODE_CANCELLED_BY_USER = -2;
    public static final int CODE_MAX_LIMIT = 10;
    private static final String TAG = "PayerEx";
    private static final int MSG_PAY_SUCCESS = 0;
    private static final int MSG_PAY_FAILED = 1;
    private static final int MSG_QUERY_SUCCESS = 2;
    private static final int MSG_STATUS_CHANGED = 3;
    private static final int MAX_QUERY_COUNT = 5;
    private IWXAPI wxApi;
    private Context context;
    private String orderId = null;
    private PayStatusListener statusListener;
    private boolean paying = false;
    private int queryCount = 0;
    private LoadingDialog loadingDialog;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (paying) {
                switch (msg.what) {
                    case MSG_QUERY_SUCCESS:
                        // Reached after Alipay returns 9000, a "free" order response or
                        // handlePayResult(0); it shows the loading dialog and then starts polling.
                        startOrderQuery();
                        break;
                    case MSG_STATUS_CHANGED:
                        if (statusListener != null) {
                            // notifyStatus always sets obj, so a null obj can only come from a
                            // message sent directly through getHandler; it is reported as waiting.
                            if (msg.obj != null) {
                                PayerEx.OrderStatus status = (PayerEx.OrderStatus) msg
                                        .obj;
                                statusListener.payStatus(status.getValue(),
                                        status.getDescribtion());
                            } else {
                                statusListener.payStatus(
                                        OrderStatus.waiting.getValue(),
                                        OrderStatus.waiting.getDescribtion());
                            }
                        }
                        break;
                }
            }
        }
    };

    public PayerEx(Context context, PayStatusListener statusListener) {
        super();
        this.context = context;
        this.statusListener = statusListener;
        this.loadingDialog = new LoadingDialog(this.context);
    }

    /**
     * 检查微信版本是否支持
     */
    public boolean isWechatSupported() {
        registerWxApi();
        int wxVersion = wxApi.getWXAppSupportAPI();
        Logger.e("OrderInfo", "checkWXSupport wxVersion = " + wxVersion);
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
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            boolean registerResult = wxApi.registerApp("YOUR_WECHAT_APP_ID");
            Logger.e("OrderInfo", "mWXApi registerApp result = " + registerResult);
        }
    }

    /**
     * 支付 orderId：订单号 payType：支付方式
     */
    public void pay(String orderId, String payType) {
        // Stored first so that later polling queries this order.
        this.orderId = orderId;

        // 校验微信版本支持
        if (payType.equals(PayContainerEX.PayType.wechat.getValue()) && !isWechatSupported()) {
            // A WeChat payment without a usable WeChat install stops here as failed, with no
            // network request; payType must not be null for the check above.
            notifyStatus(OrderStatus.failed);
            return;
        }

        loadingDialog.show("正在获取订单信息");
        ManagerRegistry.getInstance().getNetworkManager().requestPayOrder(
                context,
                orderId,
                payType,
                new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object responseData) {
                        loadingDialog.dismiss();
                        String paymentData = responseData.toString();
                        try {
                            JSONObject response = new JSONObject(
                                    paymentData);
                            // The channel is picked by the response's own payType, not the
                            // argument. "alipay" uses orderInfo as the signed string, "wechat"
                            // uses the signParam object, and "free" skips the SDK and goes
                            // straight to polling; any other value does nothing further.
                            if (PayContainerEX.PayType.alipay.getValue().equals(
                                    response.optString("payType"))) {
                                payWithAlipay(response.optString("orderInfo"));
                            } else if (PayContainerEX.PayType.wechat
                                    .getValue().equals(
                                            response.optString("payType"))) {
                                // If signParam is missing, optJSONObject yields null and
                                // buildPayReq throws inside this try, so the listener gets failed.
                                payWithWechat(response.optJSONObject("signParam"));
                            } else if ("free".equals(response.optString("payType"))) {
                                handler.sendEmptyMessage(MSG_QUERY_SUCCESS);
                            }
                        } catch (Exception e) {
                            // On a malformed response the listener is told the payment failed, and
                            // the loading dialog has already been closed.
                            ThrowableExtension.printStackTrace(e);
                            notifyStatus(OrderStatus.failed);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        // A failed order request only shows the error message in a toast; the
                        // listener is not notified.
                        loadingDialog.dismiss();
                        CustomToast.showToast(context, errMsg, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * 开始查询订单状态
     */
    private void startOrderQuery() {
        // 开始查询订单结果
        loadingDialog.show("正在更新订单状态");
        pollOrderStatus();
    }

    // 轮询订单结果
    private void pollOrderStatus() {
        // The count covers every poll this instance makes. For example, if every reply has
        // orderStatus 0, queries run at about 0, 1, 2, 3 and 4 seconds, and the sixth call reports
        // waiting.
        queryCount++;

        if (queryCount <= MAX_QUERY_COUNT) {
            ManagerRegistry.getInstance().getNetworkManager().queryOrderStatus(context,
                    orderId, new NetworkCallbacks.ResponseListener() {

                        @Override
                        public void onSuccess(Object responseData) {
                            try {
                                JSONObject response = new JSONObject(
                                        responseData.toString());
                                int status = response.optInt("orderStatus");

                                // Any non-zero orderStatus ends polling and is mapped by
                                // toOrderStatus; 0 means not settled yet and schedules another
                                // poll after 1000 ms.
                                if (status != 0) {
                                    loadingDialog.dismiss();
                                    notifyStatus(toOrderStatus(status));
                                } else {
                                    // 没有完成状态等待
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pollOrderStatus();
                                        }
                                    }, 1000);
                                }

                            } catch (Exception e) {
                                // A reply that cannot be parsed ends polling as waiting rather
                                // than failed.
                                ThrowableExtension.printStackTrace(e);
                                loadingDialog.dismiss();
                                notifyStatus(OrderStatus.waiting);
                            }
                        }

                        // A network failure is not treated as a result. It retries after one
                        // second, still using up one of the MAX_QUERY_COUNT attempts.
                        @Override
                        public void onFailed(int code, String message) {
                            // 没有完成状态等待
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pollOrderStatus();
                                }
                            }, 1000);

                        }
                    });
        } else {
            if (handler != null) {
                // After the last attempt the outcome is reported as waiting, not as failed.
                notifyStatus(OrderStatus.waiting);
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Server codes differ from OrderStatus values: server 2 maps to overtime (value 5) and server
     * 5 to failed (value 1), so payStatus receives the enum's value, not the server's code. Codes
     * outside 1 to 7 become waiting.
     */
    private OrderStatus toOrderStatus(int value) {
        switch (value) {
            case 1:
                return OrderStatus.success;

            case 2:
                return OrderStatus.overtime;

            case 3:
                return OrderStatus.cancel;

            case 4:
                return OrderStatus.confirming;

            case 5:
                return OrderStatus.failed;

            case 6:
                return OrderStatus.refundSuccess;

            case 7:
                return OrderStatus.refunding;

            default:
                return OrderStatus.waiting;
        }
    }

    private void payWithAlipay(String orderInfo) {
        final String alipaySign = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask needs the context to be an Activity, and its blocking pay call runs on
                // this worker thread.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(alipaySign, true);
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResultStatus();
                String resultStatus = resultInfo;
                // "9000" leads to server polling rather than a direct success report. "6001"
                // reports cancel and anything else reports failed; both go from this worker thread
                // through the handler.
                if (TextUtils.equals(resultStatus, "9000")) {
                    handler.sendEmptyMessage(MSG_QUERY_SUCCESS);
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        notifyStatus(OrderStatus.cancel);
                    } else {
                        notifyStatus(OrderStatus.failed);
                    }
                }
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payWithWechat(JSONObject signParam) {
        // No message is posted here; the WeChat result must come back through handlePayResult.
        PayReq payReq = buildPayReq(signParam);
        // 0 创建微信API
        registerWxApi();
        // 1 调起微信支付
        wxApi.sendReq(payReq);
    }

    private void notifyStatus(OrderStatus orderStatus) {
        // Posts through the handler, so calls from the Alipay worker thread still reach the
        // listener on the handler's thread, and only while paying is true.
        Message msg = Message.obtain(handler, MSG_STATUS_CHANGED, 0,
                0);
        msg.obj = orderStatus;
        msg.sendToTarget();

    }

    /**
     * 生成微信支付请求
     */
    private PayReq buildPayReq(JSONObject jobj) {
        PayReq request = new PayReq();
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
        // Of the two messages sent for zero, only MSG_QUERY_SUCCESS has a handler case, so success
        // starts polling. For any other value, only the failed status reaches the listener.
        if (result == 0) {
            handler.sendEmptyMessage(MSG_PAY_SUCCESS);
            handler.sendEmptyMessage(MSG_QUERY_SUCCESS);
        } else {
            Message msg = Message.obtain(handler, MSG_PAY_FAILED,
                    CODE_CONFIRMING, 0);
            msg.obj = new Integer(result);
            msg.sendToTarget();

            notifyStatus(OrderStatus.failed);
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

    public void setPaying(boolean value) {
        this.paying = value;
    }

    /**
     * PayerEx calls only payStatus, and always from its handler.
     */
    public static interface PayStatusListener {

        public void startPay();

        /**
         * 支付状态
         *
         * @param status      状态值
         * @param describtion 描述
         */
        public void payStatus(int status, String describtion);

    }

    /**
     * value is what payStatus receives, and it is not the server's orderStatus code; toOrderStatus
     * converts between the two.
     */
    public static enum OrderStatus {
        success(0, "支付成功"), failed(1, "支付失败"), waiting(2, "等待支付"), cancel(3,
                "取消支付"), confirming(4, "支付确认中"), overtime(5, "支付超时"), refundSuccess(
                6, "退款成功"), refunding(7, "退款中");

        private String describtion;
        private int value;

        private OrderStatus(int value, String describtion) {
            this.value = value;
            this.describtion = describtion;
        }

        public int getValue() {
            return value;
        }

        public String getDescribtion() {
            return describtion;
        }
    }

}
