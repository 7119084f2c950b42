package com.iflytek.elpmobile.smartlearning.ui.mall.model;

public class MallLoginInfo {
    public Object getAccess_token() {
        return null;
    }

    public Object getCookie_key() {
        return null;
    }

    public Object getCookie_value() {
        return null;
    }
}
