package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

import java.util.ArrayList;

public class XueduanInfo {
    public String getCode() {
        return null;
    }

    public String getName() {
        return null;
    }

    public ArrayList<XueduanInfo> getXueDuanList() {
        return null;
    }
}
