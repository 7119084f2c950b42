package com.iflytek.elpmobile.study.locker.setting.password;

public class LayoutMetrics {
}
