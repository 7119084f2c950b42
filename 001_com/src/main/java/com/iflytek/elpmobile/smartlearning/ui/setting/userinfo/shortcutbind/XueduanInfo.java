package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

import java.util.ArrayList;

public class XueduanInfo {
    private String code;
    private String name;
    private ArrayList<XueduanInfo> xueDuanList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public ArrayList<XueduanInfo> getXueDuanList() {
        return xueDuanList;
    }
}
