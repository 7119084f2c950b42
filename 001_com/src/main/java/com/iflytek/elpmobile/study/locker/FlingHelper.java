package com.iflytek.elpmobile.study.locker;

public interface FlingHelper {
}
