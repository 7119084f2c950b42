/*
 * Shows a payment help screen in one of two modes, picked by a launch extra: plain help, or a
 * pay-failed mode that also shows a failure banner and a repay panel with the amount. The two
 * static launchers build the intent. onCreate reads the extras into mLaunchFor before the layout
 * is built, because initView uses that mode to choose which views to show. Clicks dial the
 * customer-service number, check and upload the user's mobile number, or hand over to
 * PaymentActivity to pay again, and each analytics report is picked by the current mode. Requests
 * still pending are cancelled in onDestroy under a tag made from this activity's hash code.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.framework.utils.DialUtils;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.paper.engine.AppEngine;

public class PayHelpActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PayHelpActivity";

    private HeadView mHeadView;
    private View mPayFailedBanner;
    private View mPayFailedSeparator;
    private TextView mCustomerSurvicePhoneNumTxt;
    private View mDialCustomerServicePhoneBtn;
    private EditText mUserPhoneNum;
    private View mUpdateUserPhoneNumBtn;

    /**
     * Travels through the intent as a Serializable extra, which every Java enum is, and is read
     * back with getSerializableExtra.
     */
    private enum LaunchFor {
        PayFailed, PayHelp
    }

    private static final String INTENT_LAUNCH_FOR = "INTENT_LAUNCH_FOR";
    private LaunchFor mLaunchFor;
    private String mPayType;
    private String mPayMoney;

    private TextView mRepayAmount;
    private View mRepayBtn;
    private View mRepayContainer;
    private View mRepayBg;

    /**
     * The same value is shown in the header text and passed to DialUtils.callPhone, so changing it
     * here changes both.
     */
    private String mCustomerSurvicePhoneNum = "400-000-0000";

    /**
     * A null context falls back to the registry's context. FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work from a context that is not an activity. CLEAR_TOP together with
     * SINGLE_TOP removes activities stacked above an existing instance and reuses that instance
     * instead of creating a new one.
     */
    public static void launchForPayFailed(Context context, String payType, String payMoney) {
        Context c = context;
        if (c == null) {
            c = ManagerRegistry.getInstance().getContext();
        }

        Intent intent = new Intent(c, PayHelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        intent.putExtra(INTENT_LAUNCH_FOR, LaunchFor.PayFailed);
        intent.putExtra("payType", payType);
        intent.putExtra("payMoney", payMoney);

        c.startActivity(intent);
    }

    /**
     * Uses the caller's context as given and adds no flags, so the screen opens on top of the
     * caller in the normal back stack.
     */
    public static void launchForPayHelp(Context context) {
        Intent intent = new Intent(context, PayHelpActivity.class);
        intent.putExtra(INTENT_LAUNCH_FOR, LaunchFor.PayHelp);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, which reads mLaunchFor and mPayMoney to choose between the two
        // layouts.
        initIntentInfos();

        setContentView(R.layout.paper_pay_help_activity);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests filed under the tag String.valueOf(hashCode()), so a late upload result
        // no longer reaches this screen after it is gone.
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(this.hashCode()), false,
                CancelReason.CANCEL_REASON_USER);
    }

    private void initIntentInfos() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e(TAG, "getIntent() is null");
            mLaunchFor = LaunchFor.PayHelp;
        } else {
            // If the extra is absent, mLaunchFor stays null: neither open event is reported, and
            // initView falls through to the help layout.
            if (intent.hasExtra(INTENT_LAUNCH_FOR)) {
                mLaunchFor = (LaunchFor) intent.getSerializableExtra(INTENT_LAUNCH_FOR);
            }
        }

        // 打点

        if (mLaunchFor == LaunchFor.PayHelp) {
            EventReporter.CommonEvents.reportPayHelpOpened(this);
        } else if (mLaunchFor == LaunchFor.PayFailed) {
            // Pay type and amount are read only in the failed mode; in help mode they stay null,
            // and the repay button that uses mPayType is hidden.
            mPayType = intent.getStringExtra("payType");
            mPayMoney = intent.getStringExtra("payMoney");
            EventReporter.CommonEvents.reportPayFailedOpened(this, mPayType);
        }
    }

    private void initView() {
        mHeadView = (HeadView) findViewById(R.id.pay_help_head_view);
        mPayFailedBanner = findViewById(R.id.pay_failed_banner);
        mPayFailedSeparator = findViewById(R.id.pay_failed_separator);
        mCustomerSurvicePhoneNumTxt = (TextView) findViewById(R.id.pay_customer_survice_phone_num_txt);
        mDialCustomerServicePhoneBtn = findViewById(R.id.pay_phone_call);
        mUserPhoneNum = (EditText) findViewById(R.id.user_phone_num);
        mUpdateUserPhoneNumBtn = findViewById(R.id.pay_update_phone_num);

        mRepayAmount = (TextView) findViewById(R.id.repay_amount);
        mRepayBtn = findViewById(R.id.btn_repay);
        mRepayContainer = findViewById(R.id.repay_container);
        mRepayBg = findViewById(R.id.repay_bg);

        mHeadView.setTitle("开通VIP会员");
        mHeadView.setRightVisibility(View.GONE);
        mHeadView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View leftView, View rightView) {
            }
        });

        mCustomerSurvicePhoneNumTxt.setText("客服电话：" + mCustomerSurvicePhoneNum);

        mDialCustomerServicePhoneBtn.setOnClickListener(this);
        mUpdateUserPhoneNumBtn.setOnClickListener(this);

        mRepayBtn.setOnClickListener(this);

        // The amount is shown as given with a currency sign prepended, for example payMoney "30"
        // shows as "￥30".
        if (mLaunchFor == LaunchFor.PayFailed) {
            setPayFailedStatus(true);
            mRepayAmount.setText("￥" + mPayMoney);
        } else {
            setPayFailedStatus(false);
        }
    }

    /**
     * Shows or hides all four pay-failed views together. GONE also frees their space in the
     * layout, so the help mode shows no blank gaps.
     */
    private void setPayFailedStatus(boolean payFaild) {
        if (payFaild) {
            mPayFailedBanner.setVisibility(View.VISIBLE);
            mPayFailedSeparator.setVisibility(View.VISIBLE);
            mRepayContainer.setVisibility(View.VISIBLE);
            mRepayBg.setVisibility(View.VISIBLE);
        } else {
            mPayFailedBanner.setVisibility(View.GONE);
            mPayFailedSeparator.setVisibility(View.GONE);
            mRepayContainer.setVisibility(View.GONE);
            mRepayBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three buttons registered in initView is handled by its view id; clicks on
        // other views do nothing.
        switch (v.getId()) {
            case R.id.pay_phone_call:
                if (mLaunchFor == LaunchFor.PayHelp) {
                    EventReporter.CommonEvents.reportPayHelpDialClicked(this);
                } else if (mLaunchFor == LaunchFor.PayFailed) {
                    EventReporter.CommonEvents.reportPayFailedDialClicked(this);
                }

                DialUtils.callPhone(this, mCustomerSurvicePhoneNum);
                break;
            case R.id.pay_update_phone_num:
                // An empty field and a number that fails AccountValidator.isMobileNumber each get
                // their own toast and send nothing. Only a valid number reports the submit event
                // for the mode and is uploaded.
                String num = mUserPhoneNum.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    CustomToast.showToast(this, "请填写您的手机号", Toast.LENGTH_SHORT);
                } else if (!AccountValidator.isMobileNumber(num)) {
                    CustomToast.showToast(this, "请填写正确的手机号", Toast.LENGTH_SHORT);
                } else {
                    if (mLaunchFor == LaunchFor.PayHelp) {
                        EventReporter.CommonEvents.reportPayHelpSubmitClicked(this);
                    } else if (mLaunchFor == LaunchFor.PayFailed) {
                        EventReporter.CommonEvents.reportPayFailedSubmitClicked(this);
                    }

                    // The loading dialog is shown before the request starts, and both callbacks in
                    // submitVip dismiss it.
                    mLoadingDialog.show("正在上传~");
                    submitVip(num);
                }
                break;
            case R.id.btn_repay:
                EventReporter.CommonEvents.reportRepayClicked(this, mPayType);
                // Opens the payment screen with a source label, then finishes so the help screen
                // is not left under the new payment.
                PaymentActivity.launch(this, "支付失败界面");
                finish();
                break;
        }
    }

    /**
     * Uploads the number once; success gives a short toast and failure a long one. There is no
     * retry, and the input field keeps its text either way.
     */
    private void submitVip(String number) {
        AppEngine.getInstance().getNetworkManager().submitVipPhone(this, number, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object msg) {
                Log.d(TAG, "submitVip onSuccess: " + msg);
                mLoadingDialog.dismiss();
                CustomToast.showToast(PayHelpActivity.this, "上传成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailed(int status, String data) {
                Log.e(TAG, "submitVip onFailed: " + status + " " + data);
                mLoadingDialog.dismiss();
                CustomToast.showToast(PayHelpActivity.this, "网络异常，上传失败", Toast.LENGTH_LONG);
            }
        });
    }
}
