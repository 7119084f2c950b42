package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/** The trials the child can activate, for the payment page (state 1 answered, 2 failed). */
public class ChildTrialListCallback implements NetworkCallback {

    private final PaymentActivity activity;

    public ChildTrialListCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            activity.mTrialList.addAll(TrialParser.parse(result));
            activity.mChildTrialInfoRequested = 1;
        } catch (Exception e) {
            activity.mChildTrialInfoRequested = 2;
        }
        activity.handleLoadingView();
        activity.handleShowView();
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mChildTrialInfoRequested = 2;
        activity.handleLoadingView();
        activity.handleShowView();
    }
}
