package com.iflytek.elpmobile.smartlearning.pay;

/** The trial tab was chosen: its page gets the trials. */
public class TrialTabSwitchTask implements Runnable {

    private final PaymentActivity host;

    public TrialTabSwitchTask(PaymentActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        android.support.v4.app.Fragment fragment = host.getSupportFragmentManager().findFragmentByTag("1");
        if (fragment instanceof GetTrialFragment) {
            host.mGetTrialFragment = (GetTrialFragment) fragment;
            if (!host.mTrialList.isEmpty()) {
                host.mGetTrialFragment.setData(new java.util.ArrayList<com.iflytek.elpmobile.smartlearning.utils.pay.ChildTrialInfo>(host.mTrialList));
            }
            if (host.mDialogTrailInfo != null) {
                host.mGetTrialFragment.goPay(host.mDialogTrailInfo);
                host.mDialogTrailInfo = null;
            }
        }
    }
}
