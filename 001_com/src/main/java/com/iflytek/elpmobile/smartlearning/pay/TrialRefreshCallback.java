package com.iflytek.elpmobile.smartlearning.pay;

public class TrialRefreshCallback {
    public TrialRefreshCallback(GetTrialFragment arg0) {
    }
}
