package com.iflytek.elpmobile.smartlearning.ui.view.userinfo;

public class TopBarClickListener {
    public TopBarClickListener(UserInfoTopBar arg0) {
    }
}
