/*
 * Shows the outcome of a payment in a local HTML page and drives that page through JavaScript
 * calls. When the page first finishes loading, pageDoneLoading reads the state, money, order id
 * and origin from the fragment arguments. It then either calls setCallBackUI at once or first
 * refreshes VIP data through updateUserInfoAndChangeViews, whose network callback makes that call.
 * A successful purchase is also reported to the server by paySuccessCallBack, which may show a
 * share dialog. The other public methods leave this page: buyRestart goes back to a product or
 * cashier fragment through the UIHandler, and the rest finish the activity.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.VipInfo;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.widget.GoShareDialog;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PaymentCallbackStateFragment extends XZXWebBaseFragment {

    private static final String TAG = "PaymentCallbackStateFra";

    /**
     * Local asset page that getHtmlPath hands to the base fragment to load.
     */
    private String mURL = "file:///android_asset/zxb/H5Project/project/ZXB/Payment/html/payState.html";
    /**
     * Set to true after the first pageDoneLoading, so the arguments are applied to the page only
     * once per instance even if the page loads again.
     */
    private boolean mIsLoaded = false;
    //跳转至当前页面的当前状态
    private String state;
    //已缴金额
    private String money;
    /**
     * Filled from the VIP info response and passed unquoted as the second setCallBackUI argument
     * for cardPaySuccess.
     */
    private long vipEndTime;

    private UIHandler mUIHandler;

    //跳板的状态,prepage跳转过来的id
    private String mJumpFrom = "FROM_UNKNOWN";
    //otherInfo
    private String mOtherInfo;

    /**
     * Created on the first share response that asks to be shown, then reused for later ones.
     */
    private GoShareDialog mGoShareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that buyRestart has a handler to post to for the whole life of the
        // fragment.
        mUIHandler = new UIHandler(this);

        // Passed to notifyPaySuccess together with the order id; this line needs the fragment's
        // arguments to be set before onCreate.
        mOtherInfo = getArguments().getString("otherInfo");
    }

    /**
     * Holds the fragment only weakly and drops any message that arrives after the fragment has
     * been collected.
     */
    class UIHandler extends Handler {
        private WeakReference<PaymentCallbackStateFragment> wrPayCallback;
        public static final int MSG_TO_PRODUCT_FRAGMENT = 3;

        public UIHandler(PaymentCallbackStateFragment frag) {
            wrPayCallback = new WeakReference<PaymentCallbackStateFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            PaymentCallbackStateFragment frag = wrPayCallback.get();
            if (frag == null) {
                return;
            }

            switch (msg.what) {
                case MSG_TO_PRODUCT_FRAGMENT:
                    //如果购买课程fragment存在
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    Fragment paymentProductF = getActivity().getSupportFragmentManager().findFragmentByTag("paymentProductFragment");
                    if (paymentProductF != null) {
                        // Replacing with the existing product fragment returns the user to the
                        // course choice, and message 52 then goes to PaymentActivity through the
                        // dispatcher.
                        PayFragmentUtils.replaceFragment(fragmentManager, paymentProductF, "paymentProductFragment");

                        Message message = new Message();
                        message.what = 52;
                        ((MessageDispatcher) AppEngine.getInstance().getMessageDispatcher((byte) 0)).sendMessage(PaymentActivity.class, message);
                    } else {
                        //否则回到收银台
                        Fragment cashierFragment = getActivity().getSupportFragmentManager().findFragmentByTag("paymentCashierFragment");
                        // Falls back to the cashier; if neither tag is found, the message does
                        // nothing.
                        if (cashierFragment != null) {
                            PayFragmentUtils.replaceFragment(fragmentManager, cashierFragment, "paymentCashierFragment");
                        }
                    }
                    break;
            }
        }

    }

    @Override
    protected String getHtmlPath() {
        return mURL;
    }

    /**
     * 跳转至成绩分析
     */
    public final void jump2ScoreAnalyst() {
        ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(getActivity());
        // 跳转成绩分析之后需要关闭支付界面
        getActivity().finish();
    }

    /**
     * 继续购买
     */
    public final void buyRestart() {
        // Navigation is posted to UIHandler, which was created on the main thread in onCreate, so
        // the fragment switch runs in a later pass of that thread's loop.
        Message message = mUIHandler.obtainMessage();
        message.what = UIHandler.MSG_TO_PRODUCT_FRAGMENT;
        mUIHandler.sendMessage(message);
    }

    /**
     * zxbUI界面
     */
    public final void back2MyZXB() {
        // Sends message 53 to ZhixuebaoWholeActivity through the dispatcher before closing the
        // payment screen.
        Message message = new Message();
        message.what = 53;
        ((MessageDispatcher) AppEngine.getInstance().getMessageDispatcher((byte) 0)).sendMessage(ZhixuebaoWholeActivity.class, message);
        getActivity().finish();
    }

    public final void back2HomePractice() {
        getActivity().finish();
    }

    public void updateUserInfoAndChangeViews() {
        // Stays empty if the user info lookup throws, and the request is still sent with it.
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        AppEngine.getInstance().getNetworkManager().requestVipInfo(mContext, childId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // If the response has no vipInfo object, the optLong call below throws and the
                    // empty catch ends the callback without any page update.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    //请求成功更新用户信息
                    JSONObject vipInfoJsonObject = jsonObject.optJSONObject("vipInfo");
                    long beginT = vipInfoJsonObject.optLong("vipBeginTime");
                    vipEndTime = vipInfoJsonObject.optLong("vipEndTime");
                    int level = vipInfoJsonObject.optInt("vipLevel");
                    VipInfo vipInfo = new VipInfo();
                    vipInfo.setVipBeginTime(beginT);
                    vipInfo.setVipEndTime(vipEndTime);
                    vipInfo.setVipLevel(level);

                    // The parsed values are written into the shared UserConfig VIP info, and
                    // message 34 is then broadcast through the dispatcher.
                    UserConfig.getInstance().getVipInfo().setVipBeginTime(beginT);
                    UserConfig.getInstance().getVipInfo().setVipEndTime(vipEndTime);
                    UserConfig.getInstance().getVipInfo().setVipLevel(level);

                    Message message = new Message();
                    message.what = 34;
                    ((MessageDispatcher) AppEngine.getInstance().getMessageDispatcher((byte) 0)).broadcast(message);

                    // For a card payment the page gets the fresh end time, e.g.
                    // setCallBackUI('cardPaySuccess',123, 'FROM_UNKNOWN') when vipEndTime is 123.
                    if (TextUtils.equals(state, "cardPaySuccess")) {
                        mWebView.loadUrl(String.format("javascript:setCallBackUI('%s',%s, '%s')", state, vipEndTime, mJumpFrom));
                    }

                    //记录开通vip
                    if (TextUtils.equals(state, "payAchievement")) {
                        // Only levels above 1 are recorded, and the level is remapped for the
                        // record: 2 becomes "1", 3 becomes "0", and any higher level, e.g. 4,
                        // stays "4".
                        if (level > 1) {
                            String vipType = String.valueOf(level);
                            if (level == 2) {
                                vipType = String.valueOf(1);
                            } else if (level == 3) {
                                vipType = String.valueOf(0);
                            }
                            OperateRecord.recordOpenVip(money, vipType, mJumpFrom);
                        }

                        // String.format writes the null as the text null, so the page receives a
                        // JavaScript null as the second argument.
                        mWebView.loadUrl(String.format("javascript:setCallBackUI('%s',%s, '%s')", state, null, mJumpFrom));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int error, String description) {

            }
        });
    }

    @Override
    protected void initUpperContainer() {

    }

    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
        if (!mIsLoaded) {
            //payAchievement/trailAchievement/cardPaySuccess/payFail/payCancel
            mJumpFrom = getArguments().getString("INTENT_JUMP_FROM");
            state = getArguments().getString("state");
            // Defaults to "0" when absent; it is used only for the VIP-open record.
            money = getArguments().getString("money", "0");
            long trialTime = getArguments().getLong("trialTime");
            // payCancel and payFail update the page at once with a null second argument, while the
            // other states need the VIP refresh first.
            if (TextUtils.equals(state, "payCancel")) {
                String url1 = String.format("javascript:setCallBackUI('%s', %s, '%s')", state, null, mJumpFrom);
                view.loadUrl(url1);
            } else if (TextUtils.equals(state, "payAchievement")) {
                // Starts the VIP refresh, whose callback later updates the page; the success
                // notification below runs alongside it and does not wait for it.
                updateUserInfoAndChangeViews();
                String orderId = getArguments().getString("orderId");
                //支付成功回调
                paySuccessCallBack(orderId, mOtherInfo);
                //清除支付标志
                String childId = "";
                try {
                    childId = CommonUserInfo.getInstance().getChildId();
                } catch (CommonUserInfo.UserInfoException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                PrefsStore.putBoolean2("false" + childId, false);
                PrefsStore.putBoolean2("false" + childId, false);
            } else if (TextUtils.equals(state, "payFail")) {
                String url1 = String.format("javascript:setCallBackUI('%s', %s, '%s')", state, null, mJumpFrom);
                view.loadUrl(url1);
            } else if (TextUtils.equals(state, "trailAchievement")) {
                updateUserInfoAndChangeViews();//更新用户信息
                // A trial shows its length from the trialTime argument (0 when absent) straight
                // away while the refresh continues.
                String url1 = String.format("javascript:setCallBackUI('%s',%s, '%s')", state, trialTime, mJumpFrom);
                view.loadUrl(url1);
            } else if (TextUtils.equals(state, "cardPaySuccess")) {
                // This page update comes only from the refresh callback, because it needs the new
                // VIP end time.
                updateUserInfoAndChangeViews();
            }
            // This branch runs only while the flag is false, so this line always sets it to true.
            mIsLoaded = !mIsLoaded;
        }
    }

    private void paySuccessCallBack(String orderId, String otherInfo) {
        AppEngine.getInstance().getNetworkManager().notifyPaySuccess(mContext, orderId, otherInfo, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                // Only a String response is parsed, and the dialog appears only when the parsed
                // data asks for it, the host activity is still alive and the dialog is not already
                // on screen.
                if (object instanceof String) {
                    if (isActivityActive()) {
                        GoShareDialog.GoShareInfo data = GoShareDialog.GoShareInfo.parseShareData((String) object);
                        if (data.isShow()) {
                            if (null == mGoShareDialog) {
                                mGoShareDialog = new GoShareDialog(mContext);
                            }
                            if (!mGoShareDialog.isShowing()) {
                                mGoShareDialog.showShareInfo(data);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int error, String description) {
            }
        });
    }

    private boolean isActivityActive() {
        boolean isActive = false;
        // mContext is cast to an Activity; isDestroyed exists only from API 17 (JELLY_BEAN_MR1),
        // so older versions check only isFinishing.
        Activity activity = (Activity) mContext;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isActive = activity != null && !activity.isFinishing();
        } else {
            isActive = activity != null && !activity.isDestroyed() && !activity.isFinishing();
        }
        return isActive;
    }

}
