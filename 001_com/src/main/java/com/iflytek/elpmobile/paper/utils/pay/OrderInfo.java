/*
 * Drives a payment order through a Payer: each public entry checks that no payment is in progress
 * and that WeChat is supported when chosen, clears the Payer's order id, marks it paying, then
 * asks the server for an order. A server failure goes straight to the listener as
 * PAY_FAILED_SERVER_ERROR; a success hands the response to Payer.pay or, for payments without RMB,
 * posts a result message to the Payer's handler. The listener given to the constructor serves both
 * this class and the Payer.
 */
package com.iflytek.elpmobile.paper.utils.pay;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import org.json.JSONObject;

/**
 * 订单信息类
 *
 */
public class OrderInfo {
    private static final String TAG = "OrderInfo";
    /**
     * Failure codes passed to the listener's payFailed.
     */
    public static final int PAY_FAILED_BUSY = 0;
    public static final int PAY_FAILED_WX_NOT_SUPPORT = 1;
    public static final int PAY_FAILED_SERVER_ERROR = 3;
    public static final int PAY_FAILED_CALLBACK = 4;

    public static final int UNIPAY_ACTIVITY_RESULT_REQUEST_CODE = 10;

    /**
     * Message what values posted to the Payer's handler when no RMB payment is needed.
     */
    private static final int MSG_PAY_SUCCESS = 0;
    private static final int MSG_PAY_FAILED = 1;
	public static final int MSG_WX_CANCEL_PAY = -2;
    // Other attributes
    private Context mContext;
    /**
     * Set from the orderId field of the order response in commitPayForXZX; empty if that field is
     * absent.
     */
    public String mOrderId;

    private Payer mPayer;
    private Payer.PayResultListener mListener;

    /**
     * The same listener goes to the Payer and is kept here for failures reported before or by the
     * order request.
     */
    public OrderInfo(Context context, Payer.PayResultListener listener) {
        mContext = context;
        mPayer = new Payer(mContext, listener);
        mListener = listener;
    }
    public Payer getPayer(){
    	return mPayer;
    }

    /**
     * Checks run in order: busy first, then WeChat support, so a busy payer reports
     * PAY_FAILED_BUSY even for an unsupported WeChat request.
     */
    public void commitPayTaskForXZX(final String payType, String productItemId, String activityCode, final boolean isNeedRMB, String data){
        if (mPayer.isPaying()) {
            mListener.payFailed(PAY_FAILED_BUSY);
        } else if ("wechat".equals(payType) && !mPayer.isWechatSupported()) {
            mListener.payFailed(PAY_FAILED_WX_NOT_SUPPORT);
        } else {
            mPayer.setOrderId(null);
            mPayer.setPaying(true);
            commitPayForXZX(payType, productItemId, activityCode, isNeedRMB, data);
        }
    }
    private void commitPayForXZX(final String payType, String productItemId, String activityCode, final boolean isNeedRMB, String data){

		try{
			CommonUserInfo.getInstance().getToken();
		}catch (CommonUserInfo.UserInfoException e){
            ThrowableExtension.printStackTrace(e);
		}

		// Falls back to an empty org id when the child id cannot be read; the request is still
		// sent.
		String orgId = "";
		try{
			orgId = CommonUserInfo.getInstance().getChildId();
		}catch (CommonUserInfo.UserInfoException e){
            ThrowableExtension.printStackTrace(e);
		}

		AppEngine.getInstance().getNetworkManager().payV2(mContext, orgId, payType, productItemId, activityCode,
                data, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onFailed(int errorNo, String errorMsg) {
                mListener.payFailed(PAY_FAILED_SERVER_ERROR);
            }

            @Override
            public void onSuccess(Object result) {

                try {
                    Log.d(TAG, "onSuccess: ====" + result.toString());
                    EventReporter.PaymentEvents.sendPayment1007(mContext);
                    // Any exception in parsing or paying, a malformed response included, is
                    // reported as PAY_FAILED_SERVER_ERROR.
                    JSONObject resultJsonObject = new JSONObject(result.toString());
                    mOrderId = resultJsonObject.optString("orderId");
                    // optInt gives 0 when isOpenVip is missing, which takes the failure branch
                    // below.
                    int isOpenVip = resultJsonObject.optInt("isOpenVip");

                    // With isNeedRMB the whole response text goes to the Payer; otherwise
                    // isOpenVip alone decides: 1 posts MSG_PAY_SUCCESS, any other value posts
                    // MSG_PAY_FAILED with arg1 PAY_FAILED_SERVER_ERROR.
                    if (isNeedRMB) {
                        // RMB支付流程
                        mPayer.pay(result.toString(), payType);
                    } else {
                        // 判断是否支付成功
                        if (isOpenVip == 1) {
                            mPayer.getHandler().sendEmptyMessage(MSG_PAY_SUCCESS);
                        } else {
                            Message.obtain(mPayer.getHandler(), MSG_PAY_FAILED, PAY_FAILED_SERVER_ERROR, 0).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    mListener.payFailed(PAY_FAILED_SERVER_ERROR);
                }

            }
        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderId){
        // Both outcomes are ignored, so the caller learns nothing of the cancellation result.
        AppEngine.getInstance().getNetworkManager().cancelPayOrder(mContext, orderId, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onFailed(int errorNo, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(Object result) {

                    }
                });
    }

    /**
     * Same guards as commitPayTaskForXZX, but valueOf throws IllegalArgumentException for an
     * unknown pay type name before the paying flag is set; the first argument is passed on as the
     * order id.
     */
    public void rePayTastFactoring(final String orderType, String payTypeStr, final String payInfo){
        if (mPayer.isPaying()) {
            mListener.payFailed(PAY_FAILED_BUSY);
        } else {
            final PayContainer.PayType payType = PayContainer.PayType.valueOf(payTypeStr);
            if (payType == PayContainer.PayType.wechat && !mPayer.isWechatSupported()) {
                mListener.payFailed(PAY_FAILED_WX_NOT_SUPPORT);
            } else {
                mPayer.setOrderId(null);
                mPayer.setPaying(true);
                rePayFactoring(orderType, payType, payInfo);
            }
        }
    }

    private void rePayFactoring(final String orderId, final PayContainer.PayType payType, String payInfo){
        String schoolId = "";
        try{
            schoolId = CommonUserInfo.getInstance().getChildId();
        }catch (CommonUserInfo.UserInfoException e){
            ThrowableExtension.printStackTrace(e);
        }
        AppEngine.getInstance().getNetworkManager().payOrder(mContext,
                schoolId, orderId, payInfo, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onFailed(int errorNo, String errorMsg) {
                mListener.payFailed(PAY_FAILED_SERVER_ERROR);
            }

            @Override
            public void onSuccess(Object result) {
                // Passes the pay type as its name, while rePay passes the enum itself.
                mPayer.pay(result.toString(), payType.toString());
            }
        });
    }

    /**
     * Like rePayTastFactoring, but the order request carries no pay info.
     */
    public void rePayTast(final String orderId, String payTypeStr){
        if (mPayer.isPaying()) {
            mListener.payFailed(PAY_FAILED_BUSY);
        } else {
            final PayContainer.PayType payType = PayContainer.PayType.valueOf(payTypeStr);
            if (payType == PayContainer.PayType.wechat && !mPayer.isWechatSupported()) {
                mListener.payFailed(PAY_FAILED_WX_NOT_SUPPORT);
            } else {
                mPayer.setOrderId(null);
                mPayer.setPaying(true);
                rePay(orderId, payType);
            }
        }
    }

    private void rePay(final String orderId, final PayContainer.PayType payType){
        String schoolId = "";
        try{
            schoolId = CommonUserInfo.getInstance().getChildId();
        }catch (CommonUserInfo.UserInfoException e){
            ThrowableExtension.printStackTrace(e);
        }
        AppEngine.getInstance().getNetworkManager().payOrder(mContext,
                schoolId, orderId, null, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onFailed(int errorNo, String errorMsg) {
                mListener.payFailed(PAY_FAILED_SERVER_ERROR);
            }

            @Override
            public void onSuccess(Object result) {
                mPayer.pay(result.toString(), payType);
            }
        });
    }

    /**
     * Reads the Payer's flag, so it reflects payments started through any entry here.
     */
    public boolean isPaying(){
        return mPayer.isPaying();
    }

    /**
     * Forwards the WeChat result code unchanged to the Payer.
     */
    public void handleWXPayResult(int errCode){
        mPayer.handlePayResult(errCode);
    }

    /**
     * Forwards the union pay result string to the Payer.
     */
    public void handleUnionPayResult(String payResult){
        mPayer.handleResultStatus(payResult);
    }
}
