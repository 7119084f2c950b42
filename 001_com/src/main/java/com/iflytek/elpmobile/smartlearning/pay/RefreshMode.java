package com.iflytek.elpmobile.smartlearning.pay;

public class RefreshMode {
    public static Object onReload;

    public static Object onFooterRefresh;

    public static Object onHeaderRefresh;
}
