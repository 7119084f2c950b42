package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class VipVideoCallback {
    public VipVideoCallback(VipIntroduceFragment arg0, boolean arg1) {
    }
}
