package com.iflytek.elpmobile.smartlearning.ui.mall.model;

public class MallLoginInfo {
    public String getAccess_token() {
        return null;
    }

    public String getCookie_key() {
        return null;
    }

    public String getCookie_value() {
        return null;
    }
}
