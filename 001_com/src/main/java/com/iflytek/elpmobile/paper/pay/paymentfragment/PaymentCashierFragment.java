/*
 * Runs the cashier step of a payment: a local HTML page shows the amount and order details, and
 * payAction takes the chosen pay type as the first entry of its list. That choice goes through
 * UIHandler to goPay, which builds an OrderInfo and commits the payment with this fragment as its
 * result listener. The Payer callbacks then close the loading dialog, open the waiting fragment,
 * or hand a shared PaymentCallbackStateFragment a state such as payAchievement or payFail.
 * isClickPayButton marks a payment in progress: while it is set, it blocks new pay requests and
 * the leave dialog, until startPay or payFailed clears it.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.VipAgreementActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.pay.OrderInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCashierFragment extends XZXWebBaseFragment implements Payer.PayResultListener, PaymentActivity.FragmentBackListener {

    private static final String TAG = "PaymentCashierFragmentX";
    /**
     * Tag under which jump2PayWaiting places the waiting fragment.
     */
    private static final String PAY_WAITING_FRAGMENT = "paymentWaitingPayingFragment";
    /**
     * Result codes handled in payResult: -1 shows a toast and -2 opens the waiting fragment.
     */
    private static final int WECHAT_LOGIN_TIMEOUT = -1;
    private static final int PAY_CANCEL = -2;

    private String mURL = "file:///android_asset/zxb/H5Project/project/ZXB/Payment/html/payment.html";
    private boolean mIsLoaded = false;
    /**
     * Null until the first goPay and replaced by each later one; onFragmentResume checks for null
     * before using its order id.
     */
    private OrderInfo mOrderInfo;
    private String money;
    private String itemId;
    private String payType;
    private String userVoucherId;

    private UIHandler mUIHandler;

    //订单信息
    private String mOtherInfo;
    //支付成功跳转相应状态
    private PaymentCallbackStateFragment mPaymentCallbackStateFragment;
    private FragmentManager mManager;
    //是否已经点击了微信或者支付宝初始按钮
    private boolean isClickPayButton = false;

    //跳板的状态,prepage跳转过来的id
    private String mJumpFrom = "FROM_UNKNOWN";

    /**
     * Holds the fragment weakly; MSG_MESSAGE_BOX opens the leave dialog, and MSG_GO_PAY starts a
     * payment with the stored payType, itemId and userVoucherId.
     */
    class UIHandler extends Handler {
        private WeakReference<PaymentCashierFragment> mCashierFragment;
        public static final int MSG_MESSAGE_BOX = 1;
        public static final int MSG_GO_PAY = 0;

        public UIHandler(PaymentCashierFragment frag) {
            mCashierFragment = new WeakReference<PaymentCashierFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            PaymentCashierFragment fragment = mCashierFragment.get();
            if (null == fragment) {
                return;
            }

            switch (msg.what) {
                case MSG_MESSAGE_BOX:
                    popupMessageBox();
                    break;
                case MSG_GO_PAY:
                    // Records the click with its origin, shows the loading dialog while the
                    // network request runs, then commits the payment.
                    OperateRecord.recordPayClick(mJumpFrom);
                    //点击支付按钮请求网络时显示菊花
                    mLoadingDialog.show("", false);
                    Log.d(TAG, "handleMessage: payType=" + payType + "&&itemId=" + itemId + "&&userVoucherId=" + userVoucherId);
                    goPay(payType, itemId, userVoucherId);
                    break;
            }
        }
    }

    @Override
    public void onBackForward() {
        // Called by PaymentActivity as the registered back listener, and opens the same dialog
        // that backAction posts through the handler.
        popupMessageBox();
    }

    @Override
    public void onAttach(Activity activity) {
        ((PaymentActivity) getActivity()).setBackListener(this);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        ((PaymentActivity) getActivity()).setBackListener(null);
        super.onDetach();
    }

    //弹出对话框让用户确定是否退出
    private void popupMessageBox() {
        // No dialog appears while a payment is in progress or while the fragment is hidden, so
        // back presses then have no effect here.
        if (!isClickPayButton) {
            //当前Fragment 可见
            if (isVisible()) {
                MessageBox.Command okCmd = new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        //如果当前有多个fragment
                        if (!CollectionUtils.isEmpty(getActivity().getSupportFragmentManager().getFragments())
                                && getActivity().getSupportFragmentManager().getFragments().size() > 1) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            getActivity().finish();
                        }
                    }
                };
                MessageBox.Command cancelCmd = new MessageBox.Command() {
                    @Override
                    public void commandHandler() {

                    }
                };
                MessageBox.createDialog(getActivity(), "", "", "", "", okCmd, cancelCmd, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIHandler = new UIHandler(this);
        // A single callback-state fragment is made here and reused for every state jump from this
        // cashier.
        mPaymentCallbackStateFragment = new PaymentCallbackStateFragment();
        mManager = getActivity().getSupportFragmentManager();

        // Order context from the arguments; money must parse as a number in goPay, and all of
        // these are passed on to the waiting fragment.
        money = getArguments().getString("money");
        itemId = getArguments().getString("itemId");
        mOtherInfo = getArguments().getString("otherInfo");
        userVoucherId = getArguments().getString("userVoucherId");
        mJumpFrom = getArguments().getString("INTENT_JUMP_FROM");
    }

    @Override
    protected String getHtmlPath() {
        return mURL;
    }

    @Override
    public void backAction() {
        // Goes through the handler like the pay request, so the dialog opens on the main thread.
        Message message = mUIHandler.obtainMessage();
        message.what = UIHandler.MSG_MESSAGE_BOX;
        mUIHandler.sendMessage(message);
    }

    public final void viewZXBProtocol() {
        Intent intent = new Intent(getContext(), VipAgreementActivity.class);
        getContext().startActivity(intent);
    }

    public final void payAction(ArrayList<String> params) {
        // Ignored when the list is null or empty or a payment is already in progress; only the
        // first entry, the pay type, is used.
        if (params != null && params.size() > 0 && !isClickPayButton) {
            payType = params.get(0);
            Message message = mUIHandler.obtainMessage();
            message.what = UIHandler.MSG_GO_PAY;
            mUIHandler.sendMessage(message);
        }
    }

    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
        if (!mIsLoaded) {
            if (getArguments() != null) {
                // Sends the money and order info from the arguments into the page once, as two
                // quoted string arguments.
                view.loadUrl(String.format("javascript:checkoutCounterSetOrderDetail('%s','%s')", getArguments().getString("money"), getArguments().getString("orderInfo")));
            }
            mIsLoaded = !mIsLoaded;
        }
    }

    @Override
    protected void initUpperContainer() {

    }

    @Override
    public void startPay() {
        // The payer has started, so the flag is cleared to let the user leave or pay again, and
        // the loading dialog closes.
        isClickPayButton = false;
        mLoadingDialog.dismiss();
    }

    @Override
    public void paySuccess() {
        //支付成功关闭进度条
        mLoadingDialog.dismiss();
        Message message = new Message();
        message.what = 34;
        ((MessageDispatcher) AppEngine.getInstance().getMessageDispatcher((byte) 0)).broadcast(message);
        // Opens the result page with the full argument set that payAchievement uses: origin, order
        // id, order info and money.
        PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payAchievement", mJumpFrom, mOrderInfo.mOrderId, mOtherInfo, money);
    }

    @Override
    public void payFailed(int errorCode) {
        mLoadingDialog.dismiss();
        isClickPayButton = false;
        // Only error code 3 opens the failure page; any other code just closes the dialog and
        // allows another try.
        if (errorCode == 3) {
            //三个参数跳转just for 购买ui界面
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payFail", mJumpFrom, money);
        }
    }

    //取消订单
    @Override
    public void cancelOrder(String orderId) {

    }

    @Override
    public void payResult(int error, String orderId) {
        //支付进度条停止转
        mLoadingDialog.dismiss();
        Log.d(TAG, "payResult: &&resultCode=" + error + "&&itemId=" + itemId + "&orderId=" + orderId);
        // -2 leads to the waiting fragment with this order id rather than to a cancel page, -1
        // shows a toast, and any other code only closes the loading dialog.
        if (error == PAY_CANCEL) {
            //跳转至等待确认界面
            jump2PayWaiting(orderId);
        } else if (error == WECHAT_LOGIN_TIMEOUT) {
            CustomToast.showToast(getActivity(), "", 3000);
        }
    }

    /**
     * The WeChat pay result of this order (message 25, WeChat's code): 0 is paid, any other code
     * goes the way of the other channels' failures (payResult with the code).
     */
    public void wechatPayResult(int resultCode) {
        if (resultCode == 0) {
            paySuccess();
        } else {
            // For example, a code of -2 reaches payResult and opens the waiting fragment; the
            // order id is null if no order was built.
            payResult(resultCode, mOrderInfo != null ? mOrderInfo.mOrderId : null);
        }
    }

    private void jump2PayWaiting(String orderId) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        PaymentWaitingPayingFragment fragment = new PaymentWaitingPayingFragment();
        //参数传递
        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        bundle.putString("state", "payWaiting");
        bundle.putString("payType", payType);
        bundle.putString("itemId", itemId);
        bundle.putString("orderId", orderId);
        bundle.putString("userVoucherId", userVoucherId);
        bundle.putString("otherInfo", mOtherInfo);
        bundle.putString("INTENT_JUMP_FROM", mJumpFrom);
        fragment.setArguments(bundle);

        PayFragmentUtils.replaceFragment(manager, fragment, PAY_WAITING_FRAGMENT);
    }

    // 待确认支付信息请求
    @Override
    public void onFragmentResume() {
        // Once a payment has been committed, each resume asks the server for the order status, and
        // that status decides the next page; before the first goPay nothing is queried.
        if (mOrderInfo != null && mOrderInfo.mOrderId != null) {
            orderStateRequest(mOrderInfo.mOrderId);
        }
        super.onFragmentResume();
    }

    /**
     * 从待确认状态请求支付需跳转的状态
     *
     * @param orderId
     */
    private void orderStateRequest(final String orderId) {
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        AppEngine.getInstance().getNetworkManager().queryOrderStatus(getContext(), childId, orderId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "onSuccess: ===" + response.toString());
                //请求结果不为空
                if (response != null && !"".equals(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String state = jsonObject.optString("orderStatus");
                        dealResume(state, orderId);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFailed(int error, String description) {
                // A failed query shows a toast and logs the error, and the cashier stays as it is.
                CustomToast.showToast(getActivity(), "", 3000);
                Logger.error(TAG, "errorCode = " + error + "&errorDescription=" + description);
            }
        });
    }

    private void dealResume(String state, String orderId) {
        // Maps the server order status to a page: "3" cancel, "1" success, "0" waiting, "5"
        // failure; any other value leaves the cashier unchanged.
        if (TextUtils.equals("3", state)) {
            //用户取消支付,跳转至支付取消状态
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payCancel", mJumpFrom, money);
        } else if (TextUtils.equals("1", state)) {
            //成功
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payAchievement", mJumpFrom, mOrderInfo.mOrderId, mOtherInfo, money);
        } else if (TextUtils.equals("0", state)) {
            //支付中
            jump2PayWaiting(orderId);
        } else if (TextUtils.equals("5", state)) {
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payFail", mJumpFrom, money);
        }
    }

    /**
     * 跳转到相应的页面开始支付
     *
     * @param payType    支付类型
     * @param itemId     课程ID
     * @param voucherId  代金券ID
     */
    private void goPay(String payType, String itemId, String voucherId) {
        mOrderInfo = new OrderInfo(getActivity(), this);
        try {
            // A positive amount marks a paid order, e.g. "0.01" gives true and "0" gives false; a
            // non-numeric money string shows a toast and leaves the flag unchanged.
            boolean isPay = Double.parseDouble(money) > 0.0f;
            // payAction posts only while the flag is false, so this flip marks the payment as in
            // progress until startPay or payFailed clears it.
            isClickPayButton = !isClickPayButton;
            mOrderInfo.commitPayTaskForXZX(payType, itemId, voucherId, isPay, mOtherInfo);
        } catch (NumberFormatException e) {
            CustomToast.showToast(mContext, "", 1);
        }
    }
}
