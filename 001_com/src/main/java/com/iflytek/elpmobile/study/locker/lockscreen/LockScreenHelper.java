package com.iflytek.elpmobile.study.locker.lockscreen;

public class LockScreenHelper {
}
