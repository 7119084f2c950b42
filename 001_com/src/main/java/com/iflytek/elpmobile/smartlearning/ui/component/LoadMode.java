package com.iflytek.elpmobile.smartlearning.ui.component;

public enum LoadMode {
    reload, change
}
