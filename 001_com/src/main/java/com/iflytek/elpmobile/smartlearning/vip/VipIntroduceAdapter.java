package com.iflytek.elpmobile.smartlearning.vip;

public class VipIntroduceAdapter {
    public VipIntroduceAdapter(VIPIntroduceActivity arg0) {
    }
}
