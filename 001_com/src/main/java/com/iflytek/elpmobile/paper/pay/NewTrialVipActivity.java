/*
 * Hosts the new trial page: onCreate sets the layout and places a GetTrialFragment in
 * new_trial_container. launch opens this activity, reusing an existing instance in the task.
 * launchTrialAndActivate does not open this activity: it opens PaymentActivity with the jump
 * source and trial info as extras, and only when the tab configuration does not hide that section.
 * When the activity is destroyed, it cancels the network requests filed under its own hash code.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.model.paper.ChildTrialInfo;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.engine.AppEngine;

/*
新版-开通试用页 - Activity
 */
public class NewTrialVipActivity extends BaseFragmentActivity {
    /**
     * Same key string as the jump-source argument that GetVipFragment reads.
     */
    public static final String INTENT_JUMP_FROM = "INTENT_JUMP_FROM";
    /**
     * 激活指定试用详情
     */
    private static final String INTENT_TRIAL_INFO_ACTIVATE = "INTENT_TRIAL_INFO_ACTIVATE";

    public static void launch(Context context) {
        // A null context is ignored and nothing is started.
        if (null != context) {
            Intent intent = new Intent(context, NewTrialVipActivity.class);
            // With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task has the activities
            // above it cleared and receives onNewIntent instead of being recreated.
            intent.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            context.startActivity(intent);
        }
    }

    public static void launchTrialAndActivate(Context context, String jumpFrom, ChildTrialInfo trialInfo) {
        // 未隐藏“我的知学宝”时才打开支付页
        if (!UserConfig.getInstance().getTabConfigInfo().isHideMyZhiXueBao()) {
            // When the section is hidden, the call returns without starting anything.
            Intent intent = new Intent(context, PaymentActivity.class);
            intent.putExtra(INTENT_JUMP_FROM, jumpFrom);
            intent.putExtra(INTENT_TRIAL_INFO_ACTIVATE, trialInfo);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_new_trial);
        initView();
    }

    private void initView() {
        GetTrialFragment trialFragment = new GetTrialFragment();
        FragmentTransaction trialTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so re-running this cannot stack
        // two trial fragments.
        trialTransaction.replace(R.id.new_trial_container, trialFragment, "TrialFragment");
        trialTransaction.setCustomAnimations(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
        trialTransaction.commit();
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int what, Object... objects) {
    }


    @Override
    public void onDestroyActivity() {
        // Only requests registered under this activity's hash code string are cancelled; requests
        // under other tags are untouched.
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

}
