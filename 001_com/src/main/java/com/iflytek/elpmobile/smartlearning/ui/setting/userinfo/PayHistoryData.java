package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

public class PayHistoryData {
    public String getCreateTime() {
        return null;
    }

    public String getId() {
        return null;
    }

    public String getProductName() {
        return null;
    }

    public static Object ProductType;
}
