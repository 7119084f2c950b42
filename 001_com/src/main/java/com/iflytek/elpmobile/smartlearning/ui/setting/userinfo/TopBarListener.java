package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

public class TopBarListener {
    public TopBarListener(UserInfoMainActivity arg0) {
    }
}
