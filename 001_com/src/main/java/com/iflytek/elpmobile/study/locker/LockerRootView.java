package com.iflytek.elpmobile.study.locker;

public class LockerRootView {
}
