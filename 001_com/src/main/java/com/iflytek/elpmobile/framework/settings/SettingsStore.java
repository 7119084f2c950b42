package com.iflytek.elpmobile.framework.settings;

/**
 * 锁屏设置的另一个入口：getInstance() 返回同一个 {@link LockerSettings}（同一份存储、同样的键）。
 */
public class SettingsStore extends LockerSettings {
}
