package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

public class PayHistoryData {
    public Object getCreateTime() {
        return null;
    }

    public Object getId() {
        return null;
    }

    public Object getProductName() {
        return null;
    }

    public static Object ProductType;
}
