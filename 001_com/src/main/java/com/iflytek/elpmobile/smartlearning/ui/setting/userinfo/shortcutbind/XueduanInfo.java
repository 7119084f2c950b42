package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

import java.util.ArrayList;

public class XueduanInfo {
    private String code;
    private String name;
    private ArrayList<XueduanInfo> xueDuanList;

    public XueduanInfo() {
    }

    private XueduanInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The stages to pick from (their codes are the classes' phase codes). */
    public ArrayList<XueduanInfo> getXueDuanList() {
        if (xueDuanList == null) {
            xueDuanList = new ArrayList<>();
            xueDuanList.add(new XueduanInfo("03", "小学"));
            xueDuanList.add(new XueduanInfo("04", "初中"));
            xueDuanList.add(new XueduanInfo("05", "高中"));
        }
        return xueDuanList;
    }
}
