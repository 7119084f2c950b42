package com.iflytek.elpmobile.study.locker.permissionguide.util;

public class DisplayUtil {
}
