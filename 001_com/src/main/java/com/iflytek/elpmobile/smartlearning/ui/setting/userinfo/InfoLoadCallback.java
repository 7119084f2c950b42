package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

public class InfoLoadCallback {
    public InfoLoadCallback(UserInfoMainActivity arg0, String arg1, String arg2, String arg3, String arg4, String arg5) {
    }
}
