package com.iflytek.elpmobile.smartlearning.pay;

public enum RefreshMode {
    onReload, onFooterRefresh, onHeaderRefresh
}
