package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

public class DismissListener {
    public DismissListener(UserInfoMainActivity arg0) {
    }
}
