package com.iflytek.elpmobile.study.locker.setting;

public class LockerSubSettingItem {
}
