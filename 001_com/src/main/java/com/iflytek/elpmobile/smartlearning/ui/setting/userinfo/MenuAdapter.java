package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import java.util.List;

public class MenuAdapter {
    public MenuAdapter(UserInfoMainActivity arg0, List<MenuItem> arg1) {
    }

    public void notifyDataSetChanged() {
    }

    public Object getMenuItem(int arg0) {
        return null;
    }
}
