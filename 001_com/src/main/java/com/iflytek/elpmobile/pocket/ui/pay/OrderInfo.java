/*
 * Submits a course order and sends the response to the right payment path. commitPocketPayTask
 * checks that no payment is running and that WeChat is supported when chosen, marks the shared
 * Payer busy, and then commitPocketPay posts the order through NetworkManager. The response
 * decides what happens next: a free order posts success to the Payer's handler, help-pay shares a
 * link, and a paid order goes to PocketDirectHelper or Payer.pay. Failures post a PAY_FAILED_*
 * code to the same handler, and later WeChat or UnionPay results are forwarded to the Payer.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;

import org.json.JSONObject;

public class OrderInfo {
    private static final int MSG_PAY_SUCCESS = 0;
    private static final int MSG_PAY_FAILED = 1;

    public static final int PAY_FAILED_BUSY = 0;
    public static final int PAY_FAILED_WX_NOT_SUPPORT = 1;
    public static final int PAY_FAILED_VOUCHER_INVALID = 2;
    public static final int PAY_FAILED_SERVER_ERROR = 3;
    public static final int PAY_FAILED_CALLBACK = 4;
    public static final int PAY_FAILED_ALREADYPAY = 5;//已付费过
    public static final int PAY_FAILED_NOTEXIT = 6;

    public static final int UNIPAY_ACTIVITY_RESULT_REQUEST_CODE = 0x0A;

    private Context mContext;
    private Payer.PayEventListener mListener;
    private Payer mPayer;
    /**
     * The constructor also gives this helper mListener, so PocketDirectHelper and Payer report to
     * the same listener.
     */
    private PocketDirectHelper mPocketDirectHelper;
    /**
     * Set from the "jumpUrl" field of each successful order response. It stays "" until one
     * arrives, and optString also gives "" when the field is missing.
     */
    private String mJumpUrl = "";

    public OrderInfo(Context context, Payer.PayEventListener listener) {
        this.mContext = context;
        mPayer = new Payer(mContext, listener);
        mPocketDirectHelper = new PocketDirectHelper(context);
        this.mListener = listener;
        mPocketDirectHelper.setPayCallback(mListener);
    }

    public void showPayStatusDialog() {
        // Only a WeChat payment gets the status dialog; other pay types do nothing here.
        boolean wechatPay = mPocketDirectHelper.isWechatPay();
        if (wechatPay) {
            mPocketDirectHelper.showCheckPayDialog();
        }
    }

    public void setPayType(PayContainer.PayType payType) {
        mPocketDirectHelper.setPayType(payType);
    }


    public String getOrderId() {
        return mPayer == null ? "" : mPayer.getOrderId();
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }


    /**
     * Entry point for paying. It fails with PAY_FAILED_BUSY while a payment is in progress, and
     * with PAY_FAILED_WX_NOT_SUPPORT when WeChat is chosen but not supported; in both cases
     * nothing is sent. Otherwise it clears the previous order id and marks the Payer busy before
     * the request goes out, so a second call during the request hits the busy check.
     */
    public void commitPocketPayTask(final String courseId, PayContainer.PayType payType, final String ticketId, final String teacherId, String from, String accountBalance, float payprice, final String grade, String activityCode) {
        if (mPayer.isPaying()) {
            mListener.payFailed(PAY_FAILED_BUSY);
            return;
        }

        if (payType == PayContainer.PayType.wechat) {
            if (!mPayer.isWechatSupported()) {
                mListener.payFailed(PAY_FAILED_WX_NOT_SUPPORT);
                return;
            }
        }

        mPayer.setOrderId(null);
        mPayer.setPaying(true);

        commitPocketPay(courseId, payType, ticketId, teacherId, from, accountBalance, payprice, grade, activityCode);
    }


    private void commitPocketPay(final String courseId, final PayContainer.PayType payType, final String ticketId, final String teacherId, String from, String accountBalance, final float payprice, final String grade, String activityCode) {
        mPocketDirectHelper.setPayType(payType);
        final NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.commitOrderForCourses(payType.toString(), courseId, ticketId, teacherId, from, accountBalance, grade, activityCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data) {
                // A price that is negative or within 1e-10 of zero skips external payment: the
                // order id is stored and success is posted straight to the Payer's handler. For a
                // float this tolerance in practice admits only zero, so a price of 0.01 takes the
                // paid path.
                if (payprice < 0 || Math.abs(payprice - 0.0F) <= 1e-10) {
                    // For help-pay on a free order the user only gets a toast, and the order still
                    // completes as free.
                    if (payType == PayContainer.PayType.helppay) {
                        CustomToast.showToast(mContext, "支付金额为0，不需代付了哦~", 1);
                    }
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        // getString throws when orderId is absent; the catch then reports the
                        // failure as PAY_FAILED_SERVER_ERROR.
                        String orderId = json.getString("orderId");
                        mJumpUrl = json.optString("jumpUrl");
                        mPayer.setOrderId(orderId);
                        Message.obtain(mPayer.getHandler(), MSG_PAY_SUCCESS).sendToTarget();
                    } catch (Exception e) {
                        onFailed(7340033, NetworkErrorMessages.getMessage(-1));
                    }
                } else {

                    try {
                        // Help-pay shares the response's proxyUrl through ShareUtils so another
                        // person can pay; no order id is stored on this path. The cast to String
                        // throws if data is not a String, and the catch turns that into a failure.
                        if (payType == PayContainer.PayType.helppay) {
                            EventReporter.LessonEvents.reportLessonA(mContext);
                            JSONObject json = new JSONObject((String) data);
                            String webPayUrl = json.optString("proxyUrl");
                            mJumpUrl = json.optString("jumpUrl");
                            mListener.startPay();
                            ShareUtils.shareTextDetailed(mContext, EnumContainer.SharedType.st_thread, "求代付云课堂名师直播课", "云课堂口袋直播的老师课程讲的非常好，我想报名和老师一起学习，希望爸妈帮忙购买！", webPayUrl, "", "");
                        } else {

                            EventReporter.LessonEvents.reportLessonA(mContext);
                            JSONObject json = new JSONObject(data.toString());
                            String webPayUrl = json.optString("webPayUrl");
                            String orderId = json.getString("orderId");
                            mJumpUrl = json.optString("jumpUrl");
                            // Evaluates as (eListenAndSpeaking && isWechatPay()) || webPayUrl not
                            // empty. A web payment URL always selects direct pay, and so does
                            // WeChat under the flag even without a URL. Otherwise the helper is
                            // reset with nulls and Payer.pay receives the raw response.
                            if (BaseApplicationLike.eListenAndSpeaking && mPocketDirectHelper.isWechatPay() || !TextUtils.isEmpty(webPayUrl)) {
                                mPocketDirectHelper.startDirectPay(webPayUrl, orderId);
                            } else {
                                mPocketDirectHelper.startDirectPay(null, null);
                                mPayer.pay(data.toString(), payType);
                            }
                        }
                    } catch (Exception e) {
                        // A JSON or sharing error goes through onFailed with a code that matches
                        // none of its specific cases, so it is reported as PAY_FAILED_SERVER_ERROR
                        // with the message for -1.
                        onFailed(7340033, NetworkErrorMessages.getMessage(-1));
                    }
                }
            }

            // Maps server codes to a failure reason posted to the Payer's handler in arg1: 10001
            // and 11002 give PAY_FAILED_ALREADYPAY, 10000 gives PAY_FAILED_NOTEXIT, and any other
            // code gives PAY_FAILED_SERVER_ERROR. Each case also shows the server's message as a
            // toast.
            @Override
            public void onFailed(int errorCode, String message) {
                //已经付款
                if (errorCode == 10001 || errorCode == 11002) {
                    Message.obtain(mPayer.getHandler(), MSG_PAY_FAILED, PAY_FAILED_ALREADYPAY, 0).sendToTarget();
                    CustomToast.showToast(mContext, message, 1);
                } else if (errorCode == 10000) {
                    Message.obtain(mPayer.getHandler(), MSG_PAY_FAILED, PAY_FAILED_NOTEXIT, 0).sendToTarget();
                    CustomToast.showToast(mContext, message, 1);
                } else {
                    Message.obtain(mPayer.getHandler(), MSG_PAY_FAILED, PAY_FAILED_SERVER_ERROR, 0).sendToTarget();
                    CustomToast.showToast(mContext, message, 1);
                }
            }
        });
    }

    public boolean isPaying() {
        return mPayer.isPaying();
    }

    /**
     * 传递微信支付结果到Payer类
     */
    public void handleWXPayResult(int errcode) {
        mPayer.handlePayResult(errcode);
    }

    /**
     * 银联结果处理
     */
    public void handleUnionPayResult(String result) {
        mPayer.handleResultStatus(result);
    }
}
