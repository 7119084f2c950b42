/*
 * Hosts the payment flow as fragments in one activity. Every launcher starts it only when the tab
 * configuration does not hide the VIP section. onCreateActivity picks one of three screens:
 * FROM_TRIAL_FRAGMENT as jump source shows the trial-success state fragment, an intent carrying
 * orderInfo goes straight to the cashier fragment with all extras as its arguments, and anything
 * else shows the product fragment on the tab named by INTENT_FRAGMENT_INDEX. onNewIntent makes the
 * same choice for a reused instance, and PayLogHelper is rebuilt with the current jump source for
 * logging. Handler messages forward pay results to the cashier fragment and delayed refreshes to
 * the product fragment, both found by tag.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PayFragmentUtils;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentCallbackStateFragment;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentCashierFragment;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentProductFragment;

/**
 * 支付首页
 */

public class PaymentActivity extends BaseFragmentActivity{

    /**
     * Key of the jump source in the launch intent; the value is also copied into each fragment's
     * arguments.
     */
    public static final String INTENT_JUMP_FROM = "INTENT_JUMP_FROM";
    public static final String INTENT_FRAGMENT_INDEX = "INTENT_FRAGMENT_INDEX";
    /**
     * Stays FROM_UNKNOWN when the intent carries no jump source.
     */
    private String mJumpFrom = FROM_UNKNOWN;
    /**
     * Jump-source values equal their own names; in this class only FROM_TRIAL_FRAGMENT changes
     * which screen opens, and the others are only passed on to fragments and PayLogHelper.
     */
    public static final String FROM_EXPORT_REPORT = "FROM_EXPORT_REPORT";
    public static final String FROM_STUDY_SITUATION = "FROM_STUDY_SITUATION";
    public static final String FROM_ERRORBOOK = "FROM_ERRORBOOK";
    public static final String FROM_ERROR_BOOK_DOWNLOAD = "FROM_ERROR_BOOK_DOWNLOAD";
    public static final String FROM_TEACHER_MESSAGE = "FROM_TEACHER_MESSAGE";
    public static final String FROM_IMPROVE_PRACTICE = "FROM_IMPROVE_PRACTICE";
    public static final String FROM_UNKNOWN = "FROM_UNKNOWN";
    public static final String FROM_VIP_INTRODUCTION = "FROM_VIP_INTRODUCTION";
    public static final String FROM_PAYHISTORY_ACTIVITY = "FROM_PAYHISTORY_ACTIVITY";
    public static final String FROM_RECOMMAND_VIDEO = "FROM_RECOMMAND_VIDEO";
    public static final String FROM_VIDEO_STUDY = "FROM_VIDEO_STUDY";
    public static final String FROM_ENHANCED_VOLUME = "FROM_ENHANCED_VOLUME";
    public static final String FROM_INDIVIDUALIZED_LEARN = "FROM_INDIVIDUALIZED_LEARN";
    public static final String FROM_COUPON_DIALOG = "FROM_COUPON_DIALOG";
    public static final String FROM_RENEWAL_VIP = "FROM_RENEWAL_VIP";
    public static final String FROM_PK_SCORE = "FROM_PK_SCORE";
    public static final String FROM_TRIAL_FRAGMENT = "FROM_TRIAL_FRAGMENT";
    /**
     * Key of the trial time, a long, read only by jump2TrialSuccess.
     */
    public static final String TRAIL_TRIALTIME = "TRAIL_TRIALTIME";
    public static final String FROM_BANNER = "FROM_BANNER";
    /**
     * Fragment tags; onMessage finds fragments by these, so they must match the tags given to
     * replaceFragment.
     */
    public static final String PAY_PRODUCT_FRAGMENT = "paymentProductFragment";
    public static final String PAY_CASHIER_FRAGMENT = "paymentCashierFragment";

    public static final String FROM_VOLUME_STORAGE = "FROM_VOLUME_STORAGE";
    public static final String FROM_LEAFLET = "FROM_LEAFLET";
    public static final String FROM_TOPIC_PARSE_ACTIVITY = "FROM_TOPIC_PARSE_ACTIVITY";
    public static final String FROM_BRUSHING = "FROM_BRUSHING";
    public static final String FROM_NEW_SAMPLE = "FROM_NEW_SAMPLE";
    private final static String TAG = "PaymentActivity";

    public static final String PARENT_GUIDE_BASE = "PARENT_GUIDE_BASE";

    /**
     * Implemented by a fragment that wants the back press; onBackPressed calls only this listener.
     */
    public interface FragmentBackListener{
        public void onBackForward();
    }

    /**
     * Compared in onActivityResult to pick out the voucher dialog's result.
     */
    public static final int VOUCHER_DIALOG_REQUEST_CODE = 256;

    private PayLogHelper mLogHelper;

    public enum VIP_TYPE{
        silver,
        gold
    }
    /**
     * Tab positions passed in INTENT_FRAGMENT_INDEX; initView uses the gold tab when no index is
     * given.
     */
    public static final int SILVER_VIP_TAB_IDX = 0;
    public static final int GOLD_VIP_TAB_IDX = 1;

    private FragmentBackListener backListener;
    /**
     * Used only to delay the product page refresh in onMessage.
     */
    private Handler mHandler = new Handler();

    /**
     * When the configuration hides the VIP section, the call does nothing and the caller gets no
     * signal.
     */
    public static void launch(Context context, String jumpFrom){
        //如果隐藏VIP课程，那么就不能进入到该界面
        if (!UserConfig.getInstance().getTabConfigInfo().isHideMyZhiXueBao()){
            Intent intent = new Intent(context, PaymentActivity.class);
            intent.putExtra(INTENT_JUMP_FROM, jumpFrom);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }


    /** The name the VIP introduction uses for launch. */
    public static void start(Context context, String jumpFrom, int fragmentIndex) {
        // Same behaviour as the three-argument launch, including the hidden-section check.
        launch(context, jumpFrom, fragmentIndex);
    }

    public static void launch(Context context, String jumpFrom, int fragmentIndex){
        //如果隐藏VIP课程，那么就不能进入到该界面
        if (!UserConfig.getInstance().getTabConfigInfo().isHideMyZhiXueBao()){
            Intent intent = new Intent(context, PaymentActivity.class);
            intent.putExtra(INTENT_JUMP_FROM, jumpFrom);
            intent.putExtra(INTENT_FRAGMENT_INDEX, fragmentIndex);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * The trial screen opens only when jumpFrom is FROM_TRIAL_FRAGMENT; with any other source the
     * trial time is ignored and the product page is shown.
     */
    public static void launch4TrialSuccess(Context context, String jumpFrom, long trialTime){
        //如果隐藏VIP课程，那么就不能进入到该界面
        if (!UserConfig.getInstance().getTabConfigInfo().isHideMyZhiXueBao()){
            Intent intent = new Intent(context, PaymentActivity.class);
            intent.putExtra(INTENT_JUMP_FROM, jumpFrom);
            intent.putExtra(TRAIL_TRIALTIME, trialTime);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Having "orderInfo" in the extras is what sends onCreateActivity to the cashier; every value
     * placed here reaches the cashier fragment as an argument.
     */
    public static void launchCashier(Context context, String itemId, String money, String orderInfo, String jumpFrom, String otherInfo){
        //如果隐藏VIP课程，那么就不能进入到该界面
        if (!UserConfig.getInstance().getTabConfigInfo().isHideMyZhiXueBao()){
            Intent intent = new Intent(context, PaymentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("money", money);
            bundle.putString("orderInfo", orderInfo);
            bundle.putString(INTENT_JUMP_FROM, jumpFrom);
            bundle.putString("itemId", itemId);
            bundle.putString("otherInfo", otherInfo);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.paper_payment_activity);
        Intent intent = getIntent();
        // Without this extra mJumpFrom keeps FROM_UNKNOWN, so the product page is chosen.
        if (intent.hasExtra(INTENT_JUMP_FROM)){
            mJumpFrom = intent.getStringExtra(INTENT_JUMP_FROM);
        }
        // The log helper is built after the jump source is known, since it takes that source.
        mLogHelper = new PayLogHelper(this, mJumpFrom);
        // The trial check comes first, so a trial intent that also carries orderInfo still opens
        // the trial screen.
        if (mJumpFrom.equals(FROM_TRIAL_FRAGMENT)) {
            jump2TrialSuccess();
        } else if (intent.hasExtra("orderInfo")){//一步到位的支付方式
           if (intent.getExtras() !=null){
               jump2Cashier(intent.getExtras());
           }else {
               initView(intent);
           }
        }else {
            initView(intent);
        }
    }

    /**
     * 体验试用成功
     */
    private void jump2TrialSuccess(){
        // Defaults to 0 when the intent has no trial time.
        long trialTime = getIntent().getLongExtra(TRAIL_TRIALTIME, 0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        PaymentCallbackStateFragment trailAchievmentFragment = new PaymentCallbackStateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_JUMP_FROM, mJumpFrom);
        bundle.putString("state", "trailAchievement");
        bundle.putLong("trialTime", trialTime);
        trailAchievmentFragment.setArguments(bundle);
        PayFragmentUtils.replaceFragment(fragmentManager, trailAchievmentFragment, "trailAchievement");
    }

    /**
     * 一步到位，直接进入收银台
     * @param arguments 支付相关信息
     */
    private void jump2Cashier(Bundle arguments) {
        PaymentCashierFragment paymentCashierFragment = new PaymentCashierFragment();
        // The whole extras bundle becomes the arguments, so the cashier reads the same keys
        // launchCashier wrote.
        paymentCashierFragment.setArguments(arguments);
        PayFragmentUtils.replaceFragment(getSupportFragmentManager(), paymentCashierFragment, PAY_CASHIER_FRAGMENT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
            // An intent without a jump source leaves the current fragment and jump source
            // unchanged.
            if (intent.hasExtra(INTENT_JUMP_FROM)){
                mJumpFrom = intent.getStringExtra(INTENT_JUMP_FROM);
                if (mJumpFrom.equals(FROM_TRIAL_FRAGMENT)) {
                    jump2TrialSuccess();
                } else if (intent.hasExtra("orderInfo")){//一步到位的支付方式
                    if (intent.getExtras() !=null){
                        jump2Cashier(intent.getExtras());
                    }else {
                        initView(intent);
                    }
                }else {
                    initView(intent);
                }
            }
            // Rebuilt after each new intent so later log events use the latest jump source.
            mLogHelper = new PayLogHelper(this, mJumpFrom);

    }

    /**
     * 支付主页面
     */
    public void initView(Intent intent){
        // With no index in the intent the gold tab, index 1, is selected.
        int fragmentIndex = intent.getIntExtra(INTENT_FRAGMENT_INDEX, GOLD_VIP_TAB_IDX);
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_FRAGMENT_INDEX, fragmentIndex);
        bundle.putString(INTENT_JUMP_FROM, mJumpFrom);

        PaymentProductFragment paymentProductFragment = new PaymentProductFragment();
        paymentProductFragment.setArguments(bundle);
        PayFragmentUtils.replaceFragment(getSupportFragmentManager(), paymentProductFragment, PAY_PRODUCT_FRAGMENT);
    }

    @Override
    public void onDestroyActivity() {
        // Cancels requests issued under this activity's hash-code key when it is destroyed.
        AppEngine.getInstance().getNetworkManager().cancelRequests("" + this.hashCode(), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        // The loading dialog is dismissed for every message, before the message code is checked.
        mLoadingDialog.dismiss();
        boolean isReturn = false;
        // Message code 25 passes arg1 to the cashier fragment's pay-result handler and is marked
        // handled; if no cashier fragment is attached, the result is dropped.
        if (msg.what == 25){
            isReturn = true;
            int resultCode = msg.arg1;
            PaymentCashierFragment paymentCashierFragment = (PaymentCashierFragment) getSupportFragmentManager().findFragmentByTag(PAY_CASHIER_FRAGMENT);
            if (paymentCashierFragment != null){
                paymentCashierFragment.wechatPayResult(resultCode);
            }
        }else if (msg.what == 0x34){
            //延迟刷新商品页数据
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PaymentProductFragment paymentProductFragment = (PaymentProductFragment) getSupportFragmentManager().findFragmentByTag(PAY_PRODUCT_FRAGMENT);
                    if (paymentProductFragment != null){
                        paymentProductFragment.initData();
                    }
                }
            }, 60);
        }
        return isReturn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult requestCode = " + requestCode +" resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only the voucher request code is logged; RESULT_OK logs joining now, and any other
        // result, including a plain cancel, logs joining later.
        if (requestCode == VOUCHER_DIALOG_REQUEST_CODE){
            if (resultCode == RESULT_OK){//立即加入课堂
                    mLogHelper.clickJoinImmediately();
            }else {//稍后加入课堂
                mLogHelper.clickJoinLater();
            }
        }
    }

    /**
     * Replaces any earlier listener; only one can be registered at a time.
     */
    public void setBackListener(FragmentBackListener backListener){
        this.backListener = backListener;
    }

    @Override
    public void onBackPressed() {
        // Because super.onBackPressed() is not called, a back press with no listener set leaves
        // the activity open.
        if (backListener != null){
            backListener.onBackForward();
        }
    }

    @Override
    public void onFragmentMessage(int i, Object... objects) {

    }
}
