package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.text.SpannableStringBuilder;

public class MenuItem {
    public MenuItem(int arg0, int arg1, String arg2, String arg3, String arg4) {
    }

    public MenuItem(int arg0, int arg1, String arg2, String arg3) {
    }

    public MenuItem(int arg0, int arg1, String arg2, String arg3, boolean arg4) {
    }

    public void setTip(SpannableStringBuilder arg0) {
    }
}
