package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

public class XueduanInfo {
    public Object getCode() {
        return null;
    }

    public Object getName() {
        return null;
    }

    public Object getXueDuanList() {
        return null;
    }
}
