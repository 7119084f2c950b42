/*
 * Wraps a Payer to place a vacation-package order and pass the server's reply into the payment
 * flow. commitVacationPayTask refuses through the listener when a payment is already running, or
 * when WeChat is chosen but unsupported. Otherwise it clears the order id, marks the Payer busy
 * and calls commitVacationPay, which creates the order on the server and hands the result to
 * mPayer.pay. Server failures are posted to the Payer's handler, and later WeChat and UnionPay
 * results are forwarded to the Payer through the handle methods.
 */
package com.iflytek.elpmobile.assignment.ui.pay.model;

import android.content.Context;
import android.os.Message;

import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;

public class OrderInfo {

    private static final int MSG_PAY_SUCCESS = 0;
    /**
     * The what-code posted to the Payer's handler when order creation fails, with a PAY_FAILED_*
     * reason as arg1.
     */
    private static final int MSG_PAY_FAILED = 1;

    private Context mContext;
    private Payer mPayer;
    private Payer.PayEventListener mListener;

    public static final int UNIPAY_ACTIVITY_RESULT_REQUEST_CODE = 10;

    /**
     * Reason codes given to the listener's payFailed directly, or sent to the handler as arg1.
     */
    public static final int PAY_FAILED_BUSY = 0;
    public static final int PAY_FAILED_WX_NOT_SUPPORT = 1;
    public static final int PAY_FAILED_VOUCHER_INVALID = 2;
    public static final int PAY_FAILED_SERVER_ERROR = 3;
    public static final int PAY_FAILED_CALLBACK = 4;

    public OrderInfo(Context context, Payer.PayEventListener listener) {
        mContext = context;
        mPayer = new Payer(mContext, listener);
        mListener = listener;
    }

    public void commitVacationPayTask(final String itemIds, final PayContainer.PayType payType, final String itemType, final String taskId){
        // The busy check comes first, so a second call during a payment fails with PAY_FAILED_BUSY
        // and leaves the current order untouched.
        if( mPayer.isPaying() ){
            mListener.payFailed(PAY_FAILED_BUSY);
            return;
        }

        if( payType == PayContainer.PayType.wechat && !mPayer.isWechatSupported() ){
            mListener.payFailed(PAY_FAILED_WX_NOT_SUPPORT);
            return;
        }

        // The order id is cleared and the busy flag set before the network call, so any call
        // arriving meanwhile is rejected as busy.
        mPayer.setOrderId(null);
        mPayer.setPaying(true);

        commitVacationPay(itemIds, payType, itemType, taskId);

    }

    /**
     * 提交订单
     */
    private void commitVacationPay(final String itemIds, final PayContainer.PayType payType, final String itemType, final String taskId) {
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // 创建订单
        networkManager.commitVacationPayOrder(UserManager.getInstance().getToken(), payType.toString(),itemIds, itemType, taskId, new NetworkCallbacks.NetworkListener() {

            @Override
            public void onSuccess(Object object) {
                // Any exception from the event report, toString or pay is routed into onFailed,
                // which posts the server-error message.
                try {
                    EventReporter.LessonEvents.reportLessonA(mContext);
                    mPayer.pay(object.toString(), payType);
                } catch (Exception e) {
                    onFailed(7340033, NetworkErrorMessages.getMessage(-1));
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // The error code and message are not passed on; the handler only receives
                // PAY_FAILED_SERVER_ERROR.
                Message.obtain(mPayer.getHandler(), MSG_PAY_FAILED, PAY_FAILED_SERVER_ERROR, 0).sendToTarget();
            }

            @Override
            public void onTokenAccess(boolean hasAccess, String retToken) {
                // Retries with the same arguments once token access is granted; the Payer stays
                // marked as paying across the retry.
                if( hasAccess )
                    commitVacationPay(itemIds, payType, itemType, taskId);
            }

        });
    }

    public boolean isPaying() {
        return mPayer.isPaying();
    }

    /**
     * Forwards the WeChat result code to the Payer, which finishes the payment that pay() started.
     */
    public void handleWXPayResult(int errCode) {
        mPayer.handlePayResult(errCode);
    }

    /**
     * Forwards the UnionPay result status string to the Payer in the same way.
     */
    public void handleUnionPayResult(String resultStatus) {
        mPayer.handleResultStatus(resultStatus);
    }

}
