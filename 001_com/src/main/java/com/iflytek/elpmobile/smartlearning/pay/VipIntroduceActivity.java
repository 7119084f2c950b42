package com.iflytek.elpmobile.smartlearning.pay;

public class VipIntroduceActivity {

    public static class EnterRole {
    }
}
