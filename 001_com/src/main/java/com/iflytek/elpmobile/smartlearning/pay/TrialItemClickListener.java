package com.iflytek.elpmobile.smartlearning.pay;

public class TrialItemClickListener {
    public TrialItemClickListener(GetTrialFragment arg0) {
    }
}
