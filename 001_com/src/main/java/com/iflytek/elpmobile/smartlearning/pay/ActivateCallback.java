package com.iflytek.elpmobile.smartlearning.pay;

public class ActivateCallback {
    public ActivateCallback(GetTrialFragment arg0) {
    }
}
