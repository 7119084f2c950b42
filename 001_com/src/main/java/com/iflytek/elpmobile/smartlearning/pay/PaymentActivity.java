/*
 * Runs the membership purchase screen: a hidden FragmentTabHost holds a VIP-product fragment and a
 * trial fragment, and two custom tab views switch between them. Creation and each onNewIntent show
 * a loading dialog, then request VIP info, the product list and the child trial list, each with
 * its own callback object. handleLoadingView and handleShowView act only once both request
 * counters are above zero, then dismiss the dialog and pick a tab, a title or an exit. Pay, trial
 * and voucher events go to PayLogHelper, and payment-result message 25 and request code 10 are
 * forwarded to the VIP fragment.
 */
package com.iflytek.elpmobile.smartlearning.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.utils.pay.ChildTrialInfo;
import com.iflytek.elpmobile.smartlearning.utils.pay.ProductInfo;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PaymentActivity extends BaseFragmentActivity implements View.OnClickListener, PayActionListener, ActivityCallbacks {
    private static final String TAG = "PaymentActivity";

    /**
     * The tags "1" and "0" name the trial and VIP tabs; onMessage and onActivityResult find the
     * VIP fragment by "0", so the tag and that lookup must change together.
     */
    private static final String TRAIL_FRAGMENT_TAG = "1";
    private static final String VIP_FRAGMENT_TAG = "0";
    /**
     * Holds one of the FROM_* values; FROM_UNKNOWN is kept when the extra is absent, and the value
     * goes to PayLogHelper and decides the banner/leaflet toast in setCurrentTab.
     */
    public static final String INTENT_JUMP_FROM = "INTENT_JUMP_FROM";
    private static final String INTENT_FRAGMENT_INDEX = "INTENT_FRAGMENT_INDEX";
    private static final String INTENT_TRIAL_INFO_ACTIVATE = "INTENT_TRIAL_INFO_ACTIVATE";

    public static final String FROM_UNKNOWN = "FROM_UNKNOWN";
    public static final String FROM_BANNER = "FROM_BANNER";
    public static final String FROM_VIP_INTRODUCTION = "FROM_VIP_INTRODUCTION";
    public static final String FROM_TOPIC_PARSE_ACTIVITY = "FROM_TOPIC_PARSE_ACTIVITY";
    public static final String FROM_EXAMPLE_VIP_REPORT = "FROM_EXAMPLE_VIP_REPORT";
    public static final String FROM_ERRORBOOK = "FROM_ERRORBOOK";
    public static final String FROM_FREE_EXAM_REPORT = "FROM_FREE_EXAM_REPORT";
    public static final String FROM_MISSION_STUDY_VIDEO = "FROM_MISSION_STUDY_VIDEO";
    public static final String FROM_TEACHER_MESSAGE = "FROM_TEACHER_MESSAGE";
    public static final String FROM_CALENDAR = "FROM_CALENDAR";
    public static final String FROM_LEAFLET = "FROM_LEAFLET";
    public static final String FROM_SHITS_COLOR = "FROM_SHITS_COLOR";
    public static final String FROM_PAYHISTORY_ACTIVITY = "FROM_PAYHISTORY_ACTIVITY";
    public static final String FROM_COUPON_DIALOG = "FROM_COUPON_DIALOG";

    /**
     * These values are used as positions in mTabHost, so they must match the order in which
     * initView adds the tabs.
     */
    public static final int VIP_TAB_IDX = 0;
    public static final int TRIAL_TAB_IDX = 1;
    /**
     * onActivityResult logs a confirmed voucher for RESULT_OK and a cancelled one for any other
     * result with this code.
     */
    public static final int VOUCHER_DIALOG_REQUEST_CODE = 256;

    private FragmentTabHost mTabHost;

    GetTrialFragment mGetTrialFragment;
    GetVipFragment mGetVipFragment;
    private LinearLayout mCurrTab;

    private HeadView mHeadView;
    private PayLogHelper mLogHelper;

    private String mJumpFrom = FROM_UNKNOWN;
    private int mCurrTabIndex = VIP_TAB_IDX;
    /**
     * Cleared just before each product request; handleShowView decides from the sizes of this list
     * and mTrialList.
     */
    ArrayList<ProductInfo> mProductList = new ArrayList<>();
    ArrayList<ChildTrialInfo> mTrialList = new ArrayList<>();
    ChildTrialInfo mDialogTrailInfo;
    /**
     * Read once from the UserInfo singleton when the activity object is built, before
     * onCreateActivity runs.
     */
    long mVipEndTime = UserInfo.getInstance().mVipInfo.vipEndTime;
    /**
     * Both start at 0; handleLoadingView and handleShowView do nothing while either is 0, and
     * handleShowView branches on the values 1 and 2.
     */
    int mProductInfoRequested = 0;
    int mChildTrialInfoRequested = 0;

    /**
     * Taken from INTENT_FRAGMENT_INDEX with default 0 and only consulted when both lists have
     * entries; 1 selects the trial tab, any other value the VIP tab.
     */
    private int mRequestTabIndex;

    /**
     * Every show and dismiss of mLoadingDialog synchronizes on this one String, so those calls are
     * serialized against each other.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward and gets
     * onNewIntent instead of a second instance being created.
     */
    public static void launch(Context context, String jumpFrom) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(INTENT_JUMP_FROM, jumpFrom);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Like launch(Context, String), but also passes the tab that handleShowView prefers when both
     * tabs can be shown.
     */
    public static void launch(Context context, String jumpFrom, int tabIndex) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(INTENT_JUMP_FROM, jumpFrom);
        intent.putExtra(INTENT_FRAGMENT_INDEX, tabIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Passes the trial info as a serializable extra, read by initView into mDialogTrailInfo;
     * unlike the launch methods it adds no CLEAR_TOP or SINGLE_TOP flags.
     */
    public static void launchTrialAndActivate(Context context, String jumpFrom, ChildTrialInfo trailInfo) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(INTENT_JUMP_FROM, jumpFrom);
        intent.putExtra(INTENT_FRAGMENT_INDEX, TRIAL_TAB_IDX);
        intent.putExtra(INTENT_TRIAL_INFO_ACTIVATE, trailInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The layout must be set before initView looks up the head view, tab views and tab host.
        setContentView(R.layout.activity_payment);
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_JUMP_FROM)) {
            mJumpFrom = intent.getStringExtra(INTENT_JUMP_FROM);
        }
        // Rebuilt with the entry point so the pay, trial and voucher events below are logged
        // against it.
        mLogHelper = new PayLogHelper(this, mJumpFrom);
        initView();
        // The dialog stays up until handleLoadingView sees both counters above zero.
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.showLoading("正在获取商品列表");
        }

        // The requests are issued back to back; handleShowView waits for both counters, so it does
        // not depend on which reply comes first.
        VipInfoManager.getInstance().requestVipInfo(false, new VipEndTimeCallback(this));
        mProductList.clear();
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .requestProductList(UserInfo.getInstanceToken(), new ProductListCallback(this));
        getChildTrial();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(INTENT_JUMP_FROM)) {
            mJumpFrom = intent.getStringExtra(INTENT_JUMP_FROM);
        }
        // initView is not repeated here, and getIntent still returns the first intent, so
        // mRequestTabIndex and mDialogTrailInfo keep their earlier values.
        mLogHelper = new PayLogHelper(this, mJumpFrom);

        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.showLoading("正在获取商品列表");
        }

        VipInfoManager.getInstance().requestVipInfo(false, new VipEndTimeCallback(this));
        mProductList.clear();
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .requestProductList(UserInfo.getInstanceToken(), new ProductListCallback(this));
        getChildTrial();
    }

    public void initView() {
        this.mHeadView = (HeadView) this.findViewById(R.id.payment_headview);
        this.mHeadView.setTitle("开通会员");
        this.mHeadView.setRightIcon(R.drawable.bt_close_statist);
        this.mHeadView.setClickListener(new HeadViewClickListener(this));

        this.findViewById(R.id.payment_vip_tab).setOnClickListener(this);
        this.findViewById(R.id.payment_trial_tab).setOnClickListener(this);
        mTabHost = (FragmentTabHost) this.findViewById(2131100470);
        // The host stays hidden until setCurrentTab makes it visible, and its own tab widget stays
        // hidden for good; the payment_vip_tab and payment_trial_tab views serve as the tabs.
        mTabHost.setVisibility(View.GONE);
        mTabHost.setup(this, getSupportFragmentManager(),
                R.id.real_fragment);
        mTabHost.getTabWidget().setVisibility(View.GONE);
        mTabHost.getTabWidget().setDividerDrawable(null);

        // VIP is added first and trial second so the positions 0 and 1 match VIP_TAB_IDX and
        // TRIAL_TAB_IDX.
        mTabHost.addTab(mTabHost.newTabSpec(VIP_FRAGMENT_TAG)
                        .setIndicator("getvip"), GetVipFragment.class,
                null);
        mTabHost.addTab(mTabHost.newTabSpec(TRAIL_FRAGMENT_TAG)
                        .setIndicator("gettrial"), GetTrialFragment.class,
                null);
        mRequestTabIndex = getIntent().getIntExtra(INTENT_FRAGMENT_INDEX, 0);

        // Null when the activity was not started through launchTrialAndActivate.
        mDialogTrailInfo = (ChildTrialInfo) getIntent().getSerializableExtra(INTENT_TRIAL_INFO_ACTIVATE);
        String logMessage = "initView | mDialogTrailInfo: " + mDialogTrailInfo;
        Logger.debug(TAG);
    }

    /**
     * Runs the same loading sequence as onCreateActivity, split into the three request helpers
     * below.
     */
    private void initData() {
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.showLoading("正在获取商品列表");
        }
        getVipEndTime();
        getProductInfoData();
        getChildTrial();
    }

    private void getProductInfoData() {
        mProductList.clear();
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .requestProductList(UserInfo.getInstanceToken(), new ProductListCallback(this));
    }

    private void getVipEndTime() {
        VipInfoManager.getInstance().requestVipInfo(false, new VipEndTimeCallback(this));
    }

    public void getChildTrial() {
        // Cleared before the request; 1 and Integer.MAX_VALUE are passed to the engine as strings.
        mTrialList.clear();
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .requestChildTrialList(UserInfo.getInstanceToken(),
                        String.valueOf(1),
                        String.valueOf(Integer.MAX_VALUE),
                        new ChildTrialListCallback(this));
    }

    final void handleLoadingView() {
        // A single counter above zero leaves the dialog up; it is dismissed only when both are.
        if (mProductInfoRequested > 0 && mChildTrialInfoRequested > 0) {
            synchronized (DIALOG_LOCKER) {
                mLoadingDialog.dismissLoading();
            }
        }
    }

    /**
     * Example: product counter 1, trial counter 1, both lists non-empty and mRequestTabIndex 1
     * reach the last branch, which shows the tab strip and selects the trial tab.
     */
    final void handleShowView() {
        if (mProductInfoRequested > 0 && mChildTrialInfoRequested > 0) {
            // Both counters at 2 close the screen straight away, whatever the lists hold.
            if (mProductInfoRequested == 2 && mChildTrialInfoRequested == 2) {
                handleNoData();
            } else if (mProductInfoRequested == 1 && mChildTrialInfoRequested == 2) {
                if (mProductList.size() != 0) {
                    mHeadView.setTitle("开通VIP会员");
                    setCurrentTab(VIP_TAB_IDX);
                } else {
                    handleNoData();
                }
            } else if (mProductInfoRequested == 2 && mChildTrialInfoRequested == 1) {
                if (mTrialList.size() != 0) {
                    mHeadView.setTitle("开通体验会员");
                    setCurrentTab(TRIAL_TAB_IDX);
                } else {
                    handleNoData();
                }
            } else {
                // The tab strip is made visible only when both lists have entries; with one list
                // empty the single matching tab is shown under a specific title.
                if (mProductList.size() != 0 && mTrialList.size() != 0) {
                    findViewById(R.id.payment_tabs_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.payment_vip_tab).setVisibility(View.VISIBLE);
                    findViewById(R.id.payment_trial_tab).setVisibility(View.VISIBLE);
                    if (mRequestTabIndex == 1) {
                        setCurrentTab(TRIAL_TAB_IDX);
                    } else {
                        setCurrentTab(VIP_TAB_IDX);
                    }
                } else if (mProductList.size() != 0 && mTrialList.size() == 0) {
                    mHeadView.setTitle("开通VIP会员");
                    setCurrentTab(VIP_TAB_IDX);
                } else if (mProductList.size() == 0 && mTrialList.size() != 0) {
                    mHeadView.setTitle("开通体验会员");
                    setCurrentTab(TRIAL_TAB_IDX);
                } else {
                    handleNoData();
                }
            }
        }
    }

    /**
     * Shows the toast for 2000 ms and then finishes the activity.
     */
    private void handleNoData() {
        CustomToast.showText(this, "联网失败，请检查网络连接!", 2000);
        this.finish();
    }

    /**
     * mCurrTab is set before setTabStyle because setTabStyle styles mCurrTab; the host is made
     * visible at the end for any index, even one matching neither branch.
     */
    private void setCurrentTab(int index) {
        if (index == VIP_TAB_IDX) {
            this.mCurrTab = (LinearLayout) this.findViewById(R.id.payment_vip_tab);
            this.mCurrTabIndex = VIP_TAB_IDX;
            setTabStyle(true, VIP_TAB_IDX);
            this.mTabHost.setCurrentTab(VIP_TAB_IDX);
            // new Handler() binds to the calling thread's looper, so the task runs there 50 ms
            // after the tab switch.
            new Handler().postDelayed(new VipTabDelayedTask(this), 50);
        } else if (index == TRIAL_TAB_IDX) {
            this.mCurrTab = (LinearLayout) this.findViewById(R.id.payment_trial_tab);
            this.mCurrTabIndex = TRIAL_TAB_IDX;
            setTabStyle(true, TRIAL_TAB_IDX);
            this.mTabHost.setCurrentTab(TRIAL_TAB_IDX);
            new Handler().postDelayed(new TrialTabDelayedTask(this), 50);

            //从横幅或传单进入时，提示已有vip体验券
            if (mJumpFrom.equals(FROM_BANNER) || mJumpFrom.equals(FROM_LEAFLET)) {
                CustomToast.showText(this, "您已有vip体验卷，不用参加此次活动哟", 2000);
            }
        }
        this.mTabHost.setVisibility(View.VISIBLE);
    }

    public ChildTrialInfo getDialogTrialInfo() {
        return this.mDialogTrailInfo;
    }

    /**
     * Acts on mCurrTab, not on the index, so callers must point mCurrTab at the right tab before
     * passing true.
     */
    private void setTabStyle(Boolean isSelected, int index) {
        if (isSelected) {
            this.mCurrTab.setBackgroundResource(R.drawable.pic_tab_denglu);
        } else {
            this.mCurrTab.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void onTabChanged(int index, View v) {
        // The old tab is cleared first, while mCurrTab still refers to it; swapping these steps
        // would leave the old tab highlighted.
        setTabStyle(false, this.mCurrTabIndex);
        this.mCurrTab = (LinearLayout) v;
        this.mCurrTabIndex = index;
        setTabStyle(true, index);
        this.mTabHost.setCurrentTab(index);
        if (index == VIP_TAB_IDX) {
            new Handler().postDelayed(new VipTabSwitchTask(this), 50);
        } else if (index == TRIAL_TAB_IDX) {
            new Handler().postDelayed(new TrialTabSwitchTask(this), 50);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the tab that is already current is ignored, so no switch task is posted.
        switch (v.getId()) {
            case R.id.payment_vip_tab:
                if (this.mCurrTabIndex != VIP_TAB_IDX) {
                    onTabChanged(VIP_TAB_IDX, v);
                }
                break;
            case R.id.payment_trial_tab:
                if (this.mCurrTabIndex != TRIAL_TAB_IDX) {
                    onTabChanged(TRIAL_TAB_IDX, v);
                }
                break;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        boolean processed = false;
        // Returns true only for what 25, and it does so even when no VIP fragment is attached and
        // the result goes nowhere.
        switch (msg.what) {
            // 微信支付结果
            case 25:
                int result = msg.arg1;
                GetVipFragment getVipFragment = (GetVipFragment) getSupportFragmentManager().findFragmentByTag(VIP_FRAGMENT_TAG);
                if (getVipFragment != null) {
                    getVipFragment.wechatPayResult(result);
                }

                processed = true;
                break;
        }

        return processed;
    }

    @Override
    public byte activityId() {
        return 42;
    }

    public void onFragmentMessage(int what, Object... o) {
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResumeActivity() {
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPayButtonClicked(String mProductId) {
        mLogHelper.logPayClick(mProductId);
    }

    @Override
    public void onTrialButtonClicked() {
        mLogHelper.logTrialClick();
    }

    @Override
    public void onPaySuccess(String queryCount) {
        mLogHelper.logPaySuccess(queryCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        String logMessage = "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode;
        Logger.info(TAG);
        // The base class runs first; then voucher results are logged, and request code 10 goes to
        // the VIP fragment, found by tag on first use and then cached in mGetVipFragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VOUCHER_DIALOG_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                mLogHelper.logVoucherConfirmed();
            } else {
                mLogHelper.logVoucherCanceled();
            }
        }
        //根据requestCode回调到对应fragment
        if (requestCode == 10) {
            if (mGetVipFragment == null) {
                mGetVipFragment = (GetVipFragment) getSupportFragmentManager().findFragmentByTag(VIP_FRAGMENT_TAG);
            }
            if (mGetVipFragment != null) {
                mGetVipFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Both helpers use the same DIALOG_LOCKER monitor as the other dialog calls.
     */
    private void showLoading(String message, boolean isCancelable) {
        synchronized (DIALOG_LOCKER) {
            this.mLoadingDialog.showLoading(message);
        }
    }

    private void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            this.mLoadingDialog.dismissLoading();
        }
    }

}
