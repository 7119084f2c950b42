/*
 * Runs the direct-pay page and then confirms the order status with the server. `startDirectPay`
 * stores the url and order id and opens `PocketDirectPayActivity`. `showCheckPayDialog` offers two
 * buttons, both leading to `restartPayCheck`, which resets the retry counter, shows loading and
 * queries the order. The outcome reaches `payCallback`: `paySuccess` for a paid order, or
 * `onPayDataResult` when the listener supports it. The context must be an Activity, because the
 * status query casts it to one.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

public class PocketDirectHelper {
    private String payUrl;
    private String orderId;
    private Context context;
    private LoadingDialog loadingDialog;
    private PayContainer.PayType payType;
    private Payer.PayEventListener payCallback;
    private Handler mainHandler;
    /**
     * `restartPayCheck` resets `retryCount` to 0 and each query increments it first. In retry
     * mode, repeated network failures give counts 1 to 6, i.e. one request plus five retries one
     * second apart, before the counter passes 5 and the helper gives up.
     */
    private static final int maxRetryCount = 5;
    private int retryCount = 1;

    public PocketDirectHelper(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setPayType(PayContainer.PayType payType) {
        this.payType = payType;
    }

    public void setPayCallback(Payer.PayEventListener payCallback) {
        this.payCallback = payCallback;
    }

    public boolean isWechatPay() {
        return payType == PayContainer.PayType.wechat;
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        // The dialog has no timeout, so every query path must call `hideLoading` itself.
        loadingDialog.showWithoutTimeout(context.getString(R.string.str_p_opering_text), false);
    }

    private void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * 开起口袋直连支付页面
     */
    public void startDirectPay(String url, String orderId) {
        // Stops the host activity's own loading indicator before the pay page takes over.
        if (context instanceof BaseLoadingActivity) {
            ((BaseLoadingActivity) context).stopLocalLoading();
        }
        payUrl = url;
        this.orderId = orderId;
        // An empty url still stores the order id for later status checks, but no pay page is
        // opened.
        if (!TextUtils.isEmpty(payUrl)) {
            PocketDirectPayActivity.launch(context, payUrl, "支付");
        }
    }

    public void showCheckPayDialog() {
        String title = context.getString(R.string.str_p_kindly_reminder);
        String btn1 = context.getString(R.string.str_p_pay_success);
        String msg = context.getString(R.string.str_p_pay_failure);
        String btn2 = context.getString(R.string.str_p_pay_status);
        // The first button checks once and reports failure on a network error. The second retries
        // network errors and shows a hint when the server reports the order unpaid. The dialog
        // cannot be cancelled, so the user must pick one.
        MessageBox.createDialog(
                context,
                title,
                msg,
                btn1,
                btn2,
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        restartPayCheck(false);
                    }
                },
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        restartPayCheck(true);
                    }
                }
        ).setCancelable(false);
    }

    private void notifyPaySuccess() {
        if (payCallback != null)
            payCallback.paySuccess();
    }

    private void notifyPayFailed() {
        // Only listeners implementing `PayDataResultListener` hear about failure; a plain
        // `PayEventListener` gets no call.
        if (payCallback instanceof Payer.PayDataResultListener) {
            Integer resultCode = new Integer(-2);
            ((Payer.PayDataResultListener) payCallback).onPayDataResult(4, resultCode, orderId);
        }
    }

    private void restartPayCheck(boolean retry) {
        retryCount = 0;
        showLoading();
        queryPayStatus(retry);
    }

    private void queryPayStatus(final boolean retry) {
        retryCount++;
        CourseApi.getOrderStatus((Activity) context, orderId, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                hideLoading();
                // Any other body, including an empty one, is treated as unpaid and reported as a
                // failure.
                if (TextUtils.equals("1", result)) // 1为支付成功
                    notifyPaySuccess();
                else {
                    notifyPayFailed();
                    if (retry) {
                        CommonUtils.showToastRes(context, R.string.str_p_check_sure_pay_success);
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int error, String strErr) {
                // In retry mode, each failure reschedules the query on the main handler after 1000
                // ms until the limit is passed. The final failure then shows a contact-support
                // toast without calling `notifyPayFailed`.
                if (retry) {
                    if (retryCount <= maxRetryCount)
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryPayStatus(retry);
                            }
                        }, 1000);
                    else {
                        hideLoading();
                        CommonUtils.showToastShort(context, context.getResources().getString(R.string.str_p_please_contact_custom_service_sure_order));
                    }
                } else {
                    hideLoading();
                    notifyPayFailed();
                }
            }
        });
    }
}
