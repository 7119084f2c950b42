package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

public class TicketsCallback {
    public TicketsCallback(UserInfoMainActivity arg0) {
    }
}
