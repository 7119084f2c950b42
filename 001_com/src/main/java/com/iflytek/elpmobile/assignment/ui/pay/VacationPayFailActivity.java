/*
 * Shows a support screen with a customer-service number, a dial button and a field for the user's
 * mobile number, in either a payment-failed mode or a help mode. The two static starters put a
 * LaunchMode into the intent. onCreate reads it in parseIntent before the layout is inflated and
 * initViews runs. The mode then decides whether the failure banner shows and which analytics event
 * each click reports. Submitting a phone number validates it, shows the shared loading dialog and
 * calls uploadPhone, whose callbacks hide the dialog and toast the result, and which calls itself
 * again when onTokenAccess grants access.
 */
package com.iflytek.elpmobile.assignment.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.engine.AssignmentPlugin;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.framework.utils.DialUtils;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;

/**
 * @ Description: 套餐支付失败
 */
public class VacationPayFailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "VacationPayFailActivity";

    /**
     * Intent extra key under which both starters store the LaunchMode; parseIntent reads it back
     * with getSerializableExtra, which works because Java enums are Serializable.
     */
    private static final String LAUNCH_FOR_KEY = "INTENT_LAUNCH_FOR";

    private enum LaunchMode {
        PayFailed, PayHelp;
    }

    /**
     * Shown in customerServiceText with a prefix and passed to DialUtils.callPhone when the call
     * view is tapped.
     */
    private String servicePhone = "400-000-0000";

    /**
     * Both are set only in PayFailed mode, from the intent extras; title goes to
     * headView.setTitle, so in any other mode the header receives null.
     */
    private String payType;
    private String title;

    /**
     * Stays null if the intent exists but lacks LAUNCH_FOR_KEY; every mode check below then falls
     * through, so no event is reported and the banner is hidden.
     */
    private LaunchMode launchMode;

    private HeadView headView;
    private View payFailedBanner;
    private View payFailedSeparator;
    private TextView customerServiceText;
    private View phoneCallView;
    private EditText userPhoneEdit;
    private View updatePhoneView;

    /**
     * 启动支付失败模式
     */
    public static void startPayFailed(Context context, String payType, String title) {
        // A null context falls back to the plugin's application context, and
        // FLAG_ACTIVITY_NEW_TASK is what Android needs to start an activity from a non-activity
        // context.
        if( context == null )
            context = AssignmentPlugin.getAppContext();
        Intent intent = new Intent(context, VacationPayFailActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing instance in the task
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(LAUNCH_FOR_KEY, LaunchMode.PayFailed);
        intent.putExtra("payType", payType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 启动支持中心模式
     */
    public static void startHelp(Context context) {
        // Unlike startPayFailed there is no null fallback and no flags, so the caller must pass a
        // usable context.
        Intent intent = new Intent(context, VacationPayFailActivity.class);
        intent.putExtra(LAUNCH_FOR_KEY, LaunchMode.PayHelp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must run before initViews, because initViews reads title and launchMode to
        // set the header and banner.
        parseIntent();
        setContentView(R.layout.assignment_activity_vacation_payfail);
        initViews();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // With no intent at all the screen falls back to help mode.
        if (intent == null) {
            Log.e(TAG, "getIntent() is null");
            launchMode = LaunchMode.PayHelp;
        } else if (intent.hasExtra(LAUNCH_FOR_KEY)) {
            launchMode = (LaunchMode) intent.getSerializableExtra(LAUNCH_FOR_KEY);
        }

        if (launchMode == LaunchMode.PayHelp) {
            EventReporter.CommonEvents.reportCommonB(this);
        } else if (launchMode == LaunchMode.PayFailed) {
            payType = intent.getStringExtra("payType");
            title = intent.getStringExtra("title");
            EventReporter.CommonEvents.reportCommonA(this, payType);
        }
    }

    private void initViews() {
        headView = (HeadView) findViewById(R.id.pay_help_head_view);
        payFailedBanner = findViewById(R.id.pay_failed_banner);
        payFailedSeparator = findViewById(R.id.pay_failed_separator);
        customerServiceText = (TextView) findViewById(R.id.pay_customer_survice_phone_num_txt);
        phoneCallView = findViewById(R.id.pay_phone_call);
        userPhoneEdit = (EditText) findViewById(R.id.user_phone_num);
        updatePhoneView = findViewById(R.id.pay_update_phone_num);
        // The repay button only closes this screen; onClick routes it to finish().
        findViewById(R.id.btn_repay).setOnClickListener(this);

        headView.setTitle(title);
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View btnAction, View btnNum) {
            }
        });

        customerServiceText.setText("客服电话：" + servicePhone);
        phoneCallView.setOnClickListener(this);
        updatePhoneView.setOnClickListener(this);

        // Only PayFailed shows the banner and separator; PayHelp and a null mode both hide them.
        if (launchMode == LaunchMode.PayFailed)
            setBannerVisible(true);
        else
            setBannerVisible(false);
    }

    private void setBannerVisible(boolean visible) {
        if (visible) {
            payFailedBanner.setVisibility(View.VISIBLE);
            payFailedSeparator.setVisibility(View.VISIBLE);
        } else {
            payFailedBanner.setVisibility(View.GONE);
            payFailedSeparator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The analytics event depends on the mode; with a null mode nothing is reported, but the
        // dial still happens.
        if (id == R.id.pay_phone_call) {
            if (launchMode == LaunchMode.PayHelp)
                EventReporter.CommonEvents.reportCommonC(this);
            else if (launchMode == LaunchMode.PayFailed)
                EventReporter.CommonEvents.reportCommonD(this);

            DialUtils.callPhone(this, servicePhone);
        }

        // This is a separate if from the call check, with btn_repay chained after it; the ids
        // differ, so at most one branch acts per click.
        if (id == R.id.pay_update_phone_num) {
            String phone = userPhoneEdit.getText().toString();
            // An empty field and a number failing AccountValidator each show their own toast and
            // stop; only a valid number reaches the upload.
            if (TextUtils.isEmpty(phone))
                CustomToast.showToast(this, "请填写您的手机号", Toast.LENGTH_SHORT);
            else if (!AccountValidator.isMobileNumber(phone))
                CustomToast.showToast(this, "请填写正确的手机号", Toast.LENGTH_SHORT);
            else {
                if (launchMode == LaunchMode.PayHelp)
                    EventReporter.CommonEvents.reportCommonE(this);
                else if (launchMode == LaunchMode.PayFailed)
                    EventReporter.CommonEvents.reportCommonF(this);

                // mLoadingDialog is inherited from BaseActivity; the success and failure callbacks
                // of uploadPhone hide it.
                mLoadingDialog.showLoading("正在上传~");
                uploadPhone(phone);
            }
        }else if( id == R.id.btn_repay ){
            finish();
        }
    }

    private void uploadPhone(final String phone) {
        // The NetworkManager is looked up from AppEngine on every upload rather than cached.
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager(
                (byte) 1);
        // Sends the current user token and the typed phone; the listener's callbacks show the
        // outcome through the still-running activity.
        networkManager.submitFeedback(UserManager.getInstance().getToken(), phone,
                new NetworkCallbacks.NetworkListener() {
                    @Override
                    public void onSuccess(Object object) {
                        Log.d(TAG, "submitVip onSuccess: " + object);
                        mLoadingDialog.hideLoading();
                        CustomToast.showToast(VacationPayFailActivity.this, "上传成功", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Log.e(TAG, "submitVip onFailed: " + errorCode + " " +
                                errorMsg);
                        mLoadingDialog.hideLoading();
                        CustomToast.showToast(VacationPayFailActivity.this, "网络异常，上传失败", Toast
                                .LENGTH_LONG);
                    }

                    @Override
                    public void onTokenAccess(boolean hasAccess, String retToken) {
                        // Resubmits the same phone after access is granted, leaving the loading
                        // dialog up until the retry finishes.
                        if (hasAccess)
                            uploadPhone(phone);
                    }
                });
    }
}
