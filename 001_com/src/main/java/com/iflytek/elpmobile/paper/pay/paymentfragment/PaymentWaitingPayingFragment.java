/*
 * Shows a bundled web page for an order that is still waiting for payment, and acts on the order
 * status that the server reports. payRestart and cancelOder post messages to UIHandler, and
 * onFragmentResume issues a resume query; each goes through orderStateRequest, which queries the
 * order status and passes it to dealRePay, dealCancel or dealResume depending on the request kind.
 * These branch on the status to open the shared callback-state fragment with a status tag, start
 * payment again through OrderInfo, cancel the order, or show a toast. OrderInfo reports the
 * payment outcome back through the Payer.PayResultListener methods, which close the loading dialog
 * opened before a re-pay. onCreate must run first, because it builds the handler and OrderInfo and
 * reads every order field from the arguments.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.utils.pay.OrderInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentWaitingPayingFragment extends XZXWebBaseFragment implements Payer.PayResultListener{
    private static final String TAG = "PaymentWaitingPayingFra";
    private static final String PAY_WAITING_FRAGMENT = "paymentWaitingPayingFragment";
    /**
     * payResult compares the status against this value; on a match the fragment replaces itself
     * with a new waiting page.
     */
    private static final int PAY_CANCEL = -2;
    private String mURL = "file:///android_asset/zxb/H5Project/project/ZXB/Payment/html/payState.html";
    private FragmentManager mManager;
    private PaymentCallbackStateFragment mPaymentCallbackStateFragment;
    private UIHandler mUIHandler;
    private String price;
    private String state;
    private String id;
    private String payType;
    private OrderInfo mOrderInfo;
    private String mOrderId;
    private String mOtherInfo;
    /**
     * These three strings travel as dealType through orderStateRequest into its success callback,
     * where they choose the status handler.
     */
    private final String DEAL_RE_PAY = "rePay";
    private final String DEAL_CANCEL = "cancel";
    private final String DEAL_RESUME = "resume";
    /**
     * Set after the first pageDoneLoading, so the JavaScript call runs at most once per instance.
     */
    private boolean mIsLoaded = false;
    /**
     * onCreate overwrites this default with the INTENT_JUMP_FROM argument, which is null when that
     * key is absent.
     */
    private String mJumpFrom = "FROM_UNKNOWN";

    /**
     * Holds the fragment only weakly and runs on the looper of the thread that built it in
     * onCreate; each message kind maps to one orderStateRequest deal type.
     */
    class UIHandler extends Handler {
        private WeakReference<PaymentWaitingPayingFragment> mPayWaiting;
        public static final int MSG_PAY_CANCEL = 0X2;
        public static final int MSG_RE_PAY = 0X1;

        public UIHandler(PaymentWaitingPayingFragment search){
            mPayWaiting = new WeakReference<PaymentWaitingPayingFragment>(search);
        }

        @Override
        public void handleMessage(Message msg){
            // A message that arrives after the fragment has been collected is dropped.
            if (mPayWaiting.get() != null){
                switch (msg.what){
                    case MSG_RE_PAY:
                        orderStateRequest(DEAL_RE_PAY);
                        break;
                    case MSG_PAY_CANCEL:
                        orderStateRequest(DEAL_CANCEL);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Each resume sends a status query; dealResume acts only on cancelled, completed or failed
        // orders.
        orderStateRequest(DEAL_RESUME);
        // The payer is null-checked because isPaying can be true while no payer is set.
        if (mOrderInfo.isPaying()){
            if (mOrderInfo.getPayer() != null){
                mOrderInfo.getPayer().setPaying(false);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIHandler = new UIHandler(this);
        // This fragment is passed as the listener, so startPay, paySuccess, payFailed and
        // payResult receive OrderInfo's results.
        mOrderInfo = new OrderInfo(getActivity(),this);
        mManager = getActivity().getSupportFragmentManager();
        // One instance is reused as the target of every status jump made by this fragment.
        mPaymentCallbackStateFragment = new PaymentCallbackStateFragment();
        // getArguments and getActivity must be non-null here, or onCreate throws.
        mJumpFrom = getArguments().getString("INTENT_JUMP_FROM");

        price = getArguments().getString("money");
        state = getArguments().getString("state");
        id = getArguments().getString("itemId");
        payType = getArguments().getString("payType");
        mOrderId = getArguments().getString("orderId");
        mOtherInfo = getArguments().getString("otherInfo");
        Log.d(TAG, "onCreate: ===money="+price+"&state="+state+"&itemId="+id+"&payType="+payType+"&mOrderId="+mOrderId);
    }

    @Override
    protected void initUpperContainer() {

    }

    @Override
    protected String getHtmlPath() {
        return mURL;
    }

    /**
     * The request is posted instead of run directly, so orderStateRequest runs on the handler's
     * looper.
     */
    public final void payRestart(){
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_RE_PAY;
        mUIHandler.sendMessage(msg);
    }

    public final void cancelOder(){
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_PAY_CANCEL;
        mUIHandler.sendMessage(msg);
    }
    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
        if(!mIsLoaded){//此处做防二次调用处理
            if ("payWaiting".equals(state)){
                // For example, state "payWaiting" and price "30" give
                // javascript:setCallBackUI('payWaiting','30'); other states load the page without
                // this call.
                String loadUrl = String.format("javascript:setCallBackUI('%s','%s')", state, price);
                view.loadUrl(loadUrl);
            }
            // The flag flips to true after the first load, whatever the state.
            mIsLoaded = !mIsLoaded;
        }
    }

    private void orderStateRequest(final String dealType){
        // If the child id lookup throws, the query is sent with an empty filter.
        String filter = "";
        try {
            filter = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        AppEngine.getInstance().getNetworkManager().queryOrderStatus(getContext(), filter, mOrderId, new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object reply) {
                Log.d(TAG, "onSuccess: ==="+reply);
                // An empty reply returns silently, without a toast and without closing any dialog.
                if (reply == null || "".equals(reply)){//数据校验
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(reply.toString());
                    String orderStatus = jsonObj.optString("orderStatus");
                    if (DEAL_RE_PAY.equals(dealType)){
                        dealRePay(orderStatus);
                    }else if (DEAL_RESUME.equals(dealType)){
                        dealResume(orderStatus);
                    }else {//取消订单处理
                        dealCancel(orderStatus);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                // Every failure shows the same not-found toast, whatever the error code.
                CustomToast.showToast(getActivity(),"订单不存在",3000);
                Logger.error(TAG,"errorCode = "+errorCode+"&errorDescription="+errorDescription);
            }
        });
    }

    private void dealRePay(String orderStatus){
        if (TextUtils.equals("3",orderStatus)){//取消支付
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payCancel", mJumpFrom ,price);
        }else if (TextUtils.equals("1",orderStatus)){//订单已完成
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payAchievement",mJumpFrom ,mOrderInfo.mOrderId,mOtherInfo,price);
        }else if (TextUtils.equals("0",orderStatus)){//待支付
            // The dialog stays open until a listener callback (startPay, paySuccess, payFailed or
            // payResult) dismisses it.
            mLoadingDialog.show("正在去支付~", false);
            // Payment starts again for the same order id, payType and otherInfo that the fragment
            // received as arguments.
            mOrderInfo.rePayTastFactoring(mOrderId,payType,mOtherInfo);
            EventReporter.PaymentEvents.sendPayment1010(getActivity());
        }else if (TextUtils.equals("2",orderStatus)){//订单号错误
            CustomToast.showToast(getActivity(),"订单不存在",3000);
        }else if (TextUtils.equals("5",orderStatus)){//支付失败
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payFail", mJumpFrom,price);
        }else { // 订单状态查询中，请稍候~
            CustomToast.showToast(getActivity(),"订单状态查询中，请稍候～",3000);
        }
    }

    private void dealCancel(String orderStatus){
        if (TextUtils.equals("3",orderStatus)){//取消支付
            EventReporter.PaymentEvents.sendPayment1012(getActivity());
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payCancel", mJumpFrom ,price);
        }else if (TextUtils.equals("1",orderStatus)){//订单已完成
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payAchievement", mJumpFrom, mOrderInfo.mOrderId, mOtherInfo,price);
        }else if (TextUtils.equals("0",orderStatus)){//待支付
            EventReporter.PaymentEvents.sendPayment1012(getActivity());
            mOrderInfo.cancelOrder(mOrderId);
            // If the product fragment is still held by the manager, it is swapped back in and
            // PaymentActivity is notified through the dispatcher; otherwise the activity finishes.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            Fragment pre = getActivity().getSupportFragmentManager().findFragmentByTag("paymentProductFragment");
            if (pre == null){
                getActivity().finish();
            }else {
                PayFragmentUtils.replaceFragment(manager,pre, "paymentProductFragment");
                Message msg = new Message();
                msg.what = 52;
                MessageDispatcher dispatcher = (MessageDispatcher) AppEngine.getInstance().getManager((byte) 0);
                dispatcher.sendMessage(PaymentActivity.class, msg);
            }
        }else if (TextUtils.equals("2",orderStatus)){//订单号错误
            CustomToast.showToast(getActivity(), "订单不存在", 3000);
        }else if (TextUtils.equals("5",orderStatus)){//支付失败
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payFail",mJumpFrom,price);
        }else { // 订单状态查询中，请稍候~
            CustomToast.showToast(getActivity(), "订单状态查询中，请稍候～", 3000);
        }
    }


    /**
     * Unlike the re-pay and cancel handlers, this one shows no toast: a pending, wrong or unknown
     * status leaves the page as it is.
     */
    private void dealResume(String orderStatus){
        if (TextUtils.equals("3",orderStatus)){//取消支付
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payCancel", mJumpFrom ,price);
        }else if (TextUtils.equals("1",orderStatus)){//订单已完成
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payAchievement", mJumpFrom, mOrderInfo.mOrderId, mOtherInfo,price);
        }else if (TextUtils.equals("5",orderStatus)) {//支付失败
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payFail", mJumpFrom, price);
        }
    }

    @Override
    public void startPay() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void paySuccess() {
        mLoadingDialog.dismiss();
        PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payAchievement", mJumpFrom, mOrderInfo.mOrderId, mOtherInfo,price);
    }

    @Override
    public void payFailed(int errorCode) {
        mLoadingDialog.dismiss();
        // Only this error code leads to the failure page; every other code just closes the dialog.
        if(errorCode == 3){
            PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payFail", mJumpFrom, price);
        }
    }

    @Override
    public void cancelOrder(String result) {

    }

    @Override
    public void payResult(int status, String orderId) {
        mLoadingDialog.dismiss();
        // When the user cancels, a new waiting page is built for the order id that came back.
        if (status == PAY_CANCEL){
            jump2PayWaiting(orderId);
        }
        Log.d(TAG, "payResult:===="+status+"========"+orderId);
    }

    /**
     * The new arguments omit otherInfo and INTENT_JUMP_FROM, so the new instance reads both as
     * null in onCreate.
     */
    private void jump2PayWaiting(String orderId){
        FragmentManager manager = getActivity().getSupportFragmentManager();
        PaymentWaitingPayingFragment payFragment = new PaymentWaitingPayingFragment();
        String price = getArguments().getString("money");
        Bundle args = new Bundle();
        args.putString("money", price);
        args.putString("state", "payWaiting");
        args.putString("payType", payType);
        args.putString("itemId", id);
        args.putString("orderId", orderId);
        payFragment.setArguments(args);
        PayFragmentUtils.replaceFragment(manager,payFragment, PAY_WAITING_FRAGMENT);
    }
}
