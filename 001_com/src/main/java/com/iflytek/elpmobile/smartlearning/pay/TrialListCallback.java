package com.iflytek.elpmobile.smartlearning.pay;

public class TrialListCallback {
    public TrialListCallback(GetTrialFragment arg0) {
    }
}
