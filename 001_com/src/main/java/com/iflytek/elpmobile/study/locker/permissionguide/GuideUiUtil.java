package com.iflytek.elpmobile.study.locker.permissionguide;

public class GuideUiUtil {
}
